/*
 * Plays audio on commands broadcast by the play page. URLs ending in m3u8 go to
 * AndroidMediaPlayer, and every other URL goes to android.media.MediaPlayer. onStart registers
 * PlayStatesListener, which reads the command map, switches on the status code and calls start,
 * stopplay, pause or seek logic. MyHandler turns the resulting codes into broadcasts under
 * BROAD_ORIGINATOR_XPlayerService and performs the delayed MediaPlayer release. State is shared
 * through the static isRun flag, which drives the progress thread in run(), and through
 * PlayRuntimeVariable's status fields. onCreate must run before any broadcast because it builds
 * the handler.
 */
package com.solvitor.player.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import au.notzed.jjmpeg.mediaplayer.AndroidMediaPlayer;

import com.dravovel.xxyt.service.PlayRuntimeVariable;
import com.solvitor.player.constant.PlayerConstant;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放服务
 */

public class XlPlayerService extends Service implements Runnable {
	/**
	 * Non-HLS player. It is set to null after each release, so a null check here means "no
	 * MediaPlayer". The progress thread reads this field concurrently.
	 */
	private MediaPlayer mediaPlayer;
	// 以线程的标记以后退出用
	public static Boolean isRun = true;
	// 当前播放地址url
	private String curPlayUrl = "";

	private MyOnAudioFocusChangeListener mListener;
	private AudioManager mAm;

	/**
	 * Created in onCreate on the main thread, so every handleMessage and every delayed release
	 * runs on the main looper in posting order.
	 */
	private MyHandler handler;
	/**
	 * Replaced with a fresh Intent for every outgoing status broadcast.
	 */
	private Intent broadcastIntent;

	/**
	 * Player for m3u8 URLs. Switching URL calls Stop on it but keeps the reference until a new HLS
	 * URL replaces it.
	 */
	private AndroidMediaPlayer hlsPlayer;
	// 广播点播进度的线程
	private Thread progressThread;

	/**
	 * Returns null, so clients cannot bind and the service is driven only through startService and
	 * broadcasts.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The receiver accepts only the play-page action. mAm is assigned here, so stopOtherMusic
	 * depends on onStart having run first.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// 每次 startService 都会再走这里，先注销上一个接收者，只留一个
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// 将监听器对象初始化
		receiver = new PlayStatesListener();
		// 创建IntentFilter对象，可定制过滤器来描述要接收的Intent
		IntentFilter filter = new IntentFilter();
		// 通过filter.addAction()方法为IntentFilter对象添加action
		filter.addAction(PlayerConstant.BROAD_ORIGINATOR_PLAYPAGE);

		// 注册广播,传入IntentFilter对象，为播放页面的广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
			// inside this app.
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before API 33 a signature permission that only this app holds keeps it unexported.
			registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}

		// 初始化AudioManager
		mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onCreate() {
		// onCreate precedes onStart in the Service lifecycle, so the handler exists before the
		// receiver can deliver any command.
		handler = new MyHandler();

	}

	// 播放音乐
	private void start(String url) {
		// Set first so later isHls checks in pause, stop and onDestroy use the new URL.
		curPlayUrl = url;
		if (mediaPlayer != null) {
			// This clears the progress flag, but the same call sets it back to true below. A
			// progress thread sleeping through both writes keeps looping, and onPrepared then
			// reuses it.
			isRun = false;
			try {
				// If stop throws, release and the null assignment are skipped and the old instance
				// stays in the field.
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception ex) {
				Log.e("zhjh_20150616", "XPlayerService.start==" + ex);
			}
		}
		if (hlsPlayer != null) {
			isRun = false;
			// A new URL never goes back to this player, so it is stopped, not paused.
			hlsPlayer.Stop();
		}
		// 通过url格式来判断是否为hls
		if (isHls(url)) {
			isRun = true;
			// A new HLS player is created for each HLS URL. PLAY is broadcast at once, whereas the
			// MediaPlayer path waits for onPrepared.
			hlsPlayer = AndroidMediaPlayer.CreatePlayer();
			hlsPlayer.Play(curPlayUrl);
			handler.sendEmptyMessage(PlayerConstant.PLAY);
		} else {
			// 播放点播
			isRun = true;
			playDemandMusic(curPlayUrl);
		}
	}

	// 停止播放
	private void stopplay(int playStatus) {
		// The status is written before anything else. Both messages go to the main looper in
		// order, so the STOP broadcast goes out before the release runs. Example: status becomes
		// 0, STOP is broadcast, then ONDEMAND_RELEASE sets mediaPlayer to null. The HLS path only
		// pauses and keeps hlsPlayer.
		PlayRuntimeVariable.curPlayStatus = playStatus;
		handler.sendEmptyMessage(PlayerConstant.STOP);
		if (isHls(curPlayUrl)) {
			if (hlsPlayer != null) {
				hlsPlayer.Pause();
			}
		} else {
			if (mediaPlayer != null) {
				handler.sendEmptyMessage(PlayerConstant.ONDEMAND_RELEASE);
			}
		}
	}

	// 通过url格式来判断是否为hls
	public boolean isHls(String url) {
		// Compares the text after the last dot, ignoring case. "a/live.M3U8" gives "M3U8", which
		// is true. "a.m3u8?k=1" gives "m3u8?k=1", which is false. A string with no dot is compared
		// whole, so the initial "" is false. A null url throws NullPointerException.
		boolean flag = false;
		String str = url.substring(url.lastIndexOf(".") + 1);
		if ("m3u8".equalsIgnoreCase(str)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Stays null until the first onStart, after which each onStart replaces it.
	 */
	private PlayStatesListener receiver;

