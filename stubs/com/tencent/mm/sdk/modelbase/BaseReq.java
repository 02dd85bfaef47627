// 代替微信 SDK 的 BaseReq（本机没有微信）：请求的公共部分
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
