/*
 * Runs background audio playback driven by broadcasts from the play page. URLs containing "m3u8"
 * go to the Vitamio player and all other URLs go to the platform MediaPlayer. PlayStatesListener
 * reads a state code and URL from each broadcast and calls start, stopplay, pause or seek. Each
 * path reports back by posting a state code to MyHandler, which rebroadcasts it on the service's
 * own action. The paths share the static isRun flag, which gates the one-second progress loop, and
 * PlayRuntimeVariable.curPlayStatus (1 playing, 2 paused, 0 stopped). onStart must run before any
 * command arrives, because it registers the receiver.
 */
package com.dravovel.xxyt.components.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.dravovel.xxyt.user_action.LivePlayProxy;
import com.dravovel.xxyt.user_action.VideoTrackerHelper;
import com.dravovel.xxyt.user_action.VodPlayProxy;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.service.PlayRuntimeVariable;
import com.dravovel.xxyt.customLog.MyLog;

import io.vov.vitamio.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放服务
 */
public class XlPlayerService extends Service {
	/**
	 * Starts as an empty string, so the equals check in the receiver and isHls both work before
	 * the first play; isHls returns false for it, so the on-demand branches are chosen.
	 */
	private String curPlayUrl = "";// 播放地址
	private MediaPlayer hlsPlayer;// 播放控件
	private Intent broadcastIntent;// 发送广播Intent
	private PlayStatesListener receiver;// 广播接收者
	/**
	 * Kept apart from the state codes 20, 21, 27 and 50, so removeMessages in onDestroy cancels
	 * only the progress loop.
	 */
	private static final int UPDATE_PROGRESS = 1111;// 更新播放进度
	private android.media.MediaPlayer mediaPlayer;
	private AudioManager mAm;
	private MyHandler handler;
	/**
	 * Static and shared; it is cleared before a source switch so a queued progress tick ends
	 * without rescheduling, and set again by the prepared listeners.
	 */
	public static Boolean isRun = true;// 标示播放处于工作状态
	/**
	 * Each tracker proxy is created at most once, on the first live or first on-demand URL, and
	 * then reused for later tracks of that kind.
	 */
	LivePlayProxy livePlayProxy;
	VodPlayProxy vodPlayProxy;

	/**
	 * 处理onBind()事件
	 */
	public IBinder onBind(Intent intent) {
		// Started-only service; binding is not supported.
		return null;
	}

	/**
	 * 处理onStart()事件
	 */
	@Override
	@SuppressLint("NewApi")
	public void onStart(Intent intent, int startId) {

		// 动作过滤，接收播放页发送的播放状态；每次 startService 都会再走这里，只留一个接收者
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new PlayStatesListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction("yt_broadcast.originator.playpage");
		// 只收本应用的播放命令：API 33 起用 NOT_EXPORTED，之前用只有本应用持有的签名权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	private void initVideoTracker() {
		// The callback tags the VideoInfo from curPlayUrl, so curPlayUrl must already hold the new
		// URL; start assigns it before calling here.
		VideoInfo videoInfo =VideoTrackerHelper.getInstance(this).getVodVideoInfo(new VideoTrackerHelper.IVideoInfo() {
			@Override
			public void buildVideoInfo(VideoInfo videoInfo) {
				if (isHls(curPlayUrl)) {
					videoInfo.VideoTag = "直播";
				} else {
					videoInfo.VideoTag = "点播";
				}
			}
		});
		// 直播地址且尚未创建直播统计代理
		if (isHls(curPlayUrl) && livePlayProxy == null) {

			// Frame rate and bitrate are always reported as 0 to the live tracker.
			LiveMetaInfo mLiveMetaInfo = new LiveMetaInfo();//META静态信息
			ILiveInfoProvider mLiveInfoProvider = new ILiveInfoProvider() {
				@Override
				public double getFramesPerSecond() {
					// 实时帧率
					return 0;
				}
				@Override
				public double getBitrate() {
					// 实时码率
					return 0;
				}
			};
			livePlayProxy = new LivePlayProxy(this, videoInfo, mLiveInfoProvider, mLiveMetaInfo);
			MyLog.e("直播", "create LivePlayProxy");
		} else if (!isHls(curPlayUrl) && vodPlayProxy == null) {
			// The on-demand provider reports 0 for position, frame rate and bitrate; real duration
			// is supplied later through endPreparing.
			VodMetaInfo mVodMetaInfo = new VodMetaInfo();//META静态信息
			IVodInfoProvider mVodInfoProvider = new IVodInfoProvider() {
				@Override
				public double getPosition() {
					// 播放位置
					return 0;
				}
				@Override
				public double getFramesPerSecond() {
					// 实时帧率
					return 0;
				}
				@Override
				public double getBitrate() {
					// 实时码率
					return 0;
				}
			};
			vodPlayProxy = new VodPlayProxy(this, videoInfo, mVodInfoProvider, mVodMetaInfo);
			MyLog.e("点播", "create VodPlayProxy");
		}
	}

