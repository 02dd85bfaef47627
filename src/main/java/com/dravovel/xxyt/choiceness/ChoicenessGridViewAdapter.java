package com.dravovel.xxyt.choiceness;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.classifycontent.AlbumMode;
import com.dravovel.xxyt.util.ImageUtil;

import java.util.List;

/**
 * 首页栏目的宫格：图、名字；专辑和直播栏目的格子带播放按钮。
 */
public class ChoicenessGridViewAdapter extends BaseAdapter {

	public interface IZhuanJiPaly {
		void play(AlbumMode item, View view);
	}

	private final Activity context;
	private final List<AlbumMode> list;
	private final String type;
	private IZhuanJiPaly zhuanJiPlay;

	/** type 为栏目类型，id 为栏目 id */
	public ChoicenessGridViewAdapter(Activity context, List<AlbumMode> list, String type, String id) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public void setZhuanJiPlay(IZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	/** 专辑（1、2、6）和直播（5）栏目可以直接播放 */
	static boolean canPlay(String type) {
		return "1".equals(type) || "2".equals(type) || "5".equals(type) || "6".equals(type);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.choiceness_grid_item, parent, false);
		}
		final AlbumMode item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(item.getAlbumName());
		ImageUtil.setImageView(item.getLogo(), (ImageView) convertView.findViewById(R.id.item_logo));
		View play = convertView.findViewById(R.id.item_play);
		play.setVisibility(canPlay(type) ? View.VISIBLE : View.GONE);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zhuanJiPlay != null) {
					zhuanJiPlay.play(item, v);
				}
			}
		});
		return convertView;
	}
}
