/*
 * Holds the server's base address, builds the endpoint URLs from it, and sends GET and POST
 * requests through one shared FinalHttp client. Callers get the singleton with getInstants, pass a
 * full URL built from BaseAddr, and receive the reply in their own AjaxCallBack. The URL getters
 * only join strings.
 */
package com.dravovel.xxyt.http;

import com.dravovel.xxyt.CntCenteApp;
import com.dravovel.xxyt.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The server's addresses and the requests to it. The server's address is the setting
 * R.string.server_addr.
 */
public class HttpClentLinkNet {

	/**
	 * Read once when the class is first used, through CntCenteApp.getInstance(); WEI_XING_ONLINE
	 * is built from it at the same moment, so a later change to BaseAddr does not reach that
	 * field.
	 */
	public static String BaseAddr = CntCenteApp.getInstance().getString(R.string.server_addr);
	/** 分享页地址，后面接上参数 */
	public static String WEI_XING_ONLINE = BaseAddr + "/share/online?";
	/** 当前播放的栏目 id */
	public static String _curColumnId = "";

	/**
	 * Created on first use in getInstants; the synchronized method keeps two threads from creating
	 * two instances.
	 */
	private static HttpClentLinkNet instants;
	/**
	 * One client per instance, and through the singleton one for the whole app.
	 */
	private final FinalHttp finalHttp = new FinalHttp();

	public static synchronized HttpClentLinkNet getInstants() {
		if (instants == null) {
			instants = new HttpClentLinkNet();
		}
		return instants;
	}

	public void sendReqFinalHttp_Get(String url, AjaxCallBack<? extends Object> callBack) {
		finalHttp.get(url, callBack);
	}

	public void sendReqFinalHttp_Post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		finalHttp.post(url, params, callBack);
	}

	public String getUpdateUrlPath() {
		return BaseAddr + "/app/version";
	}

	/** lastId 为空时取消息数 */
	public String getMyMessageUrl(String lastId) {
		// For example lastId "5" gives /message/list?lastId=5, and null gives /message/list.
		return BaseAddr + "/message/list" + (lastId == null ? "" : "?lastId=" + lastId);
	}

	public String getSubscribeList() {
		return BaseAddr + "/board/list";
	}

	public String getAddUserSubscribePath() {
		return BaseAddr + "/board/save";
	}

	public String getRADIO_SWITCH_LIST() {
		return BaseAddr + "/app/switchList";
	}

	public String getHomePagePath(String providerCode) {
		// A null providerCode leaves off the query; "200" gives /partner/home?providerCode=200.
		return BaseAddr + "/partner/home" + (providerCode == null ? "" : "?providerCode=" + providerCode);
	}

	public String getChoicenessDataUrl() {
		return BaseAddr + "/home/choiceness";
	}

	public String getGET_RADIO_BEAN() {
		return BaseAddr + "/radio/list";
	}

	public String getRADIO_PRIVATEPROGRAM_LIST() {
		// Ends with "channelId=", so callers append the channel id.
		return BaseAddr + "/radio/programList?channelId=";
	}

	public String getVIDEO_BANNER() {
		return BaseAddr + "/video/banner";
	}

	public String getVIDEO_PROGRAM() {
		return BaseAddr + "/video/programList";
	}

	public String getAddFavoriteUrl() {
		return BaseAddr + "/collect/add";
	}

	public String getAddPingDaoPath() {
		return BaseAddr + "/box/subscribe";
	}

	public String getCancelPingDaoPath() {
		// Ends with "/", so callers append a path segment.
		return BaseAddr + "/box/unsubscribe/";
	}

	public String getCancelFavoriteUrl() {
		return BaseAddr + "/collect/remove";
	}

	public String getPwdCancelUrl() {
		return BaseAddr + "/box/cancelPwd";
	}

	public String getCommendHeadPortraitURL() {
		return BaseAddr + "/user/headPortrait";
	}

	public String getSecondCommentURL() {
		return BaseAddr + "/comment/secondList";
	}

	public String getLiveListUrl(String channelId, int sum, String type) {
		// For example channelId "c1", sum 20 and type "1" give
		// /comment/liveList?channelId=c1&sum=20&type=1.
		return BaseAddr + "/comment/liveList?channelId=" + channelId + "&sum=" + sum + "&type=" + type;
	}

	public String getWeiXingWebUrl(String providerCode, String columnId) {
		// Same query as getWeiXingSingleWebUrl, but on /share/album.
		return BaseAddr + "/share/album?providerCode=" + providerCode + "&columnId=" + columnId;
	}

	public String getWeiXingSingleWebUrl(String providerCode, String columnId) {
		return BaseAddr + "/share/single?providerCode=" + providerCode + "&columnId=" + columnId;
	}
}
