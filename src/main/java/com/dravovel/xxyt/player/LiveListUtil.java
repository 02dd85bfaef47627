/*
 * Fetches the live topic list for a channel with a GET request and delivers it to a
 * TopicListListener. That listener must be set through setTopicListListener before the reply
 * arrives. A reply whose rt is "1" has its con field parsed by Gson into a list of LiveObject;
 * every other outcome delivers null. Each path through both callbacks also closes the shared wait
 * dialog when DialogUtils reports it showing.
 */
package com.dravovel.xxyt.player;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.util.DialogUtils;
import com.dravovel.xxyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取直播话题列表
 */

public class LiveListUtil {
    private TopicListListener topicListListener = null;

    public void getTopicList(String channelId, int sum, String type) {
        // HttpClentLinkNet builds the whole request URL from channelId, sum and type; no separate
        // parameters are sent.
        String topic_url = HttpClentLinkNet.getInstants().getLiveListUrl(channelId, sum, type);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(topic_url, new AjaxCallBack() {

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && StringUtils.isNotEmpty(o.toString())) {
                    String jString = o.toString();
                    MyLog.i("server_port", "直播话题列表返回>>>>" + jString);
                    try {
                        JSONObject cp = new JSONObject(jString);
                        // getString throws when rt is missing, so such a reply falls into the
                        // catch and also yields null.
                        if (cp.getString("rt").equals("1")) {
                            Gson gson = new Gson();
                            String con = cp.getString("con");
                            // The anonymous TypeToken subclass keeps the generic List<LiveObject>
                            // type; a raw List would make Gson build maps instead of LiveObject
                            // items. A con of "[]" gives an empty list, not null.
                            List<LiveObject> topicCommentList = gson.fromJson(con,
                                    new TypeToken<List<LiveObject>>() {
                                    }.getType());
                            topicListListener.getTopicList(topicCommentList);
                        } else {
                            topicListListener.getTopicList(null);
                        }
                        // The dialog is closed only after the listener has been given its result.
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                    } catch (Exception e) {
                        topicListListener.getTopicList(null);
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                    }
                } else {
                    topicListListener.getTopicList(null);
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request reaches the listener as null, just like a reply with an rt
                // other than "1".
                topicListListener.getTopicList(null);
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    public TopicListListener getTopicListListener() {
        return topicListListener;
    }

    public void setTopicListListener(TopicListListener topicListListener) {
        this.topicListListener = topicListListener;
    }

    public interface TopicListListener {
        public void getTopicList(List<LiveObject> comments);
    }


}
