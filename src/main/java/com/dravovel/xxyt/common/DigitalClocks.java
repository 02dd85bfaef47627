package com.dravovel.xxyt.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dravovel.xxyt.myplayer.MyPlayer;
import com.dravovel.xxyt.setting.AppSetActivity;

/**
 * The phone's sleep timer: while it is in a shown screen (the main screen) it counts the seconds since
 * the timer was set (timers), tells the settings screen each second ("xxyt_TIMER") and pauses the
 * phone's playback when AppSetActivity.allTimer is reached.
 */
public class DigitalClocks extends View {

	/** 定时关闭已走过的秒数 */
	public static int timers = 0;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (AppSetActivity.is_open_timer) {
				timers++;
				if (timers >= AppSetActivity.allTimer) {
					AppSetActivity.is_open_timer = false;
					timers = 0;
					MyPlayer.getInstance(getContext()).mPause();
				}
				getContext().sendBroadcast(new Intent("xxyt_TIMER"));
			}
			postDelayed(this, 1000);
		}
	};

	public DigitalClocks(Context context) {
		super(context);
	}

	public DigitalClocks(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(tick, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
