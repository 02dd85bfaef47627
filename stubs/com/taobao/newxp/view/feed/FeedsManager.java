// 代替阿里妈妈广告 SDK 的 FeedsManager：这里从不下发广告，每个推广位都经监听器报“获取失败”
package com.taobao.newxp.view.feed;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class FeedsManager {

	public interface IncubatedListener {
		/** status 0 表示没有取到数据 */
		void onComplete(int status, String slotId);

		void onClick();
	}

	private final List<String> slotIds = new ArrayList<String>();
	private IncubatedListener listener;

	public FeedsManager(Context context) {
	}

	public void setIncubatedListener(IncubatedListener listener) {
		this.listener = listener;
	}

	public void addMaterial(String slotId) {
		slotIds.add(slotId);
	}

	public void incubate() {
		if (listener != null) {
			for (String slotId : slotIds) {
				listener.onComplete(0, slotId);
			}
		}
	}

	public Feed getProduct(String slotId) {
		return null;
	}
}
