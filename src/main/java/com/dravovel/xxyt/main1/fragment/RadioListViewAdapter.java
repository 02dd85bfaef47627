/*
 * Adapter that binds a list of RadioBeanList rows to one shared row layout and routes taps to a
 * RadioListListener by row position. Each row's getType() string picks what is shown: rows of type
 * "0" fill the live block (choiceness_main) from getZhiBoBean(), and rows of type "1" fill the
 * station block (choiceness_mains) from getDjBean(). In a live row, animation_1 plays only when
 * that row's play URL equals playUrl and type is 1. Both values come from the setters and take
 * effect only when getView next runs for a row.
 */
package com.dravovel.xxyt.main1.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.util.ImageUtil;
import com.dravovel.xxyt.util.StringUtils;

import java.util.List;

public class RadioListViewAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<RadioBeanList> list;
	/**
	 * Compared with each live row's getZhiBoBean().getPlayUrl() to find the row that animates;
	 * while null, no row animates.
	 */
	private String playUrl;
	/**
	 * Must be 1, together with a URL match, for the animation to start; it is 0 until setType is
	 * called.
	 */
	private int type;
	private Activity con;
	/**
	 * Read when a tap happens, not when the row is bound, so setting it later still reaches rows
	 * that are already on screen.
	 */
	private RadioListListener radioListListener;
	/**
	 * Holds only the drawable of the live row bound most recently; each type "0" bind overwrites
	 * it.
	 */
	private AnimationDrawable animationDrawable1;
	
	/**
	 * Keeps the caller's list reference rather than a copy, so getCount and getView see later
	 * changes to that list.
	 */
	public RadioListViewAdapter(Activity con, List<RadioBeanList> list,
			String playUrl) {
		this.con = con;
		layoutInflater = LayoutInflater.from(con);
		this.list = list;
		this.playUrl=playUrl;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so it changes whenever rows are inserted or removed ahead
		// of this one.
		return position;
	}
	/**
	 * Caches the views found once per inflated row so recycled rows skip findViewById. It holds
	 * the views of both the live block and the station block, because one layout serves both row
	 * kinds.
	 */
	public static class ViewHolder {
		private RelativeLayout title;
        private TextView choice_title_txt;
		public ImageView animation_1;
        private TextView into_video;
		private LinearLayout choiceness_main;
		/*直播专区*/
		private ImageView headphone;
		private ImageView headphones;
		private TextView name;
		public TextView descriptions;
		public TextView compere;
		private TextView frequency;
		private RelativeLayout sixin;
		public TextView browseNum;
		/*附近电台专区*/
		private View liness;
		private LinearLayout choiceness_mains;
		private ImageView headphoness;
		private TextView names;
		private TextView descriptionss;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy captured by the click listeners below; a recycled view gets fresh listeners
		// carrying its new position on every bind.
		final int pos = position;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflates only when there is no view to recycle; the holder is stored as the view's
			// tag and read back in the else branch.
			convertView = layoutInflater.inflate(R.layout.radio_listview, null);
			viewHolder.title = (RelativeLayout) convertView
					.findViewById(R.id.title);
			viewHolder.choice_title_txt = (TextView) convertView
					.findViewById(R.id.choice_title_txt);
			viewHolder.animation_1 = (ImageView) convertView
					.findViewById(R.id.animation_1);
			viewHolder.into_video = (TextView) convertView
					.findViewById(R.id.into_video);
			viewHolder.choiceness_main = (LinearLayout) convertView
					.findViewById(R.id.choiceness_main);
			
			viewHolder.headphone = (ImageView) convertView
					.findViewById(R.id.headphone);
			viewHolder.headphones = (ImageView) convertView
					.findViewById(R.id.headphones);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.descriptions = (TextView) convertView
					.findViewById(R.id.descriptions);
			viewHolder.compere = (TextView) convertView
					.findViewById(R.id.compere);
			viewHolder.frequency = (TextView) convertView
					.findViewById(R.id.frequency);
			viewHolder.browseNum = (TextView) convertView
					.findViewById(R.id.browseNum);
			viewHolder.sixin = (RelativeLayout) convertView
					.findViewById(R.id.sixin);
			/*附近电台*/
			viewHolder.liness = convertView
					.findViewById(R.id.liness);
			viewHolder.choiceness_mains = (LinearLayout) convertView
					.findViewById(R.id.choiceness_mains);
			viewHolder.headphoness = (ImageView) convertView
					.findViewById(R.id.headphoness);
			viewHolder.names = (TextView) convertView.findViewById(R.id.names);
			viewHolder.descriptionss = (TextView) convertView
					.findViewById(R.id.descriptionss);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// getType() is compared with equals, so a null type throws NullPointerException. A type
		// other than "0" or "1" changes nothing, and the recycled view keeps the previous row's
		// content.
		if (list.get(position).getType().equals("0")) {
			// Both branches hide the title bar; the "0" branch also sets the header text, which
			// stays hidden for live rows.
			if (list.get(position).getPosition_type().equals("0")) {
				viewHolder.title.setVisibility(View.GONE);
				viewHolder.choice_title_txt.setText("正在直播");
				viewHolder.choiceness_main.setVisibility(View.VISIBLE);
				viewHolder.liness.setVisibility(View.VISIBLE);
				viewHolder.choiceness_mains.setVisibility(View.GONE);
			} else {
				viewHolder.title.setVisibility(View.GONE);
				viewHolder.choiceness_main.setVisibility(View.VISIBLE);
				viewHolder.liness.setVisibility(View.VISIBLE);
				viewHolder.choiceness_mains.setVisibility(View.GONE);
			}
			// 电台头像
			if (!StringUtils.isEmpty(list.get(position).getZhiBoBean().getLogoUrl())) {
				ImageUtil.setImageView(
						list.get(position).getZhiBoBean().getLogoUrl(), viewHolder.headphone);
			} else {
				viewHolder.headphone
						.setImageResource(R.drawable.default_play);
			}
			// 电台名字
			if (!StringUtils.isEmpty(list.get(position).getZhiBoBean().getName())) {
				viewHolder.name.setText(list.get(position).getZhiBoBean().getName());
			} else {
				viewHolder.name.setText("");
			}

			// 具体节目展现
			if (list.get(position).getZhiBoBean().getCon() != null
					&& list.get(position).getZhiBoBean().getCon().size() > 0
					&& list.get(position).getNow_program() >= 0
					&& !StringUtils.isEmpty(list.get(position).getZhiBoBean()
							.getCon().get(list.get(position).getNow_program())
							.getName())) {
				// 直播节目单的节目名称
				viewHolder.descriptions.setText(list.get(position)
						.getZhiBoBean().getCon()
						.get(list.get(position).getNow_program()).getName());

				if (!StringUtils.isEmpty(list.get(position).getZhiBoBean()
						.getCon().get(list.get(position).getNow_program())
						.getAnchorperson())) {
					// 直播节目单的主持人信息
					viewHolder.compere.setText(list.get(position)
							.getZhiBoBean().getCon()
							.get(list.get(position).getNow_program())
							.getAnchorperson());
				} else {
					viewHolder.compere.setText("暂无");
				}
			} else {
				// 直播节目单的节目名称
				viewHolder.descriptions.setText("暂无节目单");
				// 直播节目单的主持人信息
				viewHolder.compere.setText("暂无");
			}

			// 频率
			if (!StringUtils.isEmpty(list.get(position).getZhiBoBean()
					.getRemark())) {
				viewHolder.frequency.setText(list.get(position).getZhiBoBean()
						.getRemark());
			} else {
				viewHolder.frequency.setText("");
			}

			// 浏览次数
			if (!StringUtils.isEmpty(""
					+ list.get(position).getZhiBoBean().getClicks())) {
				if (list.get(position).getZhiBoBean().getClicks() >= 100000) {
					viewHolder.browseNum.setText(list.get(position)
							.getZhiBoBean().getClicks()
							/ 10000 + "W+");
				} else {
					viewHolder.browseNum.setText(""
							+ list.get(position).getZhiBoBean().getClicks());
				}

			}
			
			//收听
			viewHolder.headphones.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					radioListListener.onclik_E(pos);
				}
			});
			
			//收听
			viewHolder.choiceness_main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					radioListListener.onclik(pos);
				}
			});
			
			// into_video is shown only for a non-null, non-empty radio ID. Its listener is
			// attached either way, but a GONE view receives no taps.
			if(list.get(position).getZhiBoBean().getRadioId()!=null&&!"".equals(list.get(position).getZhiBoBean().getRadioId())){
				viewHolder.into_video.setVisibility(View.VISIBLE);
			}else{
				viewHolder.into_video.setVisibility(View.GONE);
			}
			viewHolder.into_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					radioListListener.onclik_DT(pos);
				}
			});
			
			//私信
			viewHolder.sixin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					radioListListener.onclik_SX(pos);
				}
			});
			
			// animation_1's drawable is null-checked before use. setOneShot(false) makes the
			// animation loop instead of stopping after one cycle.
			animationDrawable1 = (AnimationDrawable) viewHolder.animation_1
					.getDrawable();
			if (animationDrawable1 != null) {
				//设置循环播放
				animationDrawable1.setOneShot(false);
			}
			//设置播放状态
			if (playUrl!=null&&list.get(position).getZhiBoBean()!=null
					&& playUrl.equals(list.get(position).getZhiBoBean().getPlayUrl())&&type==1) {
				// The isRunning check avoids restarting an animation that is already playing. The
				// stop in the else branch halts an animation carried over by a recycled view from
				// a playing row.
				if (animationDrawable1 != null&&animationDrawable1.isRunning()==false) {
					animationDrawable1.start();
				}
			} else {
				if (animationDrawable1 != null) {
					animationDrawable1.stop();
				}
			}
		} else if (list.get(position).getType().equals("1")) {
			if (list.get(position).getPosition_type().equals("0")) {
				// With position type "0", a station row shows the section header above it; the
				// other station rows hide it.
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.choice_title_txt.setText("电台专区");
				viewHolder.choiceness_main.setVisibility(View.GONE);
				viewHolder.liness.setVisibility(View.VISIBLE);
				viewHolder.choiceness_mains.setVisibility(View.VISIBLE);
			} else {
				viewHolder.title.setVisibility(View.GONE);
				viewHolder.choiceness_main.setVisibility(View.GONE);
				viewHolder.liness.setVisibility(View.VISIBLE);
				viewHolder.choiceness_mains.setVisibility(View.VISIBLE);
			}
			// 电台头像
			if (!StringUtils.isEmpty(list.get(position).getDjBean().getAvatarUrl())) {
				ImageUtil.setImageView(
						list.get(position).getDjBean().getAvatarUrl(), viewHolder.headphoness);
			} else {
				viewHolder.headphoness
						.setImageResource(R.drawable.default_play);
			}
			// 电台名字
			if (!StringUtils.isEmpty(list.get(position).getDjBean().getUserName())) {
				viewHolder.names.setText(list.get(position).getDjBean().getUserName());
			}
			// 电台信息
			if (!StringUtils.isEmpty(list.get(position).getDjBean().getDownDes())) {
				viewHolder.descriptionss.setText(list.get(position).getDjBean().getDownDes());
			}
			viewHolder.choiceness_mains.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					radioListListener.onclik(pos);
				}
			});
		}
		return convertView;
	}
	/**
	 * onclik handles block taps for both row kinds, onclik_E the headphones icon, onclik_DT
	 * into_video, and onclik_SX the sixin area; each receives the adapter position.
	 */
	public interface RadioListListener{
		public  void  onclik(int position);
		public void onclik_E(int position);
		public void onclik_DT(int position);
		public void onclik_SX(int position);
	}

	public RadioListListener getRadioListListener() {
		return radioListListener;
	}

	public void setRadioListListener(RadioListListener radioListListener) {
		this.radioListListener = radioListListener;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
