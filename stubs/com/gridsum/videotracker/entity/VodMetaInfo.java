// 代替国双视频统计的 VodMetaInfo：点播的静态信息
package com.gridsum.videotracker.entity;

public class VodMetaInfo {

	public int videoDuration;
	private boolean isBitrateChangeable;

	public void setIsBitrateChangeable(boolean isBitrateChangeable) {
		this.isBitrateChangeable = isBitrateChangeable;
	}
}
