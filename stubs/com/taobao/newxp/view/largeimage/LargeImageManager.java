// 代替阿里妈妈广告 SDK 的 LargeImageManager：这里从不下发广告，始终没有大图
package com.taobao.newxp.view.largeimage;

import android.content.Context;

public class LargeImageManager {

	public LargeImageManager(Context context) {
	}

	public void init(String slotId) {
	}

	public void incubate() {
	}

	public boolean hasProduct() {
		return false;
	}

	public LargeImage getProduct() {
		return null;
	}
}
