/*
 * Holds the publish result code; an event whose type is never set reads 0, success.
 */
package com.dravovel.xxyt.events;

/**
 * 话题或投票发布：0 成功，1 失败
 */
public class TopicPublishEvent {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
