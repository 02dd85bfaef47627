/*
 * Fetches the current home-page gift box and reports clicks on it to the server, both as POSTs
 * through the shared HttpClentLinkNet client. SendGetGiftBox gives the caller's GiftBoxImpl one
 * result per request: the parsed box when the reply's "rt" is "1", otherwise null, so the receiver
 * can treat null as nothing to show. SendGetGiftAppClick ignores the reply.
 */
package com.dravovel.xxyt.coupon;

import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 首页礼盒：取当前的礼盒，上报礼盒的点击。
 */
public class GiftBoxHttp {

	public void SendGetGiftBox(final GiftBoxImpl impl) {
		AjaxParams params = new AjaxParams();
		// mobileId is the logged-in user's phone, or an empty string when logged out or when no
		// user data is held.
		params.put("mobileId", Constants.isLogin && Constants.userMode != null ? Constants.userMode.getPhone() : "");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/gift/box", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						// Stays null unless rt is "1" and "con" parses; parse errors are swallowed
						// so the callback below still runs.
						GiftBoxBean bean = null;
						try {
							JSONObject json = new JSONObject(String.valueOf(t));
							if ("1".equals(json.optString("rt"))) {
								bean = new Gson().fromJson(json.getJSONObject("con").toString(), GiftBoxBean.class);
							}
						} catch (Exception e) {
						}
						impl.SetGiftBoxBean(bean);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A network failure reports null too, the same value as for no box.
						impl.SetGiftBoxBean(null);
					}
				});
	}

	public static void SendGetGiftAppClick(String giftId, String partType, String partCount) {
		AjaxParams params = new AjaxParams();
		params.put("giftId", giftId);
		params.put("partType", partType);
		params.put("partCount", partCount);
		params.put("mobileId", Constants.isLogin && Constants.userMode != null ? Constants.userMode.getPhone() : "");
		// The empty callback drops both the reply and any failure.
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/gift/click", params,
				new AjaxCallBack<Object>() {
				});
	}
}
