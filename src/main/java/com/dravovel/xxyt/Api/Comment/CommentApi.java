/*
 * Sends comment and like requests to the server. Each method puts its arguments into a string map
 * and posts it through the shared YRequest instance to a path under the common base address,
 * naming the bean class the reply is parsed into and passing the caller's CallBack on unchanged.
 * Nothing is returned directly, so results arrive only through that callback. Two methods fill a
 * plain HashMap themselves, while the other two fill the map that HttpMap.getMap hands to an
 * HttpMap.Action.
 */
package com.dravovel.xxyt.Api.Comment;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.constant.UserInfo;

import java.util.HashMap;

/**
 * 评论相关接口
 */
public class CommentApi implements CommentDao {

    /**
     * Every endpoint below is this address plus a path, e.g. the base followed by
     * "/interactive/praise".
     */
    private static final String baseUrl = HttpClentLinkNet.BaseAddr;
    /**
     * Values for removeReply's replyLevel: the first level is a top-level comment and the second
     * is a reply under one.
     */
    public static final String REPLY_LEVEL_FIRST = "1";
    public static final String REPLY_LEVEL_SECOND = "2";

    //点赞类型 0:评论 1:直播 2:专题, 对应评论 直播 专题点赞数接口
    public static final String PRAISE_COMMENT = "0";
    public static final String PRAISE_LIVE = "1";
    public static final String PRAISE_TOPIC = "2";

    @Override
    public void getCommentList(Context ctx, String correlateId, String fId, String type, String userId, final CallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("correlateId", correlateId);
        params.put("fId", fId);
        params.put("type", type);
        params.put("userId", userId);

        YRequest.getInstance().post(ctx, baseUrl + "/interactive/commentMultiMediaList", CommentBean.class, params, callBack);
    }

    @Override
    public void removeReply(Context context, String replyId, String replyLevel, String userId, CallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("replyId", replyId);
        params.put("replyLevel", replyLevel);
        params.put("userId", userId);

        YRequest.getInstance().post(context, baseUrl + "/interactive/removeReply", BaseBean.class, params, callBack);
    }

    @Override
    public void getSecondCommentList(Context ctx, final String id, final String type, final String userId, final String fId, final CallBack callBack) {
        final HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("id", id);
                params.put("type", type);
                params.put("userId", userId);
                params.put("fId", fId);
            }
        });

        // The reply is parsed into SecondCommentBean, while the first-level list in getCommentList
        // uses CommentBean.
        final String url = baseUrl + "/interactive/secondComment_list";
        YRequest.getInstance().post(ctx, url, SecondCommentBean.class, params, callBack);
    }

    @Override
    public void sendPraise(Context context, final String correlateId, final String type, final String providerCode, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                // userId is read from UserInfo's current user while the map is built, not taken
                // from an argument, so a user must be set before liking. type takes one of the
                // PRAISE_ values above.
                params.put("userId", UserInfo.getUser().getId());
                params.put("correlateId", correlateId);
                params.put("type", type);
                params.put("providerCode", providerCode);
            }
        });

        final String url = baseUrl + "/interactive/praise";
        YRequest.getInstance().post(context, url, PraiseBean.class, params, callBack);

    }
}
