/*
 * Names the kind of the active connected network, or returns an empty string when none is
 * connected.
 */
package com.dravovel.xxyt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	/** "WIFI", 移动网络的类型名, 无网络时为 "" */
	public static String GetNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// Any other connected type, not only mobile, returns its own type name; a null name
		// becomes "MOBILE".
		return info.getTypeName() == null ? "MOBILE" : info.getTypeName();
	}
}
