// 代替国双视频统计的 IVodInfoProvider：点播的实时指标
package com.gridsum.videotracker.provider;

public interface IVodInfoProvider {

	double getPosition();

	double getFramesPerSecond();

	double getBitrate();
}
