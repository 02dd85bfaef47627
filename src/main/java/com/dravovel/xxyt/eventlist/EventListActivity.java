/*
 * Reuses AlbumListActivity's list for events: the overrides give the path, the categoryId extra
 * and row type "3", and a tap opens the event page. openEvent is shared with EventListFragment; it
 * builds the event URL and starts MusicHtmlActivity with it and the event's fields as extras.
 */
package com.dravovel.xxyt.eventlist;

import android.content.Context;
import android.content.Intent;

import com.dravovel.xxyt.classifycontent.AlbumListActivity;
import com.dravovel.xxyt.classifycontent.AlbumMode;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.musichtml.MusicHtmlActivity;

import net.tsz.afinal.http.AjaxParams;

/**
 * 一个分类（categoryId）下的活动；点开活动页。
 */
public class EventListActivity extends AlbumListActivity {

	@Override
	protected String getPath() {
		return "/home/eventList";
	}

	@Override
	protected void putParams(AjaxParams params) {
		params.put("categoryId", getIntent().getStringExtra("categoryId"));
	}

	@Override
	protected String getRowType() {
		return "3";
	}

	@Override
	protected void onItemClick(AlbumMode item) {
		openEvent(this, item);
	}

	/** 活动页：BaseAddr/radio/coampaign_detail/活动id，登录时再接上手机号 */
	public static void openEvent(Context context, AlbumMode event) {
		String url = HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/" + event.getId();
		if (Constants.isLogin && Constants.userMode != null) {
			// For example, event id 12 gives .../radio/coampaign_detail/12, and with a login
			// .../coampaign_detail/12/ followed by the phone.
			url += "/" + Constants.userMode.getPhone();
		}
		Intent intent = new Intent(context, MusicHtmlActivity.class);
		intent.putExtra("htmlurl", url);
		intent.putExtra("htmltitle", event.getAlbumName());
		// providerLogo and type are the same fixed strings for every event.
		intent.putExtra("providerLogo", "-2");
		intent.putExtra("eventid", event.getId());
		intent.putExtra("imgurl", event.getLogo());
		intent.putExtra("time", event.getCreateTime());
		intent.putExtra("type", "2");
		context.startActivity(intent);
	}
}
