package com.dravovel.xxyt.constant;

import com.dravovel.xxyt.mode.UserMode;

/**
 * Who the user is, for the comment and topic screens.
 */
public class UserInfo {

	/** 未登录时为一个空用户（id 为 null） */
	public static UserMode getUser() {
		return Constants.userMode == null ? new UserMode() : Constants.userMode;
	}
}
