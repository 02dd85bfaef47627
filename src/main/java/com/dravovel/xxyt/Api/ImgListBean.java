package com.dravovel.xxyt.Api;

import java.io.Serializable;

/**
 * One picture of a comment, topic or vote.
 */
public class ImgListBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
