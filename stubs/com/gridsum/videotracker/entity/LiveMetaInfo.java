// 代替国双视频统计的 LiveMetaInfo：直播的静态信息
package com.gridsum.videotracker.entity;

public class LiveMetaInfo {
}
