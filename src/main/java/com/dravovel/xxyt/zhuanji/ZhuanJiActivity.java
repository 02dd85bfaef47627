/*
 * Album list that gives AlbumListActivity its request path, query parameters taken from the intent
 * extras, and row type "0", and opens the album page when an item is tapped.
 */
package com.dravovel.xxyt.zhuanji;

import com.dravovel.xxyt.classifycontent.AlbumListActivity;
import com.dravovel.xxyt.classifycontent.AlbumMode;

import net.tsz.afinal.http.AjaxParams;

/**
 * 专辑列表：首页栏目的"更多"（atypeId 为分类）或合作方的一个栏目（providerCode、columnId）；点开专辑页。
 */
public class ZhuanJiActivity extends AlbumListActivity {

	@Override
	protected String getPath() {
		return "/home/albumList";
	}

	@Override
	protected void putParams(AjaxParams params) {
		params.put("categoryId", getIntent().getStringExtra("atypeId"));
		// "-2" 表示不限合作方
		if (!"-2".equals(getIntent().getStringExtra("providerCode"))) {
			// Any value other than "-2", including a missing extra, is sent as providerCode.
			params.put("providerCode", getIntent().getStringExtra("providerCode"));
		}
		params.put("columnId", getIntent().getStringExtra("columnId"));
	}

	@Override
	protected String getRowType() {
		return "0";
	}

	@Override
	protected void onItemClick(AlbumMode item) {
		openAlbum(this, item);
	}
}
