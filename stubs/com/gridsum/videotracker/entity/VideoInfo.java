// 代替国双视频统计的 VideoInfo：节目信息
package com.gridsum.videotracker.entity;

public class VideoInfo {

	public String VideoTag;
}
