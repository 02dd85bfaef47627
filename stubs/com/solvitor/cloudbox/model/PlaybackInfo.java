package com.solvitor.cloudbox.model;

/** 云听宝设备 SDK 的替身：音箱当前播放的歌名和栏目名（由 DeviceControlImpl.getPlaybackInfo 填写）。 */
public class PlaybackInfo {
    public String songName;
    public String columnName;
}
