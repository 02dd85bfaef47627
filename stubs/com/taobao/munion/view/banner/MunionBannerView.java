// 代替淘宝联盟的横幅广告 View：这里从不下发广告，设了推广位就隐藏自己
package com.taobao.munion.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;

public class MunionBannerView extends View {

	public MunionBannerView(Context context) {
		super(context);
	}

	public MunionBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMunionId(String slotId) {
		setVisibility(GONE);
	}

	public void setClickCallBackListener(MraidWebView.ClickCallBackListener listener) {
	}
}
