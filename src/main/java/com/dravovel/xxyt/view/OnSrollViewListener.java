/*
 * Receives the new and previous scroll offsets, in pixels, from ObservableScrollView.
 */
package com.dravovel.xxyt.view;

/**
 * ObservableScrollView 滚动时回调
 */
public interface OnSrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
