/*
 * Carries the first-level comment being replied to; the field stays null until setComment is
 * called.
 */
package com.dravovel.xxyt.events;

import com.dravovel.xxyt.Api.Comment.CommentBean;

/**
 * 回复一条一级评论
 */
public class CommentGetFirstEvent {

	private CommentBean.ConBean comment;

	public CommentBean.ConBean getComment() {
		return comment;
	}

	public void setComment(CommentBean.ConBean comment) {
		this.comment = comment;
	}
}
