/*
 * Opens the WeChat share screen, WXEntryActivity, with extras built from the arguments. Each
 * public method fills one Intent and passes it to start, which launches it from the Context the
 * instance was created with. getInstance makes a new wrapper on every call, so callers share no
 * state.
 */
package com.dravovel.xxyt.playpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravovel.xxyt.wxapi.WXEntryActivity;

/**
 * 播放页的微信分享：打开分享框 WXEntryActivity，带上它读的 extras
 */
public class PlayWxShareUtil {

	private final Context context;

	private PlayWxShareUtil(Context context) {
		this.context = context;
	}

	public static PlayWxShareUtil getInstance(Context context) {
		return new PlayWxShareUtil(context);
	}

	/** 分享直播：网页 url（sendtype 4） */
	public void wxShareZhibo(String url, String picUrl, String title, String desc, int channel) {
		start(new Intent(context, WXEntryActivity.class)
				.putExtra("sendtype", 4)
				.putExtra("shareUrl", url)
				.putExtra("titleName", title)
				.putExtra("wxshare", desc)
				.putExtra("CHANNEL", channel));
	}

	/** 分享单曲：音乐消息（sendtype 1），shareUrl 是分享页地址 WEI_XING_ONLINE 后面的参数 */
	public void wxShare(String providerCode, String columnId, String songId, String titleName, String logo, String songUrl,
			String shareMsg, String picUrl, String songName, String playUrl, String columnName, int channel) {
		start(new Intent(context, WXEntryActivity.class)
				.putExtra("sendtype", 1)
				.putExtra("providercode", providerCode)
				.putExtra("pid", columnId)
				.putExtra("columnName", columnName)
				.putExtra("wxshare", shareMsg == null || shareMsg.isEmpty() ? songName : shareMsg)
				.putExtra("shareUrl", "providerCode=" + providerCode + "&columnId=" + columnId + "&musicId=" + songId)
				.putExtra("playurl", playUrl)
				.putExtra("titleName", titleName)
				.putExtra("CHANNEL", channel));
	}

	private void start(Intent intent) {
		// Starting an activity from a non-Activity context, such as the application or a service,
		// needs FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in its own task without the
		// flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
