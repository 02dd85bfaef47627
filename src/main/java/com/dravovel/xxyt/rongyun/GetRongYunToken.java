/*
 * Posts user id, name, portrait, column and request type to /rongyun/getToken and passes the
 * parsed answer to the registered listener. The listener has to be set before SendGetRongYunToken,
 * because both callbacks call it without a check. A network failure and an unusable answer both
 * end in setToken with three nulls.
 */
package com.dravovel.xxyt.rongyun;

import com.dravovel.xxyt.http.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器取融云 token：电台（私信对象）或登录的用户。失败时 setToken 的三个值都为 null。
 */
public class GetRongYunToken {

	public interface GetRongYunTokenListener {
		void setToken(String userid, String direct_userid, String token);
	}

	private GetRongYunTokenListener listener;

	public void setGetRongYunTokenListener(GetRongYunTokenListener listener) {
		this.listener = listener;
	}

	/** type "0" 取 token，"1" 换一个新 token（连接失败后重试） */
	public void SendGetRongYunToken(String userName, String id, String portraitUri, String columnId, String type) {
		AjaxParams params = new AjaxParams();
		params.put("userId", id);
		params.put("userName", userName);
		params.put("portraitUri", portraitUri);
		params.put("columnId", columnId);
		params.put("type", type);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/rongyun/getToken", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							JSONObject json = new JSONObject(String.valueOf(t));
							// Only rt "1" counts as success. Any other rt, or a missing userid,
							// direct_userid or token key (getString throws), falls through to the
							// null callback below.
							if ("1".equals(json.optString("rt"))) {
								JSONObject con = json.getJSONObject("con");
								listener.setToken(con.getString("userid"), con.getString("direct_userid"),
										con.getString("token"));
								// Returning here stops the success path from also reaching the
								// null callback after the try.
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						listener.setToken(null, null, null);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						listener.setToken(null, null, null);
					}
				});
	}
}
