// 代替阿里妈妈广告 SDK 的 AlimmContext：初始化什么也不做（这里从不下发广告）
package com.taobao.newxp.common;

import android.content.Context;

public class AlimmContext {

	private static final AlimmContext aliContext = new AlimmContext();

	public static AlimmContext getAliContext() {
		return aliContext;
	}

	public void init(Context context) {
	}
}
