/*
 * Posts a comment-reply id, a count, a type and a provider code to the head-portrait endpoint,
 * then hands the parsed reply to one GetCommendHeadListener. The request is asynchronous:
 * sendGetHead returns at once, and the listener receives rt, des and the strings from con later in
 * the network callback. The listener must therefore be set through setGetCommendHeadListener
 * before the reply arrives.
 */
package com.dravovel.xxyt.player;

import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommendHeadPortraitURL {
    private GetCommendHeadListener headListener = null;

    public void sendGetHead(String commentReplyId, String sum, String type, String providerCode) {
        String headPortrait_url = HttpClentLinkNet.getInstants().getCommendHeadPortraitURL();
        AjaxParams params = new AjaxParams();
        params.put("commentReplyId", commentReplyId);
        params.put("sum", sum);
        params.put("type", type);
        params.put("providerCode", providerCode);

        // The four parameters are sent as POST form fields, and this method returns before any
        // callback below runs.
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(headPortrait_url, params, new AjaxCallBack() {

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object o) {
                // A null or empty body, a failed request or a JSON error reaches the listener as
                // an empty rt and des and a null con.
                if (o != null && StringUtils.isNotEmpty(o.toString())) {
                    String jString = o.toString();
                    MyLog.i("server_port", "获取点赞头像>>>>" + jString);
                    try {
                        JSONObject cp = new JSONObject(jString);
                        String rt = "";
                        // A missing rt or des stays an empty string rather than null.
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        String des = "";
                        if (cp.has("des")) {
                            des = cp.getString("des");
                        }
                        JSONArray cplist = new JSONArray();
                        String[] con = null;
                        // con receives one string per array element, in order. A missing or empty
                        // array leaves it null, so the listener must accept a null array even on
                        // success.
                        if (cp.has("con")) {
                            cplist = cp.getJSONArray("con");
                            if (cplist != null && cplist.length() > 0) {
                                con = new String[cplist.length()];
                                for (int i = 0; i < cplist.length(); i++) {
                                    con[i] = cplist.getString(i);
                                }
                            }
                        }
                        headListener.setConmmendHead(rt, des, con);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        headListener.setConmmendHead("", "", null);
                    }
                } else {
                    headListener.setConmmendHead("", "", null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The listener is notified before the base class handles the failure.
                headListener.setConmmendHead("", "", null);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public GetCommendHeadListener getCommendHeadListener() {
        return headListener;
    }

    public void setGetCommendHeadListener(GetCommendHeadListener headListener) {
        this.headListener = headListener;
    }

    public interface GetCommendHeadListener {
        public void setConmmendHead(String rt, String des, String[] con);
    }
}
