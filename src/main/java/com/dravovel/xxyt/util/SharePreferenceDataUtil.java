/*
 * Every getter and setter opens the same preferences file; an unset int reads 0 and an unset
 * boolean reads false.
 */
package com.dravovel.xxyt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings; a string that was never set reads as "".
 */
public class SharePreferenceDataUtil {

	private static final String NAME = "xxyt";

	private static SharedPreferences sp(Context context) {
		// MODE_PRIVATE keeps the file to this app.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getSharedStringData(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void setSharedStringData(Context context, String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// following read sees the new value, but a crash may lose it.
		sp(context).edit().putString(key, value).apply();
	}

	public static int getSharedIntData(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void setSharedIntData(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static boolean getSharedBooleanData(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}

	public static void setSharedBooleanData(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}
}
