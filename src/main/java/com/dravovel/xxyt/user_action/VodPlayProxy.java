/*
 * Wraps one on-demand play session from the tracker library, created from the shared tracker in
 * VideoTrackerHelper. Each method forwards the player's preparing, state or end event to that same
 * session.
 */
package com.dravovel.xxyt.user_action;

import android.content.Context;

import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;

/**
 * Tells the tracker how an on-demand track plays.
 */
public class VodPlayProxy {

	private final VodPlay play;

	public VodPlayProxy(Context context, VideoInfo info, IVodInfoProvider provider, VodMetaInfo metaInfo) {
		play = VideoTrackerHelper.getInstance(context).tracker.newVodPlay(info, provider, metaInfo);
	}

	public void beginPreparing() {
		play.beginPreparing();
	}

	public void endPreparing(boolean success, VodMetaInfo metaInfo) {
		// success and metaInfo go straight to the session; nothing is checked or kept here.
		play.endPreparing(success, metaInfo);
	}

	public void endPlay(boolean complete) {
		play.endPlay(complete);
	}

	public void onStateChanged(String state) {
		play.onStateChanged(state);
	}
}
