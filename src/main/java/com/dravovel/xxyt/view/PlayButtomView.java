/*
 * Bottom play bar that mirrors the play state of the device DeviceUtil reports as current.
 * Broadcasts received after registBrocast pass a SoundBoxInfo to show. show sets the title,
 * subtitle and play/pause icon, and the static isPlaye flag. After setIsChengProgram(true), it
 * also reports changes to the PlayButtonListener. The button toggles playback: a speaker is driven
 * on a background thread through DeviceControlImpl, the phone through MyPlayer according to its
 * return code. CancalReceiver pairs with registBrocast, since the receiver is registered on the
 * view's context.
 */
package com.dravovel.xxyt.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.dialog.FlowRemindDialog;
import com.dravovel.xxyt.myplayer.MyPlayer;
import com.dravovel.xxyt.service.PlayRuntimeVariable;
import com.dravovel.xxyt.util.DeviceState;
import com.dravovel.xxyt.util.DeviceUtil;
import com.dravovel.xxyt.util.GoToPlayPageUtil;
import com.dravovel.xxyt.util.StringUtils;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;

import java.net.URLDecoder;

/**
 * 底部播放条：当前设备（手机或音箱）在播什么、是否在播。状态来自 FrameService 的
 * "xxyt_android.playmsg.info" 广播；按钮播放/暂停（手机经 MyPlayer，音箱经 DeviceControlImpl），
 * 点其余部分打开播放页。
 */
public class PlayButtomView extends LinearLayout implements View.OnClickListener {

	public interface PlayButtonListener {
		/** type 1 正在播放，0 没在播；id 为专辑 id，直播时为 null */
		void setPlayUrl(String playUrl, int type, String id);

		void closeList();
	}

	/** 当前设备是手机 */
	public static boolean isPhonePlaye = true;
	/** 当前设备正在播放 */
	public static boolean isPlaye = false;

