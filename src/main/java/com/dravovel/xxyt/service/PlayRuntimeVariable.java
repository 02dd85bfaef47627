package com.dravovel.xxyt.service;

/**
 * What the phone's player is doing now.
 */
public class PlayRuntimeVariable {

	public enum CurrentPlayType {
		LOCAL, ON_DEMAND, LIVE, AAC_PLAY
	}

	public static CurrentPlayType currentPlayType = CurrentPlayType.LIVE;
	/** 50 单曲, 51 专辑（列表） */
	public static int curPlayMode = 50;
	/** 0 停止, 1 播放, 2 暂停 */
	public static int curPlayStatus = 0;
	/** 手机静音前的状态 */
	public static int phone_curPlayStatus = 0;
}
