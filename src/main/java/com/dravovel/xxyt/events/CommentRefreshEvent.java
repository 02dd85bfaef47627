/*
 * Holds one refresh code; an event whose type is never set reads 0, reload.
 */
package com.dravovel.xxyt.events;

/**
 * 评论列表刷新：0 重新加载，1 加载下一页，2 加载完成
 */
public class CommentRefreshEvent {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