	/**
	 * Dispatches play-page commands, which arrive on the main thread like the handler's messages.
	 */
	private class PlayStatesListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (this) {
				// The sender must put a HashMap under BROAD_INTENT_KEY_MAP. A missing map or
				// extras throws here, and another map type fails the cast.
				Map<String, Object> contents = (HashMap<String, Object>) intent
						.getExtras().get(
								PlayerConstant.BROAD_INTENT_KEY_MAP);

				// 取状态码，判断需要做什么分支操作
				Object values = contents
						.get(PlayerConstant.BROAD_KEY_PLAY_STATES);
				if (values != null) {
					// The status value must be an Integer. It is matched against the hex command
					// codes, and unknown codes fall to default with no effect.
					Integer v = (Integer) values;
					switch (v.intValue()) {
					case PlayerConstant.PLAY:// 播放
						System.out.println("播放>>>>");
						// String.valueOf turns a missing "url" entry into the text "null", which
						// then goes through start as a URL.
						String playUrl = String.valueOf(contents.get("url"));
						// Resumes in place, keeping the position, only when the URL is unchanged,
						// the type is not LIVE, the status is paused and a MediaPlayer exists. For
						// example, a paused demand track a.mp3 receiving PLAY for a.mp3 just calls
						// start(). Every other case rebuilds the player.
						if (playUrl.equals(curPlayUrl)
								&& (PlayRuntimeVariable.currentPlayType != PlayRuntimeVariable.CurrentPlayType.LIVE)
								&& PlayRuntimeVariable.curPlayStatus == PlayerConstant.PLAY_STATUS_PAUSE
								&& mediaPlayer != null) {
							mediaPlayer.start();
							handler.sendEmptyMessage(PlayerConstant.PLAY);
						} else {
							System.out.println("playUrl ==curPlayUrl>>>" + playUrl
									+ "///" + curPlayUrl);
							curPlayUrl = playUrl;
							start(curPlayUrl);
						}
						// Marked as playing even though a rebuilt MediaPlayer is still preparing
						// asynchronously.
						PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_ON;
						break;
					case PlayerConstant.STOP:// 停止
						stopplay(PlayerConstant.PLAY_STATUS_OFF);
						break;
					case PlayerConstant.PAUSE:// 暂停
						System.out.println("暂停》》》》");
						Log.i("zhjh_20141224", "33==XPlayerService.pause");
						if (isHls(curPlayUrl)) {
							if (hlsPlayer != null) {
								hlsPlayer.Pause();
							}
						} else {
							if (mediaPlayer != null) {
								mediaPlayer.pause();
							}
						}
						PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_PAUSE;
						handler.sendEmptyMessage(PlayerConstant.PAUSE);
						break;
					case PlayerConstant.PLAY_SEEKTO:// 快进快退
						System.out.println("快进快退>>>>");
						// The position entry is a percentage from 0 to 100. With a 200000 ms
						// duration and 25, the target is 200000*25/100 = 50000 ms. Multiplying
						// before dividing keeps precision, and the product fits an int up to about
						// 21474836 ms at 100. A non-numeric value throws NumberFormatException.
						Object pro = contents
								.get(PlayerConstant.BROAD_PROGRESS_KEY_POSITION);
						if (pro != null && !"".equals(pro)) {
							int procent = Integer.valueOf(pro.toString());
							// 点播时，才有快进快退功能，直播和AAC播放时功能暂不实现
							if ((PlayRuntimeVariable.currentPlayType != PlayRuntimeVariable.CurrentPlayType.LIVE)
									&& (PlayRuntimeVariable.currentPlayType != PlayRuntimeVariable.CurrentPlayType.AAC_PLAY)) {
								if (mediaPlayer != null) {
									// 根据那个点的位置播放，点击进度的百分比点播放
									int curPosition = mediaPlayer
											.getDuration()
											* procent
											/ 100;
									mediaPlayer.seekTo(curPosition);
								}
							}
						}
						// 非直播且处于暂停状态时，快进快退后继续播放
						if ((PlayRuntimeVariable.currentPlayType != PlayRuntimeVariable.CurrentPlayType.LIVE)
								&& (PlayRuntimeVariable.curPlayStatus == PlayerConstant.PLAY_STATUS_PAUSE)) {
							// 将暂停点播放
							if (mediaPlayer != null) {
								System.out.println("快进快退后播放");
								mediaPlayer.start();
								handler.sendEmptyMessage(PlayerConstant.PLAY);
							}
						}
						break;
					// phone_curPlayStatus records who paused. OFF means this MUTE paused live
					// playback, and ON means playback was already paused. Example: playing, then
					// MUTE pauses and sets OFF, then UNMUTE resumes and sets ON. Paused, then MUTE
					// sets ON, then UNMUTE only resets it to OFF.
					case PlayerConstant.MUTE:// 静音,暂停
						if (PlayRuntimeVariable.curPlayStatus != PlayerConstant.PLAY_STATUS_PAUSE) {
							if (isHls(curPlayUrl)) {
								if (hlsPlayer != null) {
									hlsPlayer.Pause();
								}
							} else {
								if (mediaPlayer != null) {
									mediaPlayer.pause();
								}
							}
							PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_PAUSE;
							PlayRuntimeVariable.phone_curPlayStatus = PlayerConstant.PLAY_STATUS_OFF;
							handler.sendEmptyMessage(PlayerConstant.PAUSE);
						} else {
							System.out.println("静音》》》音乐已经处于暂停状态");
							// 记录静音前音乐已处于暂停状态
							PlayRuntimeVariable.phone_curPlayStatus = PlayerConstant.PLAY_STATUS_ON;
						}
						break;
					case PlayerConstant.UNMUTE:// 取消静音，恢复静音前的播放
						if (PlayRuntimeVariable.phone_curPlayStatus == PlayerConstant.PLAY_STATUS_OFF) {
							if (isHls(curPlayUrl)) {
								if (hlsPlayer != null) {
									// HLS has no resume call here, so the current URL is played
									// again through Play.
									hlsPlayer.Play(curPlayUrl);
								}
							} else {
								if (mediaPlayer != null) {
									mediaPlayer.start();
								}
							}
							PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_ON;
							PlayRuntimeVariable.phone_curPlayStatus = PlayerConstant.PLAY_STATUS_ON;
							handler.sendEmptyMessage(PlayerConstant.PLAY);
						} else {
							System.out.println("取消静音》》》音乐原本处于暂停状态");
							// 重置静音状态标记
							PlayRuntimeVariable.phone_curPlayStatus = PlayerConstant.PLAY_STATUS_OFF;
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	// Handler 处理线程的返回结果
	class MyHandler extends Handler {
		/**
		 * Turns each code into a status broadcast carrying the same code. Only PLAY sets the
		 * update flag to true. Codes with no case, such as ONDEMAND_START, are dropped.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HashMap<String, Object> contents = new HashMap<String, Object>();
			// 处理线程的返回结果
			switch (msg.what) {
			case PlayerConstant.PLAY:
				// 返回当前状态
				contents.put(PlayerConstant.BROAD_KEY_PLAY_STATES,
						PlayerConstant.PLAY);
				contents.put(PlayerConstant.BROAD_KEY_PLAY_UPDATE_FLAG, true);
				broadcastIntent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_XPlayerService);
				broadcastIntent.putExtra(PlayerConstant.BROAD_INTENT_KEY_MAP,
						contents);
				// 发送广播
				sendBroadcast(broadcastIntent);// 传递Intent对象
				break;
			case PlayerConstant.STOP:
				// 返回当前状态
				contents.put(PlayerConstant.BROAD_KEY_PLAY_STATES,
						PlayerConstant.STOP);
				contents.put(PlayerConstant.BROAD_KEY_PLAY_UPDATE_FLAG, false);
				broadcastIntent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_XPlayerService);
				broadcastIntent.putExtra(PlayerConstant.BROAD_INTENT_KEY_MAP,
						contents);
				sendBroadcast(broadcastIntent);// 传递Intent对象
				break;
			case PlayerConstant.PAUSE:
				// 返回当前状态
				contents.put(PlayerConstant.BROAD_KEY_PLAY_STATES,
						PlayerConstant.PAUSE);
				contents.put(PlayerConstant.BROAD_KEY_PLAY_UPDATE_FLAG, false);
				broadcastIntent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_XPlayerService);
				broadcastIntent.putExtra(PlayerConstant.BROAD_INTENT_KEY_MAP,
						contents);
				sendBroadcast(broadcastIntent);// 传递Intent对象
				break;
			case PlayerConstant.PLAYERROR:
				// 返回当前状态
				contents.put(PlayerConstant.BROAD_KEY_PLAY_STATES,
						PlayerConstant.PLAYERROR);
				contents.put(PlayerConstant.BROAD_KEY_PLAY_UPDATE_FLAG, false);
				broadcastIntent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_XPlayerService);
				broadcastIntent.putExtra(PlayerConstant.BROAD_INTENT_KEY_MAP,
						contents);
				sendBroadcast(broadcastIntent);// 传递Intent对象
				break;
			// Serves both the stop path and the 60-second prepare timeout. It releases without
			// calling stop first.
			case PlayerConstant.ONDEMAND_RELEASE:// 释放MediaPlayer
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				break;
			}
		}
	}

	// 点播
	private void playDemandMusic(String url) {

		// A paused existing player is resumed without loading url. Coming from start, the field is
		// already null unless stop threw, so the rebuild branch runs.
		if (mediaPlayer != null
				&& PlayRuntimeVariable.curPlayStatus == PlayerConstant.PLAY_STATUS_PAUSE) {
			mediaPlayer.start();
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// Returning here also skips the listener setup below, which would otherwise
			// dereference the null field.
			if (url == null) {
				return;
			}
			Uri myUri = Uri.parse(url); // initialize Uri here
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				try {
					// 区分网页点播和本地点播
					if (url.startsWith("http://")) {
						mediaPlayer.setDataSource(url);
					} else {
						mediaPlayer.setDataSource(this, myUri);
					}
					// Returns at once, and playback starts in onPrepared. MediaPlayer delivers
					// callbacks through the creating thread's looper, here the main one, so the
					// listeners set later in this call are in place first.
					mediaPlayer.prepareAsync();

					/*
					 * 点播超时后释放播放器，延时60秒
					 */
					if (handler != null) {
						// Keeps at most one pending timeout. The player is released if preparation
						// has not finished within 1*60*1000 = 60000 ms, and onPrepared cancels
						// this timer.
						if (handler.hasMessages(PlayerConstant.ONDEMAND_RELEASE)) {
							handler.removeMessages(PlayerConstant.ONDEMAND_RELEASE);
						}
						handler.sendEmptyMessageDelayed(
								PlayerConstant.ONDEMAND_RELEASE, 1 * 60 * 1000);
					}
				} catch (IllegalArgumentException e) {
					// Setup failures only broadcast STOP. The player remains non-null and still
					// gets the listeners below.
					handler.sendEmptyMessage(PlayerConstant.STOP);
				}
			} catch (SecurityException ex) {
				handler.sendEmptyMessage(PlayerConstant.STOP);
			} catch (IllegalStateException ex) {
				handler.sendEmptyMessage(PlayerConstant.STOP);
			} catch (IOException e) {
				handler.sendEmptyMessage(PlayerConstant.STOP);
			}
		}

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.i("zhjh_20141216", "OnPreparedListener.onPrepared() call");
				// MediaPlayer准备是异步的，播放器可能已被释放，需判空
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}
				// Progress broadcasts are started only for LOCAL and ON_DEMAND types, so other
				// types never get them.
				if ((PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.LOCAL)
						|| (PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.ON_DEMAND)) {
					isRun = true;
					// Progress broadcasts run only for LOCAL and ON_DEMAND. One thread serves every
					// track; a new one starts only when none is running.
					if (progressThread == null || !progressThread.isAlive()) {
						progressThread = new Thread(XlPlayerService.this);
						progressThread.start();
					}
				}
				handler.sendEmptyMessage(PlayerConstant.PLAY);
				if (handler != null) {
					if (handler.hasMessages(PlayerConstant.ONDEMAND_RELEASE)) {
						handler.removeMessages(PlayerConstant.ONDEMAND_RELEASE);
					}
				}
			}
		});
		// Signals the end of a track with a bare playlist action. Player and status are left
		// untouched.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent intent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_PLAYLIST);
				sendBroadcast(intent);
			}
		});
		// Releases and clears the player before reporting STOP. Returning false makes MediaPlayer
		// also call the completion listener, so the playlist broadcast follows.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
					Log.i("error", "onError  2");
				}
				handler.sendEmptyMessage(PlayerConstant.STOP);
				return false;
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
			}
		});

		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				// 视频尺寸
			}
		});

		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Only logs the info codes, and returning false reports them as not handled.
				Log.i("zhjh_20141216", "what==" + what + "||extra==" + extra);
				return false;
			}

		});

	}

	/**
	 * 定时广播点播的播放进度
	 */
	@Override
	public void run() {
		// Every 500 ms it sends position and total in milliseconds as strings. The flag is checked
		// before the sleep, so clearing it during a sleep still lets that one iteration send an
		// update. A player released between the read and the calls throws IllegalStateException,
		// which is ignored, and the loop goes on.
		while (isRun) {
			try {
				// 把线程睡眠0.5秒
				Thread.sleep(500);
				// isRun置为false后，就不会再向界面发送消息了
				// The main thread may release and null the field at any time, so it is read once.
				MediaPlayer player = mediaPlayer;
				if (player != null) {
					if (player.isPlaying()) {
						if ((PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.LOCAL)
								|| (PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.ON_DEMAND)) {
							int position = player.getCurrentPosition();
							int total = player.getDuration();
							// 设置Intent
							Intent intent = new Intent(
									PlayerConstant.BROAD_UPDATE_PROGRESS);
							Bundle bundle = new Bundle();
							bundle.putString(
									PlayerConstant.BROAD_PROGRESS_KEY_POSITION,
									position + "");
							bundle.putString(
									PlayerConstant.BROAD_PROGRESS_KEY_TOTAL,
									total + "");
							intent.putExtras(bundle);
							// 发送广播
							sendBroadcast(intent);// 传递Intent对象
						}
					}
				}
			} catch (IllegalStateException ex) {
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ONDEMAND_RELEASE that stopplay posts is dropped by the removal below, so teardown
		// here stops and releases the player directly.
		isRun = false; // 结束进度线程
		// The STOP message stays queued and is broadcast after onDestroy returns. Only the release
		// message is removed.
		stopplay(PlayerConstant.PLAY_STATUS_OFF);
		if (handler != null) {
			if (handler
					.hasMessages(PlayerConstant.ONDEMAND_RELEASE)) {
				handler.removeMessages(PlayerConstant.ONDEMAND_RELEASE);
			}
		}
		// Needs onStart to have registered the receiver, since unregisterReceiver rejects one that
		// is not registered.
		unregisterReceiver(receiver);// 反注册BroadcastReceiver
		PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_OFF; // 当前播放状态为
																			// 0：停止，播放器为空，表示未初始化，其它状态为1：播放，2：暂停
		if (isHls(curPlayUrl)) {
			if (hlsPlayer != null) {
				hlsPlayer.Stop();
			}
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * 暂停正在播放的音乐
	 */
	private void pauseMusic() {
		// An implicit broadcast carrying a pause command, which any receiver of that action may
		// act on.
		Intent i = new Intent();
		i.setAction("com.android.music.musicservicecommand.pause");
		i.putExtra("command", "pause");
		this.sendBroadcast(i);
	}

	/**
	 * 暂停其他播放器的音频播放（同一时刻只有一个播放器可以播放）
	 */
	private void stopOtherMusic() {
		// 判断资源状态，暂停的时候不发
		if (PlayRuntimeVariable.curPlayStatus != PlayerConstant.PLAY_STATUS_PAUSE) {
			// 请求音频焦点
			int result = mAm.requestAudioFocus(mListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			// Focus is requested only when not paused, and the pause broadcast is sent only when
			// the request is granted.
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				// 暂停其他播放器正在播放的音频
				System.out.println("AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
				System.out.println("暂停其他音乐播放");
				pauseMusic();
			}
		}
	}

	private class MyOnAudioFocusChangeListener implements
			AudioManager.OnAudioFocusChangeListener {
		/**
		 * Focus changes are only printed, and playback is not adjusted.
		 */
		public void onAudioFocusChange(int focusChange) {
			System.out.println("focusChange=" + focusChange);
		}
	}
}
