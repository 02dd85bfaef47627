package com.dravovel.xxyt.partners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.mode.CatogeryItem;
import com.dravovel.xxyt.util.ImageUtil;

import java.util.ArrayList;

/**
 * The partner page's grid: each partner's logo and name. Shows the list it was given, as it changes.
 */
public class PartnerAdapter extends BaseAdapter {

	private final ArrayList<CatogeryItem> items;
	private final LayoutInflater inflater;

	public PartnerAdapter(ArrayList<CatogeryItem> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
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
			convertView = inflater.inflate(R.layout.partner_grid_item, parent, false);
		}
		CatogeryItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.partner_item_name)).setText(item.getProviderName());
		ImageView logo = (ImageView) convertView.findViewById(R.id.partner_item_logo);
		logo.setImageResource(R.drawable.mine_logo_default);
		ImageUtil.setImageView(item.getAndroidLogoMaxUrl(), logo);
		return convertView;
	}
}
