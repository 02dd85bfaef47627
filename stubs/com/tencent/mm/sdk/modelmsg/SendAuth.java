// 代替微信 SDK 的 SendAuth（本机没有微信）：只有登录回应
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Resp extends BaseResp {

		public String code;

		/** 没有微信，Intent 里不会带授权结果，所以总是失败、没有 code。 */
		public Resp(Bundle bundle) {
			errCode = ErrCode.ERR_COMM;
		}
	}
}
