// 代替国双视频统计的直播统计：什么也不记录
package com.gridsum.videotracker.play;

public class LivePlay {

	public void onStateChanged(String state) {
	}
}
