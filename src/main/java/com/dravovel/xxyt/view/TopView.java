/*
 * Top bar showing the page title, the current playback device and a new-message dot. refreshDevice
 * works out a type from the current device id, FrameService's device list and the network state,
 * then writes the device name. It calls ChangeIamge only when that type differs from the last one
 * reported. Tapping the device name lists FrameService's devices. Picking an online one stores its
 * id under "devid" and broadcasts "xxyt_change", which PlayButtomView also listens for. Each
 * registerReceiverTopView call has to be matched by unregisterReceiverTopView.
 */
package com.dravovel.xxyt.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.components.service.FrameService;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.mode.DeviceDisplay;
import com.dravovel.xxyt.util.DeviceUtil;
import com.dravovel.xxyt.util.NetWorkUtil;
import com.dravovel.xxyt.util.SharePreferenceDataUtil;
import com.dravovel.xxyt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部栏：标题、当前播放设备（点开可在手机和音箱之间选择，存为 "devid"）、菜单和新消息红点。
 * 设备状态变了经 ChangeIamge.setType 告诉页面：1 手机，2 音箱在线，3 音箱在线但没连 Wi-Fi，4 音箱离线，
 * 5 手机没有网络。
 */
public class TopView extends LinearLayout implements View.OnClickListener {

	public interface TopCallBack {
		void onMenueClick();
	}

	public interface ChangeIamge {
		void setType(int type);
	}

	private final TextView title;
	private final TextView deviceTxt;
	private final View redDot;
	private TopCallBack callBack;
	private ChangeIamge changeIamge;
	/**
	 * The type last passed to ChangeIamge. Its start value 0 matches none of the types 1 to 5, so
	 * the first refresh after setChangeIamge always reports.
	 */
	private int lastType;
	private boolean registered;
	/** 所在页面的编号 */
	private int flag;
	/** 所在页面的内容提供方："-1" 首页，"-2" 其他 */
	private String proCode = "";

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// All three actions take the same path: recompute the device line, then reread the
			// new-message flag from shared preferences.
			refreshDevice();
			isShowRedDot();
		}
	};

	public TopView(Context context) {
		this(context, null);
	}

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.color.play_top_bg);
		// 48 dp converted to pixels by the screen density; for example, density 2.0 gives 96 px.
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		LayoutInflater.from(context).inflate(R.layout.play_top_view, this);
		title = (TextView) findViewById(R.id.top_title);
		deviceTxt = (TextView) findViewById(R.id.top_device);
		redDot = findViewById(R.id.top_red_dot);
		deviceTxt.setOnClickListener(this);
		findViewById(R.id.top_menu).setOnClickListener(this);
		// No ChangeIamge is set yet at this point, so only the text is filled and lastType stays
		// 0.
		refreshDevice();
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public void setCallBack(TopCallBack callBack) {
		this.callBack = callBack;
	}

	public void setChangeIamge(ChangeIamge changeIamge) {
		this.changeIamge = changeIamge;
		// Reset so the new listener gets the current type right away, even if an earlier listener
		// was already told the same type.
		lastType = 0;
		refreshDevice();
	}

	/** 标题换成页面自己的说明 */
	public void setSpecial(String special) {
		title.setText(special);
	}

	public void setSpecialCancel() {
		title.setText(R.string.play_top_title);
	}

	public void isShowRedDot() {
		redDot.setVisibility(SharePreferenceDataUtil.getSharedBooleanData(getContext(), "isnewmsg") ? VISIBLE : GONE);
	}

	public void registerReceiverTopView() {
		if (!registered) {
			IntentFilter filter = new IntentFilter("android.device.state");
			filter.addAction("android.offlinemsg.info");
			filter.addAction("android.devicelist.info");
			PlayButtomView.register(getContext(), receiver, filter);
			registered = true;
		}
		refreshDevice();
	}

	public void unregisterReceiverTopView() {
		if (registered) {
			getContext().unregisterReceiver(receiver);
			registered = false;
		}
	}

	/** 选择播放设备：手机和发现的音箱 */
	public void Open() {
		// Copied so that later changes to FrameService's list cannot shift the indices the click
		// handler uses.
		final List<DeviceDisplay> list = new ArrayList<DeviceDisplay>(FrameService.getDeviceList());
		if (list.isEmpty()) {
			Toast.makeText(getContext(), R.string.play_no_device, Toast.LENGTH_SHORT).show();
			return;
		}
		String cur = DeviceUtil.getInstance(getContext()).getCurDeviceId();
		String[] names = new String[list.size()];
		// Stays -1, leaving no row checked, when the current id matches no listed device.
		int checked = -1;
		for (int i = 0; i < list.size(); i++) {
			DeviceDisplay d = list.get(i);
			// Offline devices are listed too, marked with the offline suffix.
			names[i] = d.getDevice().getDeviceName() + (d.isOffLine() ? getContext().getString(R.string.play_device_offline) : "");
			if (cur.equals(d.getDevice().getDeviceid())) {
				checked = i;
			}
		}
		new AlertDialog.Builder(getContext()).setTitle(R.string.play_choose_device)
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissed first, so choosing an offline device closes the list and
						// changes nothing.
						dialog.dismiss();
						DeviceDisplay d = list.get(which);
						if (d.isOffLine()) {
							DialogShow.showMessage(getContext(), "设备不在线");
							return;
						}
						SharePreferenceDataUtil.setSharedStringData(getContext(), "devid", d.getDevice().getDeviceid());
						refreshDevice();
						// Tells other views, such as the play bar, that the device changed;
						// refreshDevice has already updated this bar.
						getContext().sendBroadcast(new Intent("xxyt_change"));
					}
				}).show();
	}

	/** 显示当前设备，状态变了告诉页面 */
	private void refreshDevice() {
		String devid = DeviceUtil.getInstance(getContext()).getCurDeviceId();
		DeviceDisplay d = FrameService.getCurrentDevice(devid, false);
		int type;
		if (Constants.LOCAL_PLAY_FLAG.equals(devid)) {
			// For the phone: 1 if NetWorkUtil reports any network type, 5 if the type is empty.
			type = StringUtils.isNotEmpty(NetWorkUtil.GetNetworkType(getContext())) ? 1 : 5;
		} else if (d == null || d.isOffLine()) {
			type = 4;
		} else {
			// Only the exact text "false" for wifi gives 3; any other value, null included, gives
			// 2.
			type = "false".equals(d.getDevice().getWifi()) ? 3 : 2;
		}
		// The name comes from the found device. Without one, type 4 shows the raw stored id, and
		// otherwise "手机播放" is shown. Example: an id no longer discovered shows as that id followed
		// by the arrow.
		deviceTxt.setText((d != null ? d.getDevice().getDeviceName() : type == 4 ? devid : "手机播放") + " ▾");
		if (type != lastType && changeIamge != null) {
			lastType = type;
			changeIamge.setType(type);
		}
	}

	@Override
	public void onClick(View v) {
		// Every other tap, on the menu, goes to TopCallBack if one is set.
		if (v.getId() == R.id.top_device) {
			Open();
		} else if (callBack != null) {
			callBack.onMenueClick();
		}
	}
}
