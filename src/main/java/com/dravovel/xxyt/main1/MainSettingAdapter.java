package com.dravovel.xxyt.main1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.util.ImageUtil;
import com.dravovel.xxyt.util.StringUtils;

import java.util.ArrayList;

/**
 * The custom-board grid: each board's logo and name, marked when selected.
 */
public class MainSettingAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<SettingItem> items;

	public MainSettingAdapter(Context context, ArrayList<SettingItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_setting_item, parent, false);
		}
		SettingItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.main_setting_item_name)).setText(item.getName());
		ImageView logo = (ImageView) convertView.findViewById(R.id.main_setting_item_logo);
		logo.setImageResource(R.drawable.mine_logo_default);
		String url = StringUtils.isEmpty(item.getAndroidMaxLogo()) ? item.getImgUrl() : item.getAndroidMaxLogo();
		ImageUtil.setImageView(url, logo);
		convertView.findViewById(R.id.main_setting_item_check).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
		convertView.setBackgroundResource(item.isSelect() ? R.color.mine_selected_bg : R.color.mine_item_bg);
		return convertView;
	}
}
