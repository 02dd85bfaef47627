/*
 * Wraps one live-stream play session from the tracker library, created from the shared tracker in
 * VideoTrackerHelper, and forwards player state changes to it.
 */
package com.dravovel.xxyt.user_action;

import android.content.Context;

import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.provider.ILiveInfoProvider;

/**
 * Tells the tracker how a live stream plays.
 */
public class LivePlayProxy {

	private final LivePlay play;

	public LivePlayProxy(Context context, VideoInfo info, ILiveInfoProvider provider, LiveMetaInfo metaInfo) {
		// Every proxy reports through that one app-wide tracker.
		play = VideoTrackerHelper.getInstance(context).tracker.newLivePlay(info, provider, metaInfo);
	}

	public void onStateChanged(String state) {
		play.onStateChanged(state);
	}
}
