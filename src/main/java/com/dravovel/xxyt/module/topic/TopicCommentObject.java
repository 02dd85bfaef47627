package com.dravovel.xxyt.module.topic;

/**
 * 专题页的一条评论：和播放页的评论是同一个东西（topic.TopicCommentObject）。
 */
public class TopicCommentObject extends com.dravovel.xxyt.topic.TopicCommentObject {
}
