/*
 * Makes a GridView take the height of all its rows by measuring with a very large AT_MOST limit,
 * so it can sit inside a scrolling parent without scrolling itself.
 */
package com.dravovel.xxyt.jincai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 放在列表行里的宫格：不自己滚动，高度撑开到全部格子。
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits; with AT_MOST the grid sizes to
		// its content. The parent's height spec is ignored.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
