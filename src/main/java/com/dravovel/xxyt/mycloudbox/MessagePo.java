package com.dravovel.xxyt.mycloudbox;

/**
 * A message as the server sends it and the local database keeps it.
 */
public class MessagePo {

	private String id;
	private String userId;
	private String type;
	private String title;
	private String content;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
