// 代替国双视频统计的 ILiveInfoProvider：直播的实时指标
package com.gridsum.videotracker.provider;

public interface ILiveInfoProvider {

	double getFramesPerSecond();

	double getBitrate();
}
