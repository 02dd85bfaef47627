/*
 * A ScrollView that hands every change of scroll offset to one optional OnSrollViewListener.
 */
package com.dravovel.xxyt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能告诉监听者滚动位置的 ScrollView
 */
public class ObservableScrollView extends ScrollView {

	/**
	 * Holds a single listener: setting a new one replaces the old, and null stops notifications.
	 */
	private OnSrollViewListener listener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollViewListener(OnSrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Runs the base class's handling before the listener is told.
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null) {
			listener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
