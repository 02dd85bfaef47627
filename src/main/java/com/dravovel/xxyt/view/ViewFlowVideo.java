/*
 * ViewPager banner that wraps a plain Adapter as a PagerAdapter, creating a fresh page view for
 * each position and removing it when the pager discards it. A page-change listener and
 * setSelection keep the indicator's current position in step. startAutoFlowTimer moves one page
 * forward, animated, every timeSpan ms.
 */
package com.dravovel.xxyt.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 轮播图：把一个普通 Adapter 的每一项作为一页横向翻动，按 setTimeSpan 的间隔自动翻到下一页，并让指示点跟着走。
 */
public class ViewFlowVideo extends ViewPager {

	private int sideBuffer = 1;
	private long timeSpan = 3000;
	private CircleFlowIndicatorVideo indicator;

	private final Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			// On the last page it stays put, but the runnable still reschedules itself.
			if (getAdapter() != null && getCurrentItem() + 1 < getAdapter().getCount()) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlowVideo(Context context) {
		this(context, null);
	}

	public ViewFlowVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (indicator != null) {
					// Passes the raw pager position; unlike ViewFlow1, it is not taken modulo
					// sideBuffer.
					indicator.setCurrent(position);
				}
			}
		});
	}

	public void setAdapter(final Adapter adapter) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own key, since instantiateItem returns the view it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// convertView is always null here, so every page is built anew.
				View page = adapter.getView(position, null, container);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/** 实际的图片张数（指示点个数） */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		if (indicator != null) {
			indicator.setCount(sideBuffer);
		}
	}

	public void setFlowIndicator(CircleFlowIndicatorVideo indicator) {
		this.indicator = indicator;
		indicator.setCount(sideBuffer);
		indicator.setCurrent(getCurrentItem());
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSelection(int position) {
		setCurrentItem(position, false);
		if (indicator != null) {
			indicator.setCurrent(position);
		}
	}

	public void startAutoFlowTimer() {
		// Removing first leaves a single pending runnable, so repeated calls do not speed up the
		// flow.
		removeCallbacks(autoFlow);
		postDelayed(autoFlow, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the auto-advance once the pager leaves the window.
		removeCallbacks(autoFlow);
		super.onDetachedFromWindow();
	}
}
