// 代替微信 SDK 的 BaseResp（本机没有微信）：回应的公共部分
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
	}

	public int errCode;
}
