package com.dravovel.xxyt.Api.Comment;

import com.solvitor.sdk.net.BaseBean;

/**
 * 点赞结果: tag 1 已赞, 0 已取消; sum 点赞总数
 */
public class PraiseBean extends BaseBean {

    private int tag;
    private int sum;

    public int getTag() {
        return tag;
    }

    public int getSum() {
        return sum;
    }
}
