package com.dravovel.xxyt.util;

import android.content.Context;

import com.dravovel.xxyt.constant.Constants;

/**
 * The device chosen to play on (pref "devid"); the phone until a box is chosen.
 */
public class DeviceUtil {

	private final Context context;

	private DeviceUtil(Context context) {
		this.context = context;
	}

	public static DeviceUtil getInstance(Context context) {
		return new DeviceUtil(context);
	}

	public String getCurDeviceId() {
		String id = SharePreferenceDataUtil.getSharedStringData(context, "devid");
		return StringUtils.isEmpty(id) ? Constants.LOCAL_PLAY_FLAG : id;
	}
}
