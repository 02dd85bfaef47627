// 代替友盟统计的 MobclickAgent：什么也不上报
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Drops the event, whereas Umeng's agent records it and uploads it to its statistics service.
	 */
	public static void onEvent(Context context, String eventId) {
	}
}
