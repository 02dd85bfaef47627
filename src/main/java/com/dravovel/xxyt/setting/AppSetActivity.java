/*
 * Runs a settings screen with switches for mobile-network playback and a sleep timer, a choice of
 * timer length, a cache cleaner and links to account and about screens. Click handlers change the
 * public static fields first, then post Handler messages that save the value through the
 * application object and redraw the icons, so all view work runs inside handleMessage. A
 * "xxyt_TIMER" broadcast posts UP_TIME_RESIDUE, which redraws the remaining time as allTimer minus
 * DigitalClocks.timers. onResume measures the cache, which also records the path the clear action
 * deletes. The receiver registered in LoadFram is released in onDestroy.
 */
package com.dravovel.xxyt.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xxyt.CntCenteApp;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.about.AboutMeActivity;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.common.DigitalClocks;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.main1.MainSettingActivity;
import com.dravovel.xxyt.mycloudbox.LoginActivity;
import com.dravovel.xxyt.mymsg.MyMsgActivity;
import com.dravovel.xxyt.user_action.UploadUserAction;
import com.dravovel.xxyt.util.DeviceUtil;
import com.dravovel.xxyt.util.DialogUtils;
import com.dravovel.xxyt.view.PlayButtomView;
import com.dravovel.xxyt.view.SettingTopView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

public class AppSetActivity extends CActivity implements View.OnClickListener {
	private RelativeLayout app_set_g;
	private RelativeLayout app_set_x;
	private RelativeLayout app_set_z;
	private RelativeLayout app_set_q;
	private RelativeLayout app_set_about;
	private ImageView network_is_open;
	/**
	 * Loaded from the saved setting in LoadFram, then forced to false when the current device id
	 * differs from LOCAL_PLAY_FLAG.
	 */
	public static boolean is_open_network;
	private ImageView timer_is_open;
	/**
	 * Held only in memory: no code here saves or loads it, so each new process starts with the
	 * timer off.
	 */
	public static boolean is_open_timer = false;
	private RelativeLayout app_set_time;
	private RelativeLayout timer_1;
	private RelativeLayout timer_2;
	private RelativeLayout timer_3;
	private RelativeLayout timer_4;
	/**
	 * Timer length in seconds; the default of 1800 matches type "2".
	 */
	public static int allTimer = 30 * 60;
	/**
	 * Values "1" to "4" choose 10, 30, 60 or 90 minutes in setTimerImage and are saved under
	 * TIMER_TYPE_SET.
	 */
	public static String type = "2";
	private ImageView timer_10_image;
	private ImageView timer_30_image;
	private ImageView timer_60_image;
	private ImageView timer_90_image;
	private TextView timer_residue;

	public CntCenteApp centeApp;

	private SettingTopView topView;
	private TextView save_image_size_text;
	private PlayButtomView buttomView;
	
	private MyBroadcastReciver broadcastReciver;
	
	private static final int CLEAN_SAVE_IMAGE = 805;
	private static final int UP_SAVE_IMAGE_SIZE = 806;
	
	private static final int UP_TIME_RESIDUE = 1004;
	
	private String save_image_Path;
	
	/**
	 * Size in MB as returned by getDirSize, shown through formatSize.
	 */
	private double save_image_size ;
	
