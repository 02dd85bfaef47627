/*
 * Adapter-backed banner whose only child is the selected item's view. show rebuilds it whenever
 * the selection or the adapter's data changes, passing the old view back as convertView. Sideways
 * drags are taken from the children in onInterceptTouchEvent and become a one-item step when the
 * finger lifts. The flow runnable steps forward every timeSpan ms, wrapping to 0, while the view
 * is attached. The indicator gets selected modulo sideBuffer, so an adapter that repeats its items
 * maps back to the real count.
 */
package com.dravovel.xxyt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A banner: shows one item of its adapter at a time, goes to the next or previous one by a sideways
 * swipe, and on its own every timeSpan ms once startAutoFlowTimer is called. The indicator shows the
 * position among the sideBuffer real items (the adapter may repeat them endlessly).
 */
public class ViewFlow1 extends AdapterView<Adapter> {

	private Adapter adapter;
	private int selected;
	/**
	 * Kept at 1 or more by setmSideBuffer, so the modulo in show never divides by zero.
	 */
	private int sideBuffer = 1;
	private long timeSpan = 3000;
	private boolean autoFlow;
	private CircleFlowIndicator1 indicator;
	private View current;
	private float downX;
	private boolean dragging;
	/**
	 * The minimum sideways travel, in pixels, before a move counts as a swipe.
	 */
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			show();
		}
	};

	private final Runnable flow = new Runnable() {
		@Override
		public void run() {
			// With fewer than two items nothing moves, but the runnable still reposts itself, so
			// items added later start flowing.
			if (adapter != null && adapter.getCount() > 1) {
				// Wraps at the end: with count 5 and selected 4, the next position is 0.
				setSelection(selected + 1 < adapter.getCount() ? selected + 1 : 0);
			}
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow1(Context context) {
		this(context, null);
	}

	public ViewFlow1(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			// Detaches from the old adapter, so its data changes no longer rebuild this view.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Goes back to the first item, since the old index may not exist in the new data.
		selected = 0;
		show();
	}

	/** 真实的条数（指示点的个数） */
	public void setmSideBuffer(int sideBuffer) {
		// Values below 1 become 1. Example: 6 items repeating 3 images with sideBuffer 3 put item
		// 4 on dot 1.
		this.sideBuffer = Math.max(1, sideBuffer);
		if (indicator != null) {
			indicator.setCurrent(selected % this.sideBuffer, this.sideBuffer);
		}
	}

	public void setFlowIndicator(CircleFlowIndicator1 indicator) {
		this.indicator = indicator;
		// Brings the new indicator up to date at once rather than at the next show.
		indicator.setCurrent(selected % sideBuffer, sideBuffer);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing first leaves a single pending runnable, so repeated calls do not speed up the
		// flow.
		removeCallbacks(flow);
		postDelayed(flow, timeSpan);
	}

	@Override
	public View getSelectedView() {
		return current;
	}

	@Override
	public int getSelectedItemPosition() {
		return selected;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clamped, not wrapped, so a swipe past either end stays on the first or last item; only
		// the timer wraps. Example: count 5, position 7 gives 4.
		selected = Math.max(0, Math.min(position, adapter.getCount() - 1));
		show();
	}

	private void show() {
		View old = current;
		// The old view is removed but passed to getView as convertView, so the adapter can reuse
		// it.
		removeAllViewsInLayout();
		current = null;
		// With no adapter, or with selected past the end of the data, the banner shows no child.
		if (adapter != null && selected < adapter.getCount()) {
			current = adapter.getView(selected, old, this);
			if (current != null) {
				LayoutParams lp = current.getLayoutParams();
				// A child with no layout params of its own is given params that fill the banner.
				addViewInLayout(current, 0, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT), true);
			}
		}
		if (indicator != null) {
			indicator.setCurrent(selected % sideBuffer, sideBuffer);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (current != null) {
			// When the height is unbounded, as inside a ScrollView, the child measures its own
			// height and the banner takes it. Otherwise the child is forced to the given height.
			int childHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
					? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			current.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				height = current.getMeasuredHeight();
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (current != null) {
			// The child fills the banner, in the banner's own coordinates.
			current.layout(0, 0, r - l, b - t);
		}
	}

	/** 横向拖动时由自己处理（翻页），点按留给条目 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// Returning true on down keeps the rest of the gesture coming here when no child
			// consumed it.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				// A swipe to the left (negative dx) shows the next item, one to the right the
				// previous.
				setSelection(dx < 0 ? selected + 1 : selected - 1);
				if (autoFlow) {
					// Restarted so a full interval passes after the swipe before the timer moves
					// on.
					startAutoFlowTimer();
				}
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so a detached banner posts nothing more.
		removeCallbacks(flow);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer that onDetachedFromWindow removed, but only if it had been started.
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}
}
