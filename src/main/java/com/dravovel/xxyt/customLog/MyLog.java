/*
 * Logs info and error messages through android.util.Log, turning a null message into the text
 * "null".
 */
package com.dravovel.xxyt.customLog;

import android.util.Log;

public class MyLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
