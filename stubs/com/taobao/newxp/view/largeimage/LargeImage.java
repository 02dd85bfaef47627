// 代替阿里妈妈广告 SDK 的 LargeImage：大图广告（这里从不下发，没有实例）
package com.taobao.newxp.view.largeimage;

import java.util.List;

import android.content.Context;

import com.taobao.newxp.Promoter;

public interface LargeImage {

	interface DataService {
		void reportImpression(Promoter promoter);

		void clickOnPromoter(Context context, Promoter promoter);
	}

	List<Promoter> getPromoters();

	DataService getDataService(Context context);
}
