/*
 * Carries the second-level comment being replied to, a DetailsBean nested under a ConBean; null
 * until setSecondComment is called.
 */
package com.dravovel.xxyt.events;

import com.dravovel.xxyt.Api.Comment.CommentBean;

/**
 * 回复一条二级评论
 */
public class CommentGetSecondEvent {

	private CommentBean.ConBean.DetailsBean secondComment;

	public CommentBean.ConBean.DetailsBean getSecondComment() {
		return secondComment;
	}

	public void setSecondComment(CommentBean.ConBean.DetailsBean secondComment) {
		this.secondComment = secondComment;
	}
}