	/**
	 * Built without a Looper argument, so it uses the looper of the thread that creates the
	 * activity, and every view update below runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UP_TIME_RESIDUE:
				// Example: allTimer 1800 and 1750 counted seconds give 50, shown as "00:50"; a
				// negative result shows "00:00".
				timer_residue.setText(secToTime(allTimer-DigitalClocks.timers));
				break;
			case 1001:
				// Saved before the redraw, so the stored value and the icon match the flag already
				// flipped in onClick.
				centeApp.SaveIsOK("IS_OPEN_NETWORK_SET", is_open_network);
			    setNetWorkOpen();
				break;
			case 1002:
				setTimerOpen();
				break;
			case 1003:
				// Passing false makes setTimerImage set allTimer even while the timer runs;
				// zeroing the counter then restarts the countdown from the new length.
				centeApp.SaveSlotId("TIMER_TYPE_SET", type);
				setTimerImage(type, false);
				DigitalClocks.timers = 0;
				break;
			case CLEAN_SAVE_IMAGE:
				// Shows the wait dialog only if one is not already up.
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(AppSetActivity.this, "清除中，请稍候...",
							-1L);
				}
				// A size of 0 skips the delete and counts as success. The label is reset to "0.00MB"
				// only on a zero size or a full delete; after a failed one it shows what is left. The
				// path comes from the last getDiskCacheDir call, which onResume triggers.
				if(save_image_size == 0 || deleteDir(new File(save_image_Path))) {
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					Toast.makeText(AppSetActivity.this, "图片缓存清除成功", Toast.LENGTH_SHORT).show();
					save_image_size = 0;
					save_image_size_text.setText(formatSize(save_image_size) + "MB");
				} else {
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					Toast.makeText(AppSetActivity.this, "图片缓存清除失败", Toast.LENGTH_SHORT).show();
					// After a partial delete the size is measured again, so the label shows what
					// is left.
					handler.sendEmptyMessage(UP_SAVE_IMAGE_SIZE);
				}
				break;
				
			case UP_SAVE_IMAGE_SIZE:
				// Besides returning the size, this call stores save_image_Path, which
				// CLEAN_SAVE_IMAGE later deletes.
				save_image_size = getDiskCacheDir(AppSetActivity.this);
				save_image_size_text.setText(formatSize(save_image_size) + "MB");
				break;
			}
		}
	};

	@Override
	protected void LoadFram() {
		setContentView(R.layout.app_set_activity);
		centeApp = (CntCenteApp) getApplication();
		app_set_g = (RelativeLayout) findViewById(R.id.app_set_g);
		app_set_g.setOnClickListener(this);
		app_set_x = (RelativeLayout) findViewById(R.id.app_set_x);
		app_set_x.setOnClickListener(this);
		app_set_z = (RelativeLayout) findViewById(R.id.app_set_z);
		app_set_z.setOnClickListener(this);
		app_set_q = (RelativeLayout) findViewById(R.id.app_set_q);
		app_set_q.setOnClickListener(this);
		app_set_about = (RelativeLayout) findViewById(R.id.app_set_about);
		app_set_about.setOnClickListener(this);
		network_is_open = (ImageView) findViewById(R.id.network_is_open);
		network_is_open.setOnClickListener(this);
		timer_is_open = (ImageView) findViewById(R.id.timer_is_open);
		timer_is_open.setOnClickListener(this);
		app_set_time = (RelativeLayout) findViewById(R.id.app_set_time);
		timer_1 = (RelativeLayout) findViewById(R.id.timer_1);
		timer_1.setOnClickListener(this);
		timer_2 = (RelativeLayout) findViewById(R.id.timer_2);
		timer_2.setOnClickListener(this);
		timer_3 = (RelativeLayout) findViewById(R.id.timer_3);
		timer_3.setOnClickListener(this);
		timer_4 = (RelativeLayout) findViewById(R.id.timer_4);
		timer_4.setOnClickListener(this);
		timer_10_image = (ImageView) findViewById(R.id.timer_10_image);
		timer_30_image = (ImageView) findViewById(R.id.timer_30_image);
		timer_60_image = (ImageView) findViewById(R.id.timer_60_image);
		timer_90_image = (ImageView) findViewById(R.id.timer_90_image);
		timer_residue = (TextView) findViewById(R.id.timer_residue);
		save_image_size_text = (TextView) findViewById(R.id.save_image_size_text);

		topView = (SettingTopView) findViewById(R.id.top_view);
		topView.setTitleStr("设置");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onBackClick() {
				finish();
				overridePendingTransition(0, R.anim.new_push_right_out);
			}

		});

		is_open_network = centeApp.GetIsOK("IS_OPEN_NETWORK_SET", false);
		type = centeApp.GetStrings("TIMER_TYPE_SET", "2");
		// While another device is playing, both switches show off; the network flag is changed
		// only in memory here and is not saved.
		if(!DeviceUtil.getInstance(this).getCurDeviceId().equals(
				Constants.LOCAL_PLAY_FLAG)){
			is_open_network = false;
			is_open_timer = false;
		}
		// isInit true keeps allTimer if the timer is already running, so reopening the screen
		// leaves a running countdown's length as it was.
		setTimerImage(type, true);
		setTimerOpen();
		setNetWorkOpen();
		
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		broadcastReciver = new MyBroadcastReciver();
		// Registered here and released in onDestroy, so remaining-time updates arrive for the
		// whole life of the activity, including while paused.
		IntentFilter intentFilter = new IntentFilter("xxyt_TIMER");
		registerReceiver(broadcastReciver, intentFilter);

	}

	private void setNetWorkOpen() {
		if (is_open_network) {
			network_is_open.setImageResource(R.drawable.open_yes);
		} else {
			network_is_open.setImageResource(R.drawable.open_no);
		}
	}

	/**
	 * The length picker and the remaining-time label are shown only while the timer is on.
	 */
	private void setTimerOpen() {
		if (is_open_timer) {
			app_set_time.setVisibility(View.VISIBLE);
			timer_is_open.setImageResource(R.drawable.open_yes);
			timer_residue.setVisibility(View.VISIBLE);
		} else {
			app_set_time.setVisibility(View.GONE);
			timer_is_open.setImageResource(R.drawable.open_no);
			timer_residue.setVisibility(View.GONE);
		}

	}

