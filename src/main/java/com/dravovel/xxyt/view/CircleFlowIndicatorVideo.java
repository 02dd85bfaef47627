/*
 * Draws count dots centred across the view, sized from its height. Call setCount before
 * setCurrent, since the position is wrapped by the count held at that time.
 */
package com.dravovel.xxyt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下的圆点：一张图一个点，当前那张为实心白点。
 */
public class CircleFlowIndicatorVideo extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;

	public CircleFlowIndicatorVideo(Context context) {
		super(context);
	}

	public CircleFlowIndicatorVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	/** position 为轮播图的页号，按张数取余 */
	public void setCurrent(int position) {
		current = count > 0 ? position % count : 0;
		invalidate();
	}

	public int getCurrent() {
		return current;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a quarter of the height and the step is one full height: height 20, width
		// 100 and 3 dots give centres at 30, 50 and 70 with radius 5.
		float r = getHeight() / 4f;
		float step = r * 4;
		float x = getWidth() / 2f - step * (count - 1) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
		}
	}
}