	private final TextView title;
	private final TextView sub;
	private final ImageView button;
	private PlayButtonListener listener;
	private boolean isChengProgram;
	/**
	 * Keeps registration to one at a time, and keeps CancalReceiver from unregistering a receiver
	 * that is not registered, which would throw IllegalArgumentException.
	 */
	private boolean registered;
	/**
	 * The last info shown; onClick reads it to decide whether there is anything to open.
	 */
	private SoundBoxInfo info;
	/**
	 * The last "url|state|id" string sent to setPlayUrl. show compares against it, so the listener
	 * hears each change once rather than on every broadcast.
	 */
	private String reported;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Play-info broadcasts carry their own SoundBoxInfo and are dropped unless it belongs
			// to the current device. The other two actions carry none, so the cached info for the
			// current device is looked up instead.
			if ("xxyt_android.playmsg.info".equals(intent.getAction())) {
				SoundBoxInfo i = (SoundBoxInfo) intent.getSerializableExtra("info");
				if (i != null && curDeviceId().equals(i.getDeviceid())) {
					show(i);
				}
			} else {
				show(DeviceInfoListener.getCurrentPlayInfo(curDeviceId()));
			}
		}
	};

	public PlayButtomView(Context context) {
		this(context, null);
	}

	public PlayButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.color.play_bar_bg);
		// Inflating with this as the root attaches the layout's views as children, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.play_buttom_view, this);
		title = (TextView) findViewById(R.id.play_bar_title);
		sub = (TextView) findViewById(R.id.play_bar_sub);
		button = (ImageView) findViewById(R.id.play_bar_btn);
		button.setOnClickListener(this);
		findViewById(R.id.play_bar_info).setOnClickListener(this);
		findViewById(R.id.play_bar_cover).setOnClickListener(this);
	}

	public void setPlayButtonListener(PlayButtonListener listener) {
		this.listener = listener;
	}

	/** 为 true 时每次播放内容或状态变了都告诉 PlayButtonListener（首页据此标出在播的节目） */
	public void setIsChengProgram(boolean isChengProgram) {
		this.isChengProgram = isChengProgram;
	}

	/**
	 * Repeated calls register only once, but each one redraws the bar from the current device's
	 * cached info.
	 */
	public void registBrocast() {
		if (!registered) {
			IntentFilter filter = new IntentFilter("xxyt_android.playmsg.info");
			filter.addAction("xxyt_change");
			filter.addAction("android.offlinemsg.info");
			register(getContext(), receiver, filter);
			registered = true;
		}
		show(DeviceInfoListener.getCurrentPlayInfo(curDeviceId()));
	}

	public void CancalReceiver() {
		if (registered) {
			getContext().unregisterReceiver(receiver);
			registered = false;
		}
	}

	/** 应用自己发的广播，Android 13 起要声明不导出 */
	static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// Package-private because TopView registers its own receiver through this method too.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	private String curDeviceId() {
		return DeviceUtil.getInstance(getContext()).getCurDeviceId();
	}

	private void show(SoundBoxInfo i) {
		info = i;
		// There is something to show only when the info has a current url. A null info or an empty
		// url shows "nothing playing" and forces isPlaye to false.
		boolean has = i != null && StringUtils.isNotEmpty(i.getCurrUrl());
		// Only the exact state "PLAYING" counts as playing; any other value shows the play icon.
		isPlaye = has && "PLAYING".equals(i.getState());
		button.setImageResource(isPlaye ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		if (!has) {
			title.setText(R.string.play_nothing);
			sub.setText("");
		} else {
			// 音箱报来的栏目名是编码过的
			String column = Constants.LOCAL_PLAY_FLAG.equals(i.getDeviceid()) ? i.getColumnName() : decode(i.getColumnName());
			boolean song = StringUtils.isNotEmpty(i.getSongName());
			// With a song name, the title is the song and the subtitle is the column. Without one,
			// the column becomes the title and the subtitle is blank.
			title.setText(song ? i.getSongName() : column);
			sub.setText(song ? column : "");
		}
		if (isChengProgram && listener != null) {
			String url = has ? i.getCurrUrl() : null;
			// A column id that is empty or "-1" is reported as null, the same as when nothing is
			// playing.
			String id = has && StringUtils.isNotEmpty(i.getColumnId()) && !"-1".equals(i.getColumnId()) ? i.getColumnId() : null;
			// Example: url "u", playing, id "7" gives "u|true|7". A broadcast with the same state
			// builds the same string and is not forwarded, while a pause gives "u|false|7" and is.
			// Null parts appear as "null".
			String now = url + "|" + isPlaye + "|" + id;
			if (!now.equals(reported)) {
				reported = now;
				listener.setPlayUrl(url, isPlaye ? 1 : 0, id);
			}
		}
	}

	private static String decode(String s) {
		try {
			// Malformed escapes make URLDecoder throw, and the catch then returns the raw text.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	@Override
	public void onClick(View v) {
		// Any other tap, on the info area or the cover, opens the play page, but only while the
		// last info has a url, playing or not.
		if (v.getId() == R.id.play_bar_btn) {
			toggle();
		} else if (info != null && StringUtils.isNotEmpty(info.getCurrUrl())) {
			GoToPlayPageUtil.gotoPlayPage(getContext());
		}
	}

	private void toggle() {
		final Context context = getContext();
		if (!DeviceState.isDeviceState(context)) {
			return;
		}
		final String devid = curDeviceId();
		if (!Constants.LOCAL_PLAY_FLAG.equals(devid)) {
			// Captured before the thread starts, so pause or playpause follows the icon that was
			// tapped even if a broadcast changes isPlaye meanwhile.
			final boolean pause = isPlaye;
			// Speaker commands run off the UI thread. A false result is reported by posting the
			// toast to the main looper, since a Toast needs a looper thread.
			new Thread() {
				@Override
				public void run() {
					DeviceControlImpl box = DeviceControlImpl.getInstance(devid);
					if (!(pause ? box.pause() : box.playpause())) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, R.string.play_fail, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}.start();
			return;
		}
		MyPlayer player = MyPlayer.getInstance(context);
		if (isPlaye) {
			player.mPause();
			return;
		}
		// When curLocalMusic is "local", mPlay is skipped and tip is 0, so playback resumes at
		// once.
		int tip = "local".equals(Constants.curLocalMusic) ? 0
				: player.mPlay(PlayRuntimeVariable.curPlayMode, PlayRuntimeVariable.currentPlayType, "", context);
		// tip picks the path: -1 shows the no-network toast; 2 asks first and resumes only on OK;
		// 1 shows a notice dialog and resumes; any other value resumes directly.
		if (tip == -1) {
			Toast.makeText(context, R.string.play_no_net, Toast.LENGTH_SHORT).show();
		} else if (tip == 2) {
			FlowRemindDialog dialog = new FlowRemindDialog(context, R.style.remind_DialogTheme, 0);
			dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
				@Override
				public void SetClick(boolean isOk) {
					if (isOk) {
						resume();
					}
				}
			});
			dialog.show();
		} else {
			if (tip == 1) {
				new FlowRemindDialog(context, R.style.remind_DialogTheme, 1).show();
			}
			resume();
		}
	}

	/** 手机接着播当前内容 */
	private void resume() {
		MyPlayer.getInstance(getContext()).mPlay(PlayRuntimeVariable.curPlayMode, PlayRuntimeVariable.currentPlayType,
				Constants.curLocalMusic, 1);
	}
}
