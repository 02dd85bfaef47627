package com.dravovel.xxyt.constant;

import com.dravovel.xxyt.mode.UserMode;

/**
 * Values shared by the screens while the app runs.
 */
public class Constants {

	public static boolean isLogin = false;
	/** 登录的用户，未登录时为 null */
	public static UserMode userMode;
}
