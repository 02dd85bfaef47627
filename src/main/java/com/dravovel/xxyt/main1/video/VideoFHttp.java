/*
 * Fetches two kinds of video-page data from the server: a banner list and a live-broadcast
 * schedule. Each is fetched with an asynchronous POST request, and the parsed result goes to the
 * one registered VideoFHttpListener. Both requests send the user's phone as "mobileid" when a user
 * is logged in. Both treat a JSON reply as good only when its "rt" field equals "1". An empty
 * body, any other rt, a JSONException and a network failure all report null to the listener. The
 * schedule request also keeps the raw reply in shared preferences under "videodata".
 */
package com.dravovel.xxyt.main1.video;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xxyt.classifycontent.BannerMode;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.util.SharePreferenceDataUtil;
import com.dravovel.xxyt.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFHttp {

    /**
     * The one receiver for both requests. The callbacks call it without a null check, so set it
     * with setVideoFHttpListener before any reply can arrive.
     */
    private VideoFHttpListener videoFHttpListener;

    public void getVideoBanner() {
        String url = HttpClentLinkNet.getInstants().getVIDEO_BANNER();
        AjaxParams params = new AjaxParams();
        // "mobileid" is sent only when the login flag is set and a user model exists. Otherwise
        // the request goes out with no parameters.
        if (Constants.isLogin && Constants.userMode != null) {
            params.put("mobileid", Constants.userMode.getPhone());
        }
        MyLog.i("server_port", "获取视频页面banner>>>>" + url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // Stays "" when the reply object is null, so the empty check below sends a null
                // reply to the failure report.
                String result = "";
                if (null != t) {
                    result = t.toString();
                    MyLog.i("server_port", "视频页面banner返回>>>>" + result);
                }
                if (StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject cp = new JSONObject(result);
                        // Defaults to "", so a reply with no "rt" key counts as a failure instead
                        // of throwing.
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        if (rt.equals("1")) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // BannerMode objects and not plain maps.
                            List<BannerMode> banners = gson.fromJson(cp.getString("bannerList"), new TypeToken<LinkedList<BannerMode>>() {
                            }.getType());
                            videoFHttpListener.setVideoBannerList(banners);
                        } else {
                            videoFHttpListener.setVideoBannerList(null);
                        }
                    } catch (JSONException e) {
                        videoFHttpListener.setVideoBannerList(null);
                        e.printStackTrace();
                    }

                } else {
                    videoFHttpListener.setVideoBannerList(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                videoFHttpListener.setVideoBannerList(null);
                // The listener is told before the superclass handler runs.
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    public void getVideoProgram(final Context context) {
        String url = HttpClentLinkNet.getInstants().getVIDEO_PROGRAM();
        AjaxParams params = new AjaxParams();
        if (Constants.isLogin && Constants.userMode != null) {
            params.put("mobileid", Constants.userMode.getPhone());
        }
        MyLog.i("server_port", "获取视频直播预告>>>>" + url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String result = "";
                if (null != t) {
                    result = t.toString();
                    MyLog.i("server_port", "视频直播预告返回>>>>" + result);
                    // The raw reply is cached before parsing, so a reply whose rt is not "1" also
                    // overwrites the cache. Only onFailure clears it, to "".
                    SharePreferenceDataUtil.setSharedStringData(context, "videodata", result);
                }
                if (StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject cp = new JSONObject(result);
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        // For example, {"rt":"1","liveList":[...]} reaches the listener as a
                        // parsed list with true. {"rt":"0"} gives null with false.
                        if (rt.equals("1")) {
                            Gson gson = new Gson();
                            List<VideoProgram> videoPrograms = gson.fromJson(cp.getString("liveList"), new TypeToken<LinkedList<VideoProgram>>() {
                            }.getType());
                            videoFHttpListener.setVideoProgramList(videoPrograms, true);
                        } else {
                            videoFHttpListener.setVideoProgramList(null, false);
                        }
                    } catch (JSONException e) {
                        videoFHttpListener.setVideoProgramList(null, false);
                        e.printStackTrace();
                    }

                } else {
                    videoFHttpListener.setVideoProgramList(null, false);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                videoFHttpListener.setVideoProgramList(null, false);
                // Clearing the cache here stops an older schedule from lasting past a failed
                // request.
                SharePreferenceDataUtil.setSharedStringData(context, "videodata", "");
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    public VideoFHttpListener getVideoFHttpListener() {
        return videoFHttpListener;
    }

    public void setVideoFHttpListener(VideoFHttpListener videoFHttpListener) {
        this.videoFHttpListener = videoFHttpListener;
    }

    /**
     * Implemented by the screen that shows the data. Each method is called once per request on
     * every handled outcome, with null on failure.
     */
    public interface VideoFHttpListener {
        void setVideoBannerList(List<BannerMode> bannerList);

        /**
         * isUpdata is true only when the list came from a reply with "rt" equal to "1". Every
         * other path passes false together with a null list.
         */
        void setVideoProgramList(List<VideoProgram> videoProgramList, boolean isUpdata);
    }
}
