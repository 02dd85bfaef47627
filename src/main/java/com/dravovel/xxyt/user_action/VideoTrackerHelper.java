/*
 * Holds the one tracker instance the play proxies use, and fills tracker VideoInfo objects through
 * a builder the caller supplies.
 */
package com.dravovel.xxyt.user_action;

import android.content.Context;

import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;

/**
 * Builds the tracker's description of what plays.
 */
public class VideoTrackerHelper {

	public interface IVideoInfo {
		void buildVideoInfo(VideoInfo videoInfo);
	}

	private static VideoTrackerHelper instance;
	final VideoTracker tracker;

	private VideoTrackerHelper(Context context) {
		tracker = VideoTracker.getInstance(context);
	}

	/**
	 * Creates the instance lazily under synchronization; only the first caller's context reaches
	 * the tracker, and later contexts are ignored.
	 */
	public static synchronized VideoTrackerHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VideoTrackerHelper(context);
		}
		return instance;
	}

	public VideoInfo getVodVideoInfo(IVideoInfo builder) {
		// Makes a new object on each call.
		VideoInfo info = new VideoInfo();
		builder.buildVideoInfo(info);
		return info;
	}
}
