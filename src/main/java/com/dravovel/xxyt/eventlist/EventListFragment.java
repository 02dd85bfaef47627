/*
 * The same event list as EventListActivity, shown inside the home page. Its categoryId comes from
 * the static ChoicenessFragment.categoryId rather than an intent extra, and taps go through
 * EventListActivity.openEvent.
 */
package com.dravovel.xxyt.eventlist;

import com.dravovel.xxyt.choiceness.ChoicenessFragment;
import com.dravovel.xxyt.classifycontent.AlbumListFragment;
import com.dravovel.xxyt.classifycontent.AlbumMode;

import net.tsz.afinal.http.AjaxParams;

/**
 * 首页"活动"子页：活动列表（推荐页数据里活动栏目的分类，没有时为全部活动）；点开活动页。
 */
public class EventListFragment extends AlbumListFragment {

	@Override
	protected String getPath() {
		return "/home/eventList";
	}

	@Override
	protected void putParams(AjaxParams params) {
		params.put("categoryId", ChoicenessFragment.categoryId);
	}

	@Override
	protected String getRowType() {
		return "3";
	}

	@Override
	protected void onItemClick(AlbumMode item) {
		EventListActivity.openEvent(getActivity(), item);
	}
}
