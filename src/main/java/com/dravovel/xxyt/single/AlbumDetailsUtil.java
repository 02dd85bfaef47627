/*
 * Fetches one page of an album from /album/details and passes it to the registered AlbumDetails
 * callback. The request carries column id, provider code and page index, plus the device id when
 * set and the phone number when a user is logged in. parse copies every top-level field except con
 * into retMap as a string and maps con to SingleSong objects with Gson. The callback gets that
 * result with true, or null with false after a failed request or an unusable answer.
 */
package com.dravovel.xxyt.single;

import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.mode.JsonResult;
import com.dravovel.xxyt.mode.RequestParam;
import com.dravovel.xxyt.mode.SingleSong;
import com.dravovel.xxyt.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * 专辑详情：一页 20 首曲目和专辑信息（columnName, logoUrl, count, collect, isSubscribe, subscribeId ...），
 * 结果在主线程回调。
 */
public class AlbumDetailsUtil {

	public interface AlbumDetails {
		void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess);
	}

	private AlbumDetails albumdetails;

	public void setAlbumdetails(AlbumDetails albumdetails) {
		this.albumdetails = albumdetails;
	}

	public void getAbumDetails(RequestParam rp) {
		AjaxParams params = new AjaxParams();
		params.put("columnId", rp.getPid());
		params.put("providerCode", rp.getProviderCode());
		params.put("pageIndex", rp.getPageIndex());
		// When no device is chosen, deviceId is left out rather than sent empty.
		if (StringUtils.isNotEmpty(rp.getDevId())) {
			params.put("deviceId", rp.getDevId());
		}
		if (Constants.isLogin && Constants.userMode != null) {
			params.put("mobileId", Constants.userMode.getPhone());
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/album/details", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						JsonResult<SingleSong> jr = parse(String.valueOf(t));
						// isSuccess is derived from the parse result, so it is false exactly when
						// jr is null.
						albumdetails.setAlbumDetails(jr, jr != null);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						albumdetails.setAlbumDetails(null, false);
					}
				});
	}

	/** rt 不为 "1" 或解析出错时为 null */
	static JsonResult<SingleSong> parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			if (!"1".equals(o.optString("rt"))) {
				return null;
			}
			JsonResult<SingleSong> jr = new JsonResult<SingleSong>();
			// Every key other than con is copied. For example,
			// {"rt":"1","columnName":"A","count":20,"con":[]} puts rt, columnName and count into
			// retMap, and getString turns 20 into "20".
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				if (!"con".equals(key)) {
					jr.getRetMap().put(key, o.getString(key));
				}
			}
			// A missing or non-array con throws, so the whole answer becomes null even when rt is
			// "1".
			List<SingleSong> songs = new Gson().fromJson(o.getJSONArray("con").toString(),
					new TypeToken<List<SingleSong>>() {
					}.getType());
			jr.getList().addAll(songs);
			return jr;
		} catch (Exception e) {
			return null;
		}
	}
}
