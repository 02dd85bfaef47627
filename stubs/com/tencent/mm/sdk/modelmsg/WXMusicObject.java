// 代替微信 SDK 的 WXMusicObject（本机没有微信）：分享的音乐
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

	public String musicUrl;
	public String musicDataUrl;
}
