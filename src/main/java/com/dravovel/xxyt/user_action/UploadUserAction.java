/*
 * Sends statistics posts and does not wait for them. Each public method names a fixed path under
 * HttpClentLinkNet.BaseAddr and lists its form fields as key-value pairs. post turns these into
 * request parameters and sends them with a callback that ignores the reply.
 */
package com.dravovel.xxyt.user_action;

import android.content.Context;

import com.dravovel.xxyt.http.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Reports what the user does to the server's statistics.
 */
public class UploadUserAction {

	/** Posts key, value, key, value, ... to BaseAddr + path; the answer is not needed. */
	static void post(String path, String... keyValues) {
		AjaxParams params = new AjaxParams();
		// Pairs are read two at a time, and an odd trailing key is dropped, so ("a", "1", "b")
		// sends only a=1.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + path, params,
				new AjaxCallBack<Object>() {
				});
	}

	/** 页面访问、点击统计 */
	public static void MobileAppTracker(String name, String action, String category, Context context) {
		post("/action/tracker", "name", name, "action", action, "category", category);
	}

	/** 内容点击统计 */
	public static void UploadAction(String columnId, String id, String providerCode, String type, String from) {
		// Sends the same post with contentType as an empty value.
		UploadAction(columnId, id, providerCode, type, from, "");
	}

	public static void UploadAction(String columnId, String id, String providerCode, String type, String from,
			String contentType) {
		post("/action/upload", "columnId", columnId, "id", id, "providerCode", providerCode, "type", type, "from",
				from, "contentType", contentType);
	}

	/** 广告点击统计 */
	public static void SendAdvertiseAdd(String slotId, String id) {
		post("/action/advertise", "slotId", slotId, "id", id);
	}

	/** 退出应用 */
	public static void IphoneClose() {
		// There are no fields, so the request carries empty params.
		post("/action/close");
	}
}
