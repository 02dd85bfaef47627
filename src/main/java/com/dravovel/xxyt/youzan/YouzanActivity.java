/*
 * Shop page that opens the "url" extra in a WebView through MusicHtmlActivity.openPage, after
 * adding the "user_name" extra to the end of the WebView's user agent.
 */
package com.dravovel.xxyt.youzan;

import android.webkit.WebView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.musichtml.MusicHtmlActivity;

/**
 * 商城：打开 "url"，标题为 "htmltitle"；"user_name" 加在浏览器标识后面，商城页面凭它认出应用。
 */
public class YouzanActivity extends CActivity {

	/** 商城是否可分享（开关列表 type "3"） */
	public static boolean isShare = false;

	@Override
	protected void setId() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.html_activity);
		WebView webView = (WebView) findViewById(R.id.html_webview);
		// Set before openPage, so any page it loads sees the extended user agent.
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString() + " " + getIntent().getStringExtra("user_name"));
		MusicHtmlActivity.openPage(this, webView, getIntent().getStringExtra("htmltitle"), getIntent().getStringExtra("url"));
	}

	@Override
	protected void InitView() {
	}
}
