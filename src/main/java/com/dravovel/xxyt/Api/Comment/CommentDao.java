package com.dravovel.xxyt.Api.Comment;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

/**
 * Comment endpoints. Each method posts one request and hands the parsed result to callBack. The
 * level and praise type values are the constants in CommentApi.
 */
public interface CommentDao {


    /**
     * 获取评论列表,一级评论信息
     *
     * @param correlateId 关联的节目id
     * @param fId         ftpid
     * @param type        类型
     * @param userId      用户id
     * @param callBack    回调接口
     */
    public void getCommentList(Context ctx, String correlateId, String fId, String type, String userId, final CallBack callBack);

    /**
     * 删除评论
     *
     * @param replyId    评论id
     * @param replyLevel 评论等级（评论 或者2级回复）
     * @param userId     评论用户id
     * @param callBack   回调接口
     */
    public void removeReply(Context context, String replyId, String replyLevel, String userId, CallBack callBack);


    /**
     * 获取二级评论信息
     *
     * @param id       评论id
     * @param type     评论类型 节目类型
     * @param userId   用户id
     * @param fId      ftpid
     * @param callBack 请求回调
     */
    public void getSecondCommentList(Context ctx, String id, String type, String userId, String fId, final CallBack callBack);

    /**
     * 评论点赞
     *
     * @param correlateId  服务器数据请求参数
     * @param type         类型 0:评论 1:直播 2:专题
     * @param providerCode ftpid
     * @param callBack     回调接口
     */
    public void sendPraise(Context context, String correlateId, String type, String providerCode, final CallBack callBack);

}
