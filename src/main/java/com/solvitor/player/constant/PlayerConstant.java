/*
 * Shared action names, map keys and integer codes that the playback service and its pages use to
 * talk through broadcasts. A sender puts a HashMap under BROAD_INTENT_KEY_MAP whose
 * BROAD_KEY_PLAY_STATES entry holds one of the command ints. The receiver then switches on that
 * int. The PLAY_STATUS_* values 0, 1 and 2 are the numbers kept in the runtime play-status fields,
 * and the upper-case strings are named playback state texts.
 */
package com.solvitor.player.constant;

/**
 * Holds only static final members, so nothing here needs an instance. The int codes are
 * compile-time constants, which lets the service use them directly as switch case labels. The hex
 * literals are ordinary ints, for example PLAY = 0x014 = 20 and PLAY_SEEKTO = 0x046 = 70.
 */
public class PlayerConstant {

	/** 操作商 */
	public static final String OPERATOR = "xxyt";

	// ERROR ==========为播放错误常量
	public static final String ERROR = "ERROR";
	// OPENING==========为流初始化常量
	public static final String OPENING = "OPENING";
	// PLAYING ==========为开始播放常量
	public static final String PLAYING = "PLAYING";
	// PAUSED ==========为暂停常量
	public static final String PAUSED = "PAUSED_PLAYBACK";
	// STOPPED ==========为播放停止常量
	public static final String STOPPED = "STOPPED";
	// EOS ==========为播放停止常量
	public static final String EOS = "EOS";
	// LOADING ==========为加载常量
	public static final String LOADING = "TRANSITIONING";
	// UNKOWN ==========为未播放任何媒体文件常量
	public static final String UNKOWN = "NO_MEDIA_PRESENT";

	/** 广播播放进度更新 */
	public static final String BROAD_UPDATE_PROGRESS = "xxyt_com.solvitor.player.progress";
	/** 广播当前播放的位置 */
	public static final String BROAD_PROGRESS_KEY_POSITION = "xxyt_position";
	/** 广播媒体文件的长度的KEY */
	public static final String BROAD_PROGRESS_KEY_TOTAL = "xxyt_total";
	/** 广播播放状态KEY */
	public static final String BROAD_KEY_PLAY_STATES = "xxyt_play_states";
	/** 广播播放更新KEY */
	public static final String BROAD_KEY_PLAY_UPDATE_FLAG = "xxyt_update_flag";
	
	/** 广播播放列表 */
	public static final String BROAD_ORIGINATOR_PLAYLIST = "xxyt_broadcast.originator.playlist";

	/** 广播发送者 */
	public static final String BROAD_ORIGINATOR_XPlayerService = "xxyt_broadcast.originator.XPlayerService";
	/** 广播播放页面 */
	public static final String BROAD_ORIGINATOR_PLAYPAGE = "xxyt_broadcast.originator.playpage";

	/** 广播方式传递参数的键 */
	public static final String BROAD_INTENT_KEY_MAP = "xxyt_broadcast_key";

	/** 播放 */
	public static final int PLAY = 0x014;
	/** 停止 */
	public static final int STOP = 0x015;
	/** 静音 */
	public static final int MUTE = 0x016;
	/** 取消静音 */
	public static final int UNMUTE = 0x017;
	/** 节目更新 */
	public static final int PROGRAM_UPDATED = 0x018;
	/** 点播播放 */
	public static final int ONDEMAND_START = 0x019;
	/** 点播停止 */
	public static final int ONDEMAND_STOP = 0x01A;
	/** 暂停 */
	public static final int PAUSE = 0x01b;
	/** 点播暂停 */
	public static final int ONDEMAND_PAUSE = 0x01c;
	/** 点播关闭 */
	public static final int ONDEMAND_RELEASE = 0x03c;
	/** 快进快退 */
	public static final int PLAY_SEEKTO = 0x046;

	/** 播放媒体文件为0代表停止状态 */
	public static final int PLAY_STATUS_OFF = 0x00;
	/** 播放媒体文件为1代表正在播放状态 */
	public static final int PLAY_STATUS_ON = 0x01;
	/** 播放媒体文件2代表暂停状态 */
	public static final int PLAY_STATUS_PAUSE = 0x02;

	/** 单文件循环模式 */
	public final static int PLAY_SINGLE_MODE = 0x032;
	/** 列表播放模式 */
	public final static int PLAY_LIST_MODE = 0x033;

	/** 错误播放 */
	public final static int PLAYERROR = 0x032;

	/** mp3播放格式 */
	public static final String MP3_PLAYER = "mp3_player";
	/** m3u8播放格式 */
	public static final String M3U8_PLAYER = "m3u8_player";

	/**
	 * Decimal codes 301 to 303. They lie outside the 20–70 range of the hex command codes above,
	 * so they never equal any of those.
	 */
	public static final int LIVE = 301;
	public static final int DEMAND = 302;
	public static final int LOCAL = 303;
}
