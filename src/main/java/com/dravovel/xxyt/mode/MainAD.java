package com.dravovel.xxyt.mode;

/**
 * One banner ad: its pictures per screen size and what it opens (linkType "2"/"3" a web page, else an album).
 */
public class MainAD {

	private String title;
	private String imgUrl;
	private String androidMin;
	private String androidMedi;
	private String androidMax;
	private String linkType;
	private String linkUrl;
	private String columnId;
	private String prividerCode;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getAndroidMin() {
		return androidMin;
	}

	public String getAndroidMedi() {
		return androidMedi;
	}

	public String getAndroidMax() {
		return androidMax;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getPrividerCode() {
		return prividerCode;
	}
}