	/**
	 * A type other than "1" to "4" leaves the icons and allTimer as they are, but the label is
	 * still rewritten.
	 */
	private void setTimerImage(String types, boolean isInit) {
		if (types.equals("1")) {
			if (isInit) {
				if (!is_open_timer)
					allTimer = 10 * 60;
			} else
				allTimer = 10 * 60;
			timer_10_image.setImageResource(R.drawable.timer_yes);
			timer_30_image.setImageResource(R.drawable.timer_no);
			timer_60_image.setImageResource(R.drawable.timer_no);
			timer_90_image.setImageResource(R.drawable.timer_no);
		} else if (types.equals("2")) {
			if (isInit) {
				if (!is_open_timer)
					allTimer = 30 * 60;
			} else
				allTimer = 30 * 60;
			timer_10_image.setImageResource(R.drawable.timer_no);
			timer_30_image.setImageResource(R.drawable.timer_yes);
			timer_60_image.setImageResource(R.drawable.timer_no);
			timer_90_image.setImageResource(R.drawable.timer_no);
		} else if (types.equals("3")) {
			if (isInit) {
				if (!is_open_timer)
					allTimer = 60 * 60;
			} else
				allTimer = 60 * 60;
			timer_10_image.setImageResource(R.drawable.timer_no);
			timer_30_image.setImageResource(R.drawable.timer_no);
			timer_60_image.setImageResource(R.drawable.timer_yes);
			timer_90_image.setImageResource(R.drawable.timer_no);
		} else if (types.equals("4")) {
			if (isInit) {
				if (!is_open_timer)
					allTimer = 90 * 60;
			} else
				allTimer = 90 * 60;
			timer_10_image.setImageResource(R.drawable.timer_no);
			timer_30_image.setImageResource(R.drawable.timer_no);
			timer_60_image.setImageResource(R.drawable.timer_no);
			timer_90_image.setImageResource(R.drawable.timer_yes);
		}
		// Shows the full length; later broadcasts replace it with the time left.
		timer_residue.setText(secToTime(allTimer));
	}

