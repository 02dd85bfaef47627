package com.dravovel.xxyt.util;

import android.content.Context;

import com.dravovel.xxyt.constant.Constants;

/**
 * The device chosen to play on (pref "devid"); the phone until a box is chosen.
 */
public class DeviceUtil {

	private static DeviceUtil instance;
	private final Context context;

	private DeviceUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceUtil(context);
		}
		return instance;
	}

	public String getCurDeviceId() {
		String id = SharePreferenceDataUtil.getSharedStringData(context, "devid");
		return StringUtils.isEmpty(id) ? Constants.LOCAL_PLAY_FLAG : id;
	}
}
