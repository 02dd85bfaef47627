/*
 * Feeds a ListView with playbill rows inflated from playbill_item1, taking them from a list of
 * PlayBillMode items held by reference. Each row shows the item's time span, name, host and a
 * status icon chosen by its type code. The row at curIndex is highlighted with a light background
 * and an animated dot. Callers set curIndex, play_state and type before refreshing, and each bind
 * also reads the static MPlayMainActivitys.is_now_zhibo flag.
 */
package com.dravovel.xxyt.playpage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.xxyt.R;

import java.util.List;

public class PlayBillAdapter1 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Index of the row drawn as current, 0 by default; a value outside the list's range highlights
	 * nothing.
	 */
	private int curIndex = 0;
	/**
	 * When true the current row's dot animation runs; when false it is stopped on the next bind.
	 */
	private boolean play_state = false;
	private List<PlayBillMode> playbill;
	/**
	 * Animation of the last bound current row, replaced on each bind of that row.
	 */
	private AnimationDrawable dotAnimation;
	/**
	 * Colour mode: negative greys every row, zero greys only type "2" rows, positive uses the
	 * normal colours for all.
	 */
	private int type = 0;

	public PlayBillAdapter1(Context context, List<PlayBillMode> pbList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.playbill = pbList;
	}

	@Override
	public int getCount() {
		return playbill.size();
	}

	@Override
	public Object getItem(int position) {
		return playbill.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Child views are looked up once per inflated row and kept in the tag. Recycled rows may
		// still hold another item's icon, colours or highlight, which is why each is reassigned
		// below.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.playbill_item1, null);
			vh.playbillLly = (RelativeLayout) convertView
					.findViewById(R.id.playbill_bg);
			vh.selectDotImg = (ImageView) convertView
					.findViewById(R.id.cur_play_dot);
			vh.time = (TextView) convertView.findViewById(R.id.play_time_txt);
			vh.name = (TextView) convertView.findViewById(R.id.play_zhibo_name);
			vh.play_name = (TextView) convertView.findViewById(R.id.play_name);
			vh.play_state = (ImageView) convertView
					.findViewById(R.id.play_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.time.setText(getTimeStr(playbill.get(pos).getStartTime(), playbill
				.get(pos).getEndTime()));
		vh.name.setText(playbill.get(pos).getName());
		// Shows the host when present; a null or empty host gives fixed placeholder text.
		if (playbill.get(pos).getAnchorperson() != null
				&& !playbill.get(pos).getAnchorperson().equals("")) {
			vh.play_name.setText("主持人："
					+ playbill.get(pos).getAnchorperson());
		} else {
			vh.play_name.setText("主持人：暂无");
		}

		// Icon rules by type code: "1" live, "2" replay, "3" and "4" set but hidden, anything else
		// hidden.
		if (playbill.get(pos).getType().equals("1")) {
			// Example: with the live flag set and curIndex 2, type "1" rows 0 and 1 hide the live
			// icon, rows from 2 on show it.
			if (curIndex > pos && MPlayMainActivitys.is_now_zhibo) {
				vh.play_state.setImageResource(R.drawable.zhibo_yes);
				vh.play_state.setVisibility(View.GONE);
			} else {
				vh.play_state.setImageResource(R.drawable.zhibo_yes);
				vh.play_state.setVisibility(View.VISIBLE);
			}

		} else if (playbill.get(pos).getType().equals("2")) {
			// A replay item shows its icon only if its play URL is non-null and non-empty.
			if (playbill.get(pos).getPlayUrl() != null
					&& !playbill.get(pos).getPlayUrl().equals("")) {
				vh.play_state.setImageResource(R.drawable.listen_back_yes);
				vh.play_state.setVisibility(View.VISIBLE);
			} else {
				vh.play_state.setImageResource(R.drawable.listen_back_yes);
				vh.play_state.setVisibility(View.GONE);
			}

		} else if (playbill.get(pos).getType().equals("3")) {
			vh.play_state.setImageResource(R.drawable.order_no);
			vh.play_state.setVisibility(View.GONE);

		} else if (playbill.get(pos).getType().equals("4")) {
			vh.play_state.setImageResource(R.drawable.order_yes);
			vh.play_state.setVisibility(View.GONE);

		} else {
			vh.play_state.setVisibility(View.GONE);
		}

		// The current row gets the light background before its icon and dot are set.
		if (curIndex == pos) {
			vh.selectDotImg.setVisibility(View.VISIBLE);
			vh.playbillLly.setBackgroundResource(R.color.c_eee);
			// During live play the current row always shows the live icon, replacing the
			// type-based choice above.
			if (MPlayMainActivitys.is_now_zhibo) {
				vh.play_state.setImageResource(R.drawable.zhibo_yes);
				vh.play_state.setVisibility(View.VISIBLE);
			}
			// Expects the dot's drawable to be an AnimationDrawable and makes it loop; with no
			// drawable the animation steps are skipped.
			dotAnimation = (AnimationDrawable) vh.selectDotImg
					.getDrawable();
			if (dotAnimation != null) {
				dotAnimation.setOneShot(false);
			}
			// The isRunning check keeps repeated binds from restarting a running loop.
			if (play_state) {
				if (dotAnimation != null
						&& !dotAnimation.isRunning()) {
					dotAnimation.start();
				}
			} else {
				if (dotAnimation != null) {
					dotAnimation.stop();
				}
			}
		} else {
			// GONE removes the dot's space for non-current rows; background and dot are reset
			// because the view may be recycled from the current row.
			vh.selectDotImg.setVisibility(View.GONE);
			vh.playbillLly
					.setBackgroundResource(R.drawable.play_list_item_style_bg);
		}

		if (type < 0) {
			vh.time.setTextColor(context.getResources().getColor(
					R.color.c_bbbbbb));
			vh.name.setTextColor(context.getResources().getColor(
					R.color.c_bbbbbb));
			vh.play_name.setTextColor(context.getResources().getColor(
					R.color.c_bbbbbb));
		} else if (type == 0) {
			// In mode 0, type "2" rows are greyed and others use the tab text colour, with the
			// host line in a lighter grey.
			if (!playbill.get(pos).getType().equals("2")) {
				vh.time.setTextColor(context.getResources().getColor(
						R.color.category_tab_text));
				vh.name.setTextColor(context.getResources().getColor(
						R.color.category_tab_text));
				vh.play_name.setTextColor(context.getResources().getColor(
						R.color.c_999999));
			} else {
				vh.time.setTextColor(context.getResources().getColor(
						R.color.c_bbbbbb));
				vh.name.setTextColor(context.getResources().getColor(
						R.color.c_bbbbbb));
				vh.play_name.setTextColor(context.getResources().getColor(
						R.color.c_bbbbbb));
			}
		} else {
			// Positive modes give every row the normal colours regardless of type.
			vh.time.setTextColor(context.getResources().getColor(
					R.color.category_tab_text));
			vh.name.setTextColor(context.getResources().getColor(
					R.color.category_tab_text));
			vh.play_name.setTextColor(context.getResources().getColor(
					R.color.c_999999));
		}
		return convertView;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public boolean isPlay_state() {
		return play_state;
	}

	public void setPlay_state(boolean play_state) {
		this.play_state = play_state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private final class ViewHolder {
		public TextView time, name, play_name;
		public ImageView selectDotImg, play_state;
		public RelativeLayout playbillLly;
	}

	/**
	 * Builds the time span as start, double dash, end; e.g. "10:00" and "11:30" give
	 * "10:00--11:30".
	 */
	private String getTimeStr(String startTime, String endTime) {
		return startTime + "--" + endTime;
	}
}
