package com.dravovel.xxyt.Api.Comment;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 二级评论（一条评论的回复）列表
 */
public class SecondCommentBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {
        private String id;
        private String discussantId;
        private String discussantName;
        private String discussantIcon;
        private String content;
        private String createTime;
        private String isPresenter;

        public String getId() {
            return id;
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

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsPresenter() {
            return isPresenter;
        }
    }
}
