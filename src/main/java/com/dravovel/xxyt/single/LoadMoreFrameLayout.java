/*
 * Adds pull-up loading to the pull-to-refresh layout by watching touches before passing them on.
 * The down position is saved, and an up event at least two touch slops higher asks the handler
 * whether more can be loaded.
 */
package com.dravovel.xxyt.single;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrHandler2;

/**
 * 下拉刷新之外再支持上拉加载：内容已到底部时向上拖动松手，调用 PtrHandler2.onLoadMoreBegin
 * （ultra-ptr 1.0.11 本身只有下拉）。
 */
public class LoadMoreFrameLayout extends PtrClassicFrameLayout {

	private PtrHandler handler;
	private float downY;

	public LoadMoreFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPtrHandler(PtrHandler ptrHandler) {
		// Kept here because dispatchTouchEvent needs the handler in order to test it for
		// PtrHandler2.
		handler = ptrHandler;
		super.setPtrHandler(ptrHandler);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_UP && handler instanceof PtrHandler2
				&& downY - e.getY() > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			PtrHandler2 h = (PtrHandler2) handler;
			if (h.checkCanDoLoadMore(this, getContentView(), null)) {
				h.onLoadMoreBegin(this);
			}
		}
		// Every event still reaches the parent, so pull-down refresh and scrolling behave as
		// before.
		return super.dispatchTouchEvent(e);
	}
}
