/*
 * Draws count dots in a row, each centred in a slot four radii wide. setCurrent sets both which
 * dot is filled and how many dots there are, then redraws.
 */
package com.dravovel.xxyt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the banner (ViewFlow1): the shown item's dot is filled.
 */
public class CircleFlowIndicator1 extends View {

	private int count;
	private int current;
	private final float radius;
	private final Paint on = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint off = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator1(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A radius of 3 dp, in pixels.
		radius = 3 * getResources().getDisplayMetrics().density;
		on.setColor(0xFFEA5504);
		off.setColor(0xFFCCCCCC);
	}

	/** 第 current 个（从 0 起），共 count 个 */
	public void setCurrent(int current, int count) {
		this.current = current;
		this.count = count;
		invalidate();
	}

	public int getCurrent() {
		return current;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for count slots of 4r each plus padding: 5 dots at r = 3 px ask for 60 px, and
		// resolveSize clamps this to the parent's limit.
		int w = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The first centre is half a slot in from a row centred in the view: width 60, 5 dots and
		// r = 3 give centres at 6, 18, 30, 42 and 54.
		float x = (getWidth() - count * radius * 4) / 2 + radius * 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * radius * 4, y, radius, i == current ? on : off);
		}
	}
}
