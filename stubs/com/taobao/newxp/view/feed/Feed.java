// 代替阿里妈妈广告 SDK 的 Feed：信息流广告（这里从不下发，没有实例）
package com.taobao.newxp.view.feed;

import java.util.List;

import android.content.Context;

import com.taobao.newxp.Promoter;

public interface Feed {

	String getSlotId();

	List<Promoter> getPromoters();

	void clickOnPromoter(Context context, Promoter promoter);
}
