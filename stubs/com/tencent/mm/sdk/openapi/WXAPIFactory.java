// 代替微信 SDK 的 WXAPIFactory（本机没有微信）：给出的 IWXAPI 不注册、不发送、不转交任何东西
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false; // 没有微信可注册
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false; // 没有微信发来的请求或回应
			}

			@Override
			public boolean isWXAppInstalled() {
				// Always false, whether or not WeChat is on the device; the WeChat SDK's own check
				// returns true when WeChat is installed.
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
