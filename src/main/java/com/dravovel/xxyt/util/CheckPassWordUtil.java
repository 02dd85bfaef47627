/*
 * setCallback reads the chosen device id, posts it with the password to /box/checkPwd, and hands
 * the server's "rt" code and the password to the callback. On "1" it first saves the password and
 * a set flag under keys built from the device id.
 */
package com.dravovel.xxyt.util;

import android.content.Context;

import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.view.DialogShow;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 向服务器校验所选音箱（pref "devid"）的密码。结果："1" 正确，"3" 音箱未设密码，其他为错误。
 */
public class CheckPassWordUtil {

	public interface CheckPwdCallBack {
		void checkPwd(String result, String pwd);
	}

	private final Context context;
	private final String pwd;

	private CheckPassWordUtil(Context context, String pwd) {
		this.context = context;
		// A null password is sent and stored as an empty string.
		this.pwd = pwd == null ? "" : pwd;
	}

	public static CheckPassWordUtil getInstance(Context context, String pwd) {
		return new CheckPassWordUtil(context, pwd);
	}

	/** 发出校验，结果在主线程回调 */
	public void setCallback(final CheckPwdCallBack callback) {
		final String devId = SharePreferenceDataUtil.getSharedStringData(context, "devid");
		AjaxParams params = new AjaxParams();
		params.put("deviceId", devId);
		params.put("pwd", pwd);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/box/checkPwd", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						// Any reply that is not JSON with an "rt" string leaves "0", which callers
						// see as a wrong password.
						String rt = "0";
						try {
							rt = new JSONObject(String.valueOf(t)).getString("rt");
						} catch (Exception e) {
						}
						if ("1".equals(rt)) {
							// 记住正确的密码，下次不再询问
							SharePreferenceDataUtil.setSharedStringData(context, devId + "pwd", pwd);
							SharePreferenceDataUtil.setSharedBooleanData(context, devId + "setpwd", true);
						}
						callback.checkPwd(rt, pwd);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On network failure only a message is shown; the callback is not called.
						DialogShow.showMessage(context, "网络连接失败");
					}
				});
	}
}
