/*
 * Wraps the jjmpeg player for live streams and keeps one current wrapper: CreatePlayer stops the
 * previous one before making a new one. Play and Stop report their state changes to the
 * LivePlayProxy when one was given.
 */
package com.dravovel.xxyt.service;

import android.content.Context;

import com.dravovel.xxyt.user_action.LivePlayProxy;

/**
 * 直播流（HLS）播放器：交给 jjmpeg 的 AndroidMediaPlayer 播放，并把开始、停止告诉直播统计
 * （暂停、继续由 XlPlayerService 自己报告）。getState：0 停止，1 播放，2 暂停。
 */
public class AndroidMediaPlayer {

	/**
	 * The most recently created wrapper. It is read and replaced only inside the synchronized
	 * CreatePlayer.
	 */
	private static AndroidMediaPlayer last;
	private final au.notzed.jjmpeg.mediaplayer.AndroidMediaPlayer player = au.notzed.jjmpeg.mediaplayer.AndroidMediaPlayer.CreatePlayer();
	private final LivePlayProxy proxy;

	private AndroidMediaPlayer(LivePlayProxy proxy) {
		this.proxy = proxy;
	}

	/** 新建播放器；上一个播放器随之停止，不会留着占用资源。 */
	public static synchronized AndroidMediaPlayer CreatePlayer(Context context, LivePlayProxy proxy) {
		if (last != null) {
			last.Stop();
		}
		last = new AndroidMediaPlayer(proxy);
		return last;
	}

	public int getState() {
		return player.getState();
	}

	public void Play(String url) {
		player.Play(url);
		// "playing" is sent only if the player is in state 1 right after Play returns, so a play
		// that did not start reports nothing.
		if (player.getState() == 1) {
			report("playing");
		}
	}

	public void Pause() {
		player.Pause();
	}

	public void Stop() {
		// An already stopped player is skipped, so no second "stopped" is sent, for example when
		// CreatePlayer stops a wrapper that was stopped earlier.
		if (player.getState() != 0) {
			player.Stop();
			report("stopped");
		}
	}

	private void report(String state) {
		if (proxy != null) {
			proxy.onStateChanged(state);
		}
	}
}
