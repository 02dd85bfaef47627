/*
 * Holds one comment as the server sends it, with every field kept as a String, counts and flags
 * included, so callers parse them. Only isPraise and praiseCount can be changed after the object
 * is filled. Replies sit in the nested SecondComment type.
 */
package com.dravovel.xxyt.topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论，服务器的 JSON 对象。contentType: "0" 语音, "2" 图片, "3" 文字, "4" 链接；
 * content 是文字或地址。secondCommentList 为最先的几条回复，detailsCount 为回复总数。
 */
public class TopicCommentObject {

    private String id;
    private String content;
    private String contentType;
    private String discussantId;
    private String discussantName;
    private String discussantIcon;
    /**
     * isPraise and isPresenter are flags stored as strings; nothing here interprets their values.
     */
    private String isPraise;
    private String isPresenter;
    private String createTime;
    /**
     * detailsCount is the total number of replies and can be larger than secondCommentList, which
     * holds only the first few.
     */
    private String detailsCount;
    private String praiseCount;
    /** 回复谁（回复时） */
    private String replyUserName;
    /**
     * Starts as an empty list, so when the source has no replies it stays empty rather than null.
     */
    private List<SecondComment> secondCommentList = new ArrayList<SecondComment>();

    /** 一条回复 */
    public static class SecondComment {
        private String id;
        private String content;
        private String discussantId;
        private String discussantName;
        private String replyUserName;
        private String createTime;

        /**
         * The nested getters use lower-case names such as getid and getcontent, unlike the outer
         * class, and callers must use these exact names.
         */
        public String getid() {
            return id;
        }

        public String getcontent() {
            return content;
        }

        public String getdiscussantId() {
            return discussantId;
        }

        public String getdiscussantName() {
            return discussantName;
        }

        public String getreplyUserName() {
            return replyUserName;
        }

        public String getcreateTime() {
            return createTime;
        }
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDiscussantId() {
        return discussantId;
    }

    public String getDiscussantName() {
        return discussantName;
    }

    public String getDiscussantIcon() {
        return discussantIcon;
    }

    public String getIsPraise() {
        return isPraise;
    }

    /**
     * isPraise and praiseCount are set separately; nothing here keeps the count in step with the
     * flag.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsPresenter() {
        return isPresenter;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailsCount() {
        return detailsCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * comment.
     */
    public List<SecondComment> getSecondCommentList() {
        return secondCommentList;
    }
}
