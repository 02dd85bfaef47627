package com.dravovel.xxyt.mode;

import java.util.List;

/**
 * The logged-in user, as the server's login answers it.
 */
public class UserMode {

	private String id;
	private String phone;
	private String nickName;
	private String icon;
	/** 主播 id，不是主播时为空 */
	private String anchorpersonId;
	/** 主播主持的节目 id */
	private List<String> programIds;

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getNickName() {
		return nickName;
	}

	public String getIcon() {
		return icon;
	}

	public String getAnchorpersonId() {
		return anchorpersonId;
	}

	public List<String> getProgramIds() {
		return programIds;
	}
}
