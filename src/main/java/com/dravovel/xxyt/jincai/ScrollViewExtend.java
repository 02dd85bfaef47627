/*
 * Tracks how far each drag has moved on each axis and stops intercepting once the horizontal total
 * is larger, leaving the gesture to the child.
 */
package com.dravovel.xxyt.jincai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that takes only mostly vertical drags, so a banner inside it can still be swiped
 * sideways.
 */
public class ScrollViewExtend extends ScrollView {

	/**
	 * Totals since the last down event, and the previous touch point.
	 */
	private float xDistance, yDistance, xLast, yLast;

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sums absolute movement per axis; for example moves of (5,2) then (4,3) give x 9 and
			// y 5, so the gesture stays with the child.
			xDistance += Math.abs(ev.getX() - xLast);
			yDistance += Math.abs(ev.getY() - yLast);
			xLast = ev.getX();
			yLast = ev.getY();
			if (xDistance > yDistance) {
				// Returning false leaves the event with the child.
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
