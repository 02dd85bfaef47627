/*
 * Each call adds spans to the same builder and returns it, so earlier colourings are kept.
 */
package com.dravovel.xxyt.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * 给一段文字的几处上色（可点击）；每次调用都加在同一个 SpannableStringBuilder 上
 */
public class CustomSpannableBuilder {

	private Context context;
	private SpannableStringBuilder builder;

	public CustomSpannableBuilder(Context context, String text) {
		this.context = context;
		this.builder = new SpannableStringBuilder(text);
	}

	/** start..end 用 colorRes 的颜色；listener 不为空时这段可点击 */
	public SpannableStringBuilder getSpannableString(int start, int end, int colorRes, final View.OnClickListener listener) {
		final int color = context.getResources().getColor(colorRes);
		// start and end must lie within the text, or setSpan throws.
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (listener != null) {
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(color);
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
