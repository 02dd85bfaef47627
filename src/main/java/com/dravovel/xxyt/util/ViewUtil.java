/*
 * Uses one static timestamp shared by all callers.
 */
package com.dravovel.xxyt.util;

import android.os.SystemClock;

public class ViewUtil {

	private static long lastClickTime;

	/** 距上次点击不到 0.5 秒时为 true（防止连点） */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long gap = time - lastClickTime;
		boolean fast = lastClickTime > 0 && gap >= 0 && gap < 500;
		// The timestamp is updated even on a rejected click, so taps under 0.5 s apart keep being
		// blocked.
		lastClickTime = time;
		return fast;
	}
}
