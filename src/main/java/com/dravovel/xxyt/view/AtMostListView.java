/*
 * Only the height spec is changed; the width spec passes through.
 */
package com.dravovel.xxyt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按内容全部展开，不自己滚动
 */
public class AtMostListView extends ListView {

	public AtMostListView(Context context) {
		super(context);
	}

	public AtMostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec packs the mode into the top two bits, so the largest size is shifted down to
		// fit; AT_MOST then measures every item.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
