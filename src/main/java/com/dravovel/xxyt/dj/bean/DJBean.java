/*
 * Holds one DJ as Gson reads it from the server; there are no setters, so Gson fills the private
 * fields directly.
 */
package com.dravovel.xxyt.dj.bean;

/**
 * 一位主播（Gson 读自服务器）
 */
public class DJBean {

	private String userId;
	private String userName;
	private String avatarUrl;
	private String downDes;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getDownDes() {
		return downDes;
	}
}
