package com.dravovel.xxyt.constant;

/**
 * Values shared by the screens while the app runs.
 */
public class Constants {

	public static boolean isLogin = false;
}
