// 代替国双视频统计的点播统计：什么也不记录
package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.VodMetaInfo;

public class VodPlay {

	public void beginPreparing() {
	}

	public void endPreparing(boolean success, VodMetaInfo metaInfo) {
	}

	public void endPlay(boolean complete) {
	}

	public void onStateChanged(String state) {
	}
}