	/**
	 * 处理onCreate()事件
	 */
	@Override
	public void onCreate() {
		handler = new MyHandler();
	}

	/**
	 * 播放资源初始化
	 */
	private void start(String url) {

		// The Vitamio player is created once and reused; reset() below clears it before each new
		// HLS source.
		if (hlsPlayer == null) {
			hlsPlayer = new MediaPlayer(this);
		}

		// Clearing the flag first makes any pending progress tick stop its chain before the new
		// source is prepared.
		isRun = false;// 线程循环标示
		curPlayUrl = url;
		initVideoTracker();
		// The platform player is fully released on every switch, while the HLS player is only
		// paused so it can be reset and reused.
		if (mediaPlayer != null) {
			isRun = false;
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (hlsPlayer != null && hlsPlayer.isPlaying()) {
			hlsPlayer.pause();
		}

		if (isHls(url)) {
			try {
				hlsPlayer.reset();
				hlsPlayer.setDataSource(curPlayUrl);
				hlsPlayer.prepareAsync();
				hlsPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// After preparation: play, restart the progress loop after 1 s and
						// broadcast code 20 with the URL.
						mp.start();
						isRun = true;
						handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
						handler.sendEmptyMessage(20);
					}
				});

				hlsPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						switch (what) {
							// When the file opens, Vitamio sets up its audio track and is handed
							// back the buffer size; returning true marks every info event as
							// handled.
							case MediaPlayer.MEDIA_INFO_FILE_OPEN_OK:
								long buffersize = mp.audioTrackInit();
								mp.audioInitedOk(buffersize);
								break;
						}
						return true;
					}
				});

				hlsPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// HLS completion only ends the progress loop; unlike on-demand playback,
						// it sends no playlist broadcast.
						isRun = false;
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The same track snapshot is copied from the static Constants fields on both branches
			// and on resume in the receiver.
			Constants.soundBoxInfo.setCurrUrl(curPlayUrl);
			Constants.soundBoxInfo.setColumnName(Constants.curColumnName);
			if(Constants.curSong != null){
				Constants.soundBoxInfo.setSongId(Constants.curSong.getSongId());
			}
			Constants.soundBoxInfo.setSongPicUrl(Constants.curPlayLogo);
			Constants.soundBoxInfo.setColumnId(Constants.curColumnId);
			Constants.soundBoxInfo.setSongName(Constants.curSongName);

		} else {
			playDemandMusic(curPlayUrl);

			Constants.soundBoxInfo.setCurrUrl(curPlayUrl);
			Constants.soundBoxInfo.setColumnName(Constants.curColumnName);
			if(Constants.curSong != null){
				Constants.soundBoxInfo.setSongId(Constants.curSong.getSongId());
			}
			Constants.soundBoxInfo.setSongPicUrl(Constants.curPlayLogo);
			Constants.soundBoxInfo.setColumnId(Constants.curColumnId);
			Constants.soundBoxInfo.setSongName(Constants.curSongName);

		}

	}

	/**
	 * 停止播放，state 为停止后的播放状态
	 */
	private void stopplay(int state) {

		// The new status and the code 21 broadcast go out before pausing. Neither player is
		// released, so a later command can still use it.
		PlayRuntimeVariable.curPlayStatus = state;
		handler.sendEmptyMessage(21);

		if (isHls(curPlayUrl)) {
			if (hlsPlayer != null) {
				/* 暂停播放 */
				hlsPlayer.pause();
			}
		} else if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * For example, ".../live.m3u8?x=1" gives true because "m3u8" may appear anywhere in the URL;
	 * null or "" gives false.
	 */
	public boolean isHls(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		} else if (url.contains("m3u8")) {
			return true;
		} else {
			return false;
		}
	}

	// 点播播放
	private void playDemandMusic(String url) {
		isRun = false;// 线程循环标示

		// When paused (status 2) with an existing player, playback resumes in place; otherwise a
		// new player is built from the URL.
		if (mediaPlayer != null && PlayRuntimeVariable.curPlayStatus == 2) {
			mediaPlayer.start();
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (url == null) {
				return;
			}
			Uri myUri = Uri.parse(url); // initialize Uri here
			mediaPlayer = new android.media.MediaPlayer();

			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// A partial wake lock keeps the CPU running during playback with the screen off.
			mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

			try {
				if (url.startsWith("http://")) {
					mediaPlayer.setDataSource(url);
				} else {
					mediaPlayer.setDataSource(this, myUri);
				}
				mediaPlayer.prepareAsync();

			} catch (Exception e) {
				e.printStackTrace();
				// A setup failure is broadcast as stopped (code 21) so the page can update.
				handler.sendEmptyMessage(21);
			}
		}

		if(!isHls(curPlayUrl)){
			vodPlayProxy.beginPreparing();	// 启动视频预处理，得到视频的基本信息
		}

		mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(android.media.MediaPlayer pMP) {
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}
				// The progress loop restarts only for the ON_DEMAND play type, but code 20 is
				// broadcast either way.
				if (PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.ON_DEMAND) { // 点播
					isRun = true;// 线程循环标示
					handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
				}

				handler.sendEmptyMessage(20);

				if(!isHls(curPlayUrl)){
					VodMetaInfo mVodInfo = new VodMetaInfo();
					// Duration in milliseconds from the prepared player completes the tracker
					// metadata begun by beginPreparing.
					mVodInfo.videoDuration=pMP.getDuration();
					mVodInfo.setIsBitrateChangeable(false);
					vodPlayProxy.endPreparing(true, mVodInfo);	// 结束视频预处理
				}
			}
		});

		mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer pMP) {

				// Completion broadcasts on the playlist action; this service does not choose the
				// next track itself.
				Intent intent = new Intent("yt_broadcast.originator.playlist");
				sendBroadcast(intent);

				if(!isHls(curPlayUrl)){
					vodPlayProxy.endPlay(true);	// 结束视频播放
					vodPlayProxy.onStateChanged("stopped"); // 视频播放状态
				}
			}
		});


		mediaPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(android.media.MediaPlayer pMP) {
				vodPlayProxy.onStateChanged("seeking");
			}
		});


		mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer pMP, int pWhat, int pExtra) {
				if(!isHls(curPlayUrl)){
					vodPlayProxy.endPlay(false);	// 结束视频播放
					vodPlayProxy.onStateChanged("stopped"); // 视频播放状态
				}
				// The player is released and set to null, which is why the seek command checks
				// mediaPlayer for null.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				handler.sendEmptyMessage(21);
				return false;
			}
		});

	}

	/**
	 * 处理onDestroy()事件
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// stopplay records status 0 and broadcasts code 21 before the players are stopped and the
		// receiver is removed.
		stopplay(0);
		// Drops a pending tick so the handler does not read player positions after destroy.
		handler.removeMessages(UPDATE_PROGRESS);
		unregisterReceiver(receiver);
		PlayRuntimeVariable.curPlayStatus = 0;

		if (isHls(curPlayUrl)) {
			if (hlsPlayer != null) {
				hlsPlayer.stop();
			}
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	// 同步当前播放状态
	private class PlayStatesListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context pContext, Intent pIntent) {

			synchronized (this) {

				// Runs on every command so a tracker proxy for the current URL type exists before
				// any case uses it.
				initVideoTracker();

				// The extras hold a map under "yt_broadcast_key" with an Integer "yt_play_states"
				// and optional "url" and "yt_position" entries.
				Map<String, Object> map = (HashMap<String, Object>) pIntent.getExtras().get("yt_broadcast_key");
				// 当前播放状态
				Object playStatesObject = map.get("yt_play_states");
				if (null != playStatesObject) {
					Integer stateCode = (Integer) (playStatesObject);
					switch (stateCode) {
						case 20:// 播放开始
							// 根据播放器当前播放状态，更新播放状态
							String playUrl = String.valueOf(map.get("url"));
							MyLog.i("server_port", "playUrl---" + playUrl);
							MyLog.i("server_port", "curPlayUrl---" + curPlayUrl);
							// For the same URL, playback resumes only from pause (status 2);
							// otherwise nothing is restarted, though the status still becomes 1
							// below.
							if (curPlayUrl.equals(playUrl)) { // 存在播放地址且相同
								if (PlayRuntimeVariable.curPlayStatus == 2) {
									if (isHls(curPlayUrl)) {
										hlsPlayer.start();
										livePlayProxy.onStateChanged("playing");
									} else {
										mediaPlayer.start();
										vodPlayProxy.onStateChanged("playing");
									}

									Constants.soundBoxInfo.setCurrUrl(curPlayUrl);
									Constants.soundBoxInfo.setColumnName(Constants.curColumnName);
									if(Constants.curSong != null){
										Constants.soundBoxInfo.setSongId(Constants.curSong.getSongId());
									}
									Constants.soundBoxInfo.setSongPicUrl(Constants.curPlayLogo);
									Constants.soundBoxInfo.setColumnId(Constants.curColumnId);
									Constants.soundBoxInfo.setSongName(Constants.curSongName);

									handler.sendEmptyMessage(20);
								}
							} else {
								curPlayUrl = playUrl;
								start(curPlayUrl);

							}
							// Any play command sets status 1, whether it resumed, restarted or
							// changed nothing.
							PlayRuntimeVariable.curPlayStatus = 1;
							break;
						case 21:// 播放停止
							stopplay(0);
							break;
						case 27: // 暂停
							if (isHls(curPlayUrl)) {
								if (hlsPlayer != null) {
									/* 暂停播放 */
									hlsPlayer.pause();
									livePlayProxy.onStateChanged("paused");
								}
							} else {
								if (mediaPlayer != null) {
									mediaPlayer.pause();
								}
								vodPlayProxy.onStateChanged("paused");
							}

							// Status 2 is what the play command and playDemandMusic check to
							// resume in place instead of reloading.
							PlayRuntimeVariable.curPlayStatus = 2;
							// 发送状态变化信息
							handler.sendEmptyMessage(27);

							break;
						case 70:// 快进快退
							MyLog.i("server_port", "快进快退>>>>");
							if (!isHls(curPlayUrl) && mediaPlayer == null) {// 点播出错后播放器已释放
								break;
							}
							Object position = map.get("yt_position");
							// 按百分比跳转，之后执行播放
							if (null != playStatesObject && !"".equals(position)) {
								// For example, "25" with a 240000 ms duration seeks to 240000 * 25
								// / 100 = 60000 ms.
								int percent = Integer.valueOf(position.toString());
								if (isHls(curPlayUrl)) {
									int seekPosition = (int) hlsPlayer.getDuration() * percent / 100;
									hlsPlayer.seekTo(seekPosition);
								} else {
									int seekPosition = mediaPlayer.getDuration() * percent / 100;
									mediaPlayer.seekTo(seekPosition);
								}

							}
							MyLog.i("server_port", "快进快退后播放");

							// A seek always resumes playback and broadcasts code 20, even if
							// playback was paused; curPlayStatus is left unchanged.
							if (isHls(curPlayUrl)) {
								hlsPlayer.start();
							} else {
								mediaPlayer.start();
							}
							handler.sendEmptyMessage(20);
							break;
					}
				}
			}
		}

	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh map is built per message. Every state goes out on the same action under
			// "yt_broadcast_key", and only code 20 carries the URL and a true update flag.
			HashMap<String, Object> stateMap = new HashMap<String, Object>();
			switch (msg.what) {
				case 20:// 开始播放，广播播放地址和播放状态
					stateMap.put("yt_play_states", 20);
					stateMap.put("yt_update_flag", true);
					stateMap.put("url", curPlayUrl);

					broadcastIntent = new Intent("yt_broadcast.originator.XPlayerService");
					broadcastIntent.putExtra("yt_broadcast_key", stateMap);
					sendBroadcast(broadcastIntent);
					break;
				case 21:// 结束播放，广播停止状态
					stateMap.put("yt_play_states", 21);
					stateMap.put("yt_update_flag", false);
					broadcastIntent = new Intent("yt_broadcast.originator.XPlayerService");
					broadcastIntent.putExtra("yt_broadcast_key", stateMap);
					sendBroadcast(broadcastIntent);
					break;
				case 27:// 暂停，广播暂停状态
					stateMap.put("yt_play_states", 27);
					stateMap.put("yt_update_flag", false);

					broadcastIntent = new Intent("yt_broadcast.originator.XPlayerService");
					broadcastIntent.putExtra("yt_broadcast_key", stateMap);
					sendBroadcast(broadcastIntent);

					break;

				case 50:// 广播状态50
					stateMap.put("yt_play_states", 50);
					stateMap.put("yt_update_flag", false);

					broadcastIntent = new Intent("yt_broadcast.originator.XPlayerService");
					broadcastIntent.putExtra("yt_broadcast_key", stateMap);
					sendBroadcast(broadcastIntent);

					break;

				case UPDATE_PROGRESS:// 播放进度更新广播
					// Each tick schedules the next one 1 s later while isRun holds; once it is
					// false the chain ends.
					if (isRun) {
						long position = 0;
						long total = 0;

						if (isHls(curPlayUrl)) {
							position = hlsPlayer.getCurrentPosition();
							total = hlsPlayer.getDuration();
						} else {
							// If the on-demand player was released after an error, position and
							// total are both broadcast as 0.
							if (mediaPlayer != null) {
								position = mediaPlayer.getCurrentPosition();
								total = mediaPlayer.getDuration();
							}
						}
						Intent intent = new Intent("yt_com.solvitor.player.progress");
						Bundle mBundle = new Bundle();
						// Position and total are sent as millisecond strings, for example "60000"
						// and "240000".
						mBundle.putString("yt_position", position + "");
						mBundle.putString("yt_total", total + "");
						intent.putExtras(mBundle);
						sendBroadcast(intent);
						handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
					}

					break;

			}

		}
	}

}
