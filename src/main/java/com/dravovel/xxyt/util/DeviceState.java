package com.dravovel.xxyt.util;

import android.content.Context;

import com.dravovel.xxyt.components.service.FrameService;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.mode.DeviceDisplay;
import com.dravovel.xxyt.view.DialogShow;

/**
 * Whether the chosen device can play now: the phone always, a box when it is online.
 */
public class DeviceState {

	public static boolean isDeviceState(Context context) {
		String id = DeviceUtil.getInstance(context).getCurDeviceId();
		if (Constants.LOCAL_PLAY_FLAG.equals(id)) {
			return true;
		}
		DeviceDisplay device = FrameService.getCurrentDevice(id, false);
		if (device == null || device.isOffLine()) {
			DialogShow.showMessage(context, "设备不在线");
			return false;
		}
		return true;
	}
}
