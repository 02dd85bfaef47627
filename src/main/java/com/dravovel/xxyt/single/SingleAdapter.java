/*
 * Binds SingleSong items to single_song_item rows, reusing convertView when one is given. The text
 * colour follows isSelect and the favourite icon follows isFavorite. A tap on the icon reports the
 * row position and the opposite of the current favourite state to the FavoriteSong listener.
 */
package com.dravovel.xxyt.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.mode.SingleSong;
import com.solvitor.sdk.util.YAdapter;

import java.util.ArrayList;

/**
 * 专辑的曲目列表：序号、名称、时长和收藏按钮，正在播放的一首高亮。
 */
public class SingleAdapter extends YAdapter<SingleSong> {

	public interface FavoriteSong {
		/** isFavorite: 要收藏（false 为取消收藏） */
		void onClickFavoriteSong(int pos, boolean isFavorite);
	}

	private final Context context;
	private FavoriteSong favoriteSong;

	public SingleAdapter(Context context, ArrayList<SingleSong> list) {
		super(context, list, 0, null);
		this.context = context;
	}

	public void setFavoriteSong(FavoriteSong favoriteSong) {
		this.favoriteSong = favoriteSong;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.single_song_item, parent, false);
		}
		// The song is looked up on each bind, so a recycled row shows whichever item is now at its
		// position.
		final SingleSong song = getList().get(position);
		TextView index = (TextView) convertView.findViewById(R.id.single_item_index);
		TextView name = (TextView) convertView.findViewById(R.id.single_item_name);
		TextView time = (TextView) convertView.findViewById(R.id.single_item_time);
		ImageView favorite = (ImageView) convertView.findViewById(R.id.single_item_favorite);
		int color = context.getResources().getColor(song.isSelect() ? R.color.single_select : R.color.single_normal);
		index.setText(song.getIndex());
		name.setText(song.getSongName());
		name.setTextColor(color);
		index.setTextColor(color);
		time.setText(formatTime(song.getDuration()));
		// A song that is already a favourite shows the cancel image; all other songs show the
		// favourite image.
		favorite.setImageResource(song.isFavorite() ? R.drawable.cancel_favorite_img : R.drawable.favorite_img);
		// A new listener is set on each bind; it captures this position and song and replaces the
		// one a recycled row carried.
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (favoriteSong != null) {
					// For example, tapping a favourite song sends false, which means cancel.
					favoriteSong.onClickFavoriteSong(position, !song.isFavorite());
				}
			}
		});
		return convertView;
	}

	private static String formatTime(String seconds) {
		try {
			int s = Integer.parseInt(seconds);
			// Whole seconds become mm:ss; for example, "125" gives 02:05. Minutes are not capped
			// at 59, so "3725" gives 62:05.
			return String.format("%02d:%02d", s / 60, s % 60);
		} catch (NumberFormatException e) {
			// A null or non-numeric duration shows an empty time.
			return "";
		}
	}
}
