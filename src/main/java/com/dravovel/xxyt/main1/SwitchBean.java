package com.dravovel.xxyt.main1;

import java.util.List;

/**
 * One switch of the server's switch list: type "0" live chat channels, "1" games, "2" shop, "3" share,
 * "4" video; status "1" is on.
 */
public class SwitchBean {

	private String type;
	private String status;
	private List<liveRadioBean> liveRadioList;
	private String playUrl;
	private String title;
	private String userName;

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public List<liveRadioBean> getLiveRadioList() {
		return liveRadioList;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUserName() {
		return userName;
	}
}
