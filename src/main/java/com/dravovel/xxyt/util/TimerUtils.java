/*
 * Throttles repeated actions with one shared timestamp and formats seconds as clock text.
 */
package com.dravovel.xxyt.util;

import java.util.Locale;

/**
 * 播放页用的时间工具
 */
public class TimerUtils {

	private static final long MIN_INTERVAL = 500;
	private static long lastTime;

	/** 两次操作间隔够长时为 true（并记下这次的时间），0.5 秒内重复操作为 false */
	public static synchronized boolean isIntervalLongEnough() {
		long now = System.currentTimeMillis();
		// Only accepted calls move lastTime, so rejected taps do not extend the wait.
		if (now - lastTime < MIN_INTERVAL) {
			return false;
		}
		lastTime = now;
		return true;
	}

	/** 秒数转成 mm:ss，一小时以上为 h:mm:ss */
	public static String douToTime(double seconds) {
		// Fractions are dropped and negatives become 0: 3725.9 gives "1:02:05" and 65 gives
		// "01:05".
		long s = (long) Math.max(0, seconds);
		if (s >= 3600) {
			return String.format(Locale.CHINA, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		}
		return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
	}
}
