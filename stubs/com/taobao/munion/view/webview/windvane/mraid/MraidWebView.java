// 代替淘宝联盟的广告 WebView：调用方只用它的点击回调接口
package com.taobao.munion.view.webview.windvane.mraid;

import android.content.Context;
import android.webkit.WebView;

public class MraidWebView extends WebView {

	public interface ClickCallBackListener {
		void onClick();
	}

	public MraidWebView(Context context) {
		super(context);
	}
}
