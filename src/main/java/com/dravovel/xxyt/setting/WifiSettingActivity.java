/*
 * Wi-Fi setup for the selected device. LoadFram reads the device id from the "devid" preference,
 * shows the device name when FrameService returns the device, and wires the save button. save
 * requires a network name, hands the name and password to DeviceControlImpl for that id, and
 * closes the screen only when setWifi returns true.
 */
package com.dravovel.xxyt.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.components.service.FrameService;
import com.dravovel.xxyt.mode.DeviceDisplay;
import com.dravovel.xxyt.util.SharePreferenceDataUtil;
import com.dravovel.xxyt.util.StringUtils;
import com.dravovel.xxyt.view.DialogShow;
import com.dravovel.xxyt.view.SettingTopView;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;

/**
 * 网络设置: gives the chosen sound box (pref "devid") the Wi-Fi network it should join.
 */
public class WifiSettingActivity extends CActivity {

	private EditText ssid;
	private EditText password;
	private String devid;

	@Override
	protected void setId() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.wifi_setting_activity);
		SettingTopView topView = (SettingTopView) findViewById(R.id.wifi_setting_top);
		topView.setBackTitle(this, "网络设置");
		devid = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		DeviceDisplay device = FrameService.getCurrentDevice(devid, false);
		// Without a known device the name view keeps its layout text, and the form still sends to
		// the stored id.
		if (device != null && device.getDevice() != null) {
			((TextView) findViewById(R.id.wifi_setting_device_name)).setText(device.getDevice().getDeviceName());
		}
		ssid = (EditText) findViewById(R.id.wifi_setting_ssid);
		password = (EditText) findViewById(R.id.wifi_setting_pwd);
		findViewById(R.id.wifi_setting_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void InitView() {
	}

	private void save() {
		// The network name is trimmed and must not be empty. The password is sent untrimmed and
		// may be empty.
		String name = ssid.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			DialogShow.showMessage(this, "请输入网络名称");
			return;
		}
		// setWifi runs in the click handler on the UI thread, and its boolean alone decides the
		// message and whether the screen closes.
		if (DeviceControlImpl.getInstance(devid).setWifi(name, password.getText().toString())) {
			DialogShow.showMessage(this, "网络设置成功");
			finish();
		} else {
			DialogShow.showMessage(this, "网络设置失败，请确认云听宝在线");
		}
	}
}