	/**
	 * 
	 * @param time
	 *            -秒
	 * @return 时间字符串
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 to two digits, so 5 becomes "05"; negative numbers and numbers of 10 or more are
	 * printed as they are.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.app_set_g:
			// A user counts as logged in only when the flag is set and userMode is not null;
			// otherwise the login screen opens.
			if (!Constants.isLogin || Constants.userMode == null) {
				loginInfo();
				break;
			}
			MobclickAgent.onEvent(this, "user_action_editInfo");
			UploadUserAction.MobileAppTracker("个人中心", "", "设置",
					AppSetActivity.this);
			MyLog.e("MobileAppTracker", "个人中心");
			if (Constants.isLogin) {
				intent = new Intent();
				intent.setClass(this, MyMsgActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.app_set_x:
			if (!Constants.isLogin || Constants.userMode == null) {
				loginInfo();
			} else {
				intent = new Intent();
				intent.setClass(this, AmendPassActivity.class);
				startActivity(intent);
			}
			// Tracked whether or not the user was logged in; the app_set_z case below tracks only
			// after the screen opens.
			UploadUserAction.MobileAppTracker("修改密码", "", "设置",
					AppSetActivity.this);
			MyLog.e("MobileAppTracker", "修改密码");
			break;
		case R.id.app_set_z:
			if (!Constants.isLogin || Constants.userMode == null) {
				loginInfo();
			} else {
				intent = new Intent();
				intent.putExtra("TAG", "1");
				intent.setClass(this, MainSettingActivity.class);
				startActivity(intent);
				UploadUserAction.MobileAppTracker("自定义板块选择", "", "设置",
						AppSetActivity.this);
				MyLog.e("MobileAppTracker", "自定义板块选择");
			}
			break;
		case R.id.network_is_open:
			// This switch cannot be changed while another device is playing.
			if(!DeviceUtil.getInstance(this).getCurDeviceId().equals(
					Constants.LOCAL_PLAY_FLAG)){
				Toast.makeText(this, "正在云听宝播放，此项不可操作", Toast.LENGTH_SHORT)
				.show();
			}else{		
				if (is_open_network) {
					is_open_network = false;
					UploadUserAction.MobileAppTracker("使用2G/3G/4G网络播放",
							"Off", "设置", AppSetActivity.this);
				} else {
					is_open_network = true;
					UploadUserAction.MobileAppTracker("使用2G/3G/4G网络播放", "On",
							"设置", AppSetActivity.this);
				}
				MyLog.e("MobileAppTracker", "使用2G/3G...播放");
				handler.sendEmptyMessage(1001);
			}
			break;
		case R.id.app_set_q:
			// Runs through the handler, so the wait dialog and the delete both happen on the
			// handler's thread.
			handler.sendEmptyMessage(CLEAN_SAVE_IMAGE);
			UploadUserAction.MobileAppTracker("清理缓存", "", "设置", AppSetActivity.this);
			MyLog.e("MobileAppTracker", "清理缓存");
			
			break;
		case R.id.timer_is_open:
			if(!DeviceUtil.getInstance(this).getCurDeviceId().equals(
					Constants.LOCAL_PLAY_FLAG)){
				Toast.makeText(this, "正在云听宝播放，此项不可操作", Toast.LENGTH_SHORT)
				.show();
			}else{		
				if (is_open_timer) {
					is_open_timer = false;
					UploadUserAction.MobileAppTracker("定时关闭", "Off", "设置",
							AppSetActivity.this);
				} else {
					is_open_timer = true;
					// Turning the timer on clears the elapsed counter, so the countdown starts
					// from the full allTimer.
					DigitalClocks.timers = 0;
					UploadUserAction.MobileAppTracker("定时关闭", "On", "设置",
							AppSetActivity.this);
				}
				MyLog.e("MobileAppTracker", "定时关闭");
				handler.sendEmptyMessage(1002);
			}
			break;
		case R.id.timer_1:
			// Only the type changes here; message 1003 saves it and resets the timer.
			type = "1";
			handler.sendEmptyMessage(1003);
			break;
		case R.id.timer_2:
			type = "2";
			handler.sendEmptyMessage(1003);
			break;
		case R.id.timer_3:
			type = "3";
			handler.sendEmptyMessage(1003);
			break;
		case R.id.timer_4:
			type = "4";
			handler.sendEmptyMessage(1003);
			break;
		case R.id.app_set_about:
			MobclickAgent.onEvent(this, "user_action_aboutUs");
			UploadUserAction.MobileAppTracker("关于", "", "设置", AppSetActivity.this);
			MyLog.e("MobileAppTracker", "关于");
			intent = new Intent();
			intent.setClass(this, AboutMeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.new_push_right_in,
					R.anim.new_push_left_out);
			break;
		}
	}

	private void loginInfo() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Refreshes the cache size and path on every return to the screen, and registers the
		// bottom view's receiver, which onPause cancels.
		handler.sendEmptyMessage(UP_SAVE_IMAGE_SIZE);
		if(buttomView!=null)
			buttomView.registBrocast();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(buttomView!=null)
			buttomView.CancalReceiver();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Setting the field to null after unregistering prevents a second unregister.
		if(broadcastReciver!=null){
			unregisterReceiver(broadcastReciver);
			broadcastReciver=null;
		}
		super.onDestroy();
	}
	
	//格式化存储容量
		public String formatSize(double size) {
			// Two decimal places with at least one integer digit: 0 gives "0.00" and 3.14159 gives
			// "3.14".
			DecimalFormat df = new DecimalFormat("######0.00");
			return df.format(size);
		}
	
	 // 删除指定文件夹下所有文件  
    // param dir 要删除的文件或文件夹  
    private static boolean deleteDir(File dir) {  
        // Deletes depth-first and stops at the first child that fails, leaving the remaining
        // files; the directory passed in is deleted too.
        if (dir.isDirectory()) {  
            String[] children = dir.list();  
	        for (int i=0; i<children.length; i++) {  
	            boolean success = deleteDir(new File(dir, children[i]));  
	            if (!success) {  
	                return false;  
	            }  
	        }  
        }  
        // 目录此时为空，可以删除  
        return dir.delete();  
    }  
    
    //计算文件夹大小（MB）
    public static double getDirSize(File file) {  
    	// Sums file lengths as MB, so 1,572,864 bytes counts as 1.5. A path that does not exist
    	// counts as 0.
    	double size = 0;  
    	if (file.exists()) {  
    		if (file.isDirectory()) {  
    			File[] children = file.listFiles();  
    			for (File f : children)  
    				size += getDirSize(f); 
    		} else {
    			size = file.length() / 1024.0 / 1024.0;
    		}
    	}
    	return size;  
    }  
	    
	//记录磁盘缓存目录的路径，并返回其大小（MB）
	public  double getDiskCacheDir(Context context) {  
		// Uses the external cache directory when storage is mounted and that directory exists,
		// otherwise the internal cache directory. The stored path ends in a separator.
		double size = 0;  
		try {  
	        String cachePath; 
	        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
	            cachePath = context.getExternalCacheDir().getPath();  
	        } else {  
	            cachePath = context.getCacheDir().getPath();  
	        }  
	        save_image_Path = cachePath + File.separator;
		} catch (Exception e) {
			// If an exception is thrown, returns 0 and leaves save_image_Path as it was.
			return size;
		}
		size = getDirSize(new File(save_image_Path));
        return size;
    } 
	
	
	/**
	 * Only posts a message, so the label is updated by the handler and not inside onReceive.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("xxyt_TIMER")) {
				handler.sendEmptyMessage(UP_TIME_RESIDUE);
			}
		}
	}
}
