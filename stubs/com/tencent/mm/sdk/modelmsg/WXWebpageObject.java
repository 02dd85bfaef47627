// 代替微信 SDK 的 WXWebpageObject（本机没有微信）：分享的网页
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
