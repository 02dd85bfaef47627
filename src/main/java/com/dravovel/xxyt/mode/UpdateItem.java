package com.dravovel.xxyt.mode;

/**
 * The newest version of the app, as the server's version answer gives it.
 */
public class UpdateItem {

	private String versionNo;
	/** 安装包地址；以 / 开头时在服务器地址之下 */
	private String downUrl;
	/** 新版本说明 */
	private String content;

	public String getVersionNo() {
		return versionNo;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getContent() {
		return content;
	}
}
