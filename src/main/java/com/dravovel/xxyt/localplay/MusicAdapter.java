/*
 * Builds local-music rows over YAdapter's list, switching between play mode and edit mode with
 * editFlag. In play mode each row shows a play button whose tap reports the row's position to the
 * PlayClickInf listener. In edit mode the button is hidden and a marker shows each song's isDelete
 * state. setEditFlag does not redraw anything; rows change when getView next runs.
 */
package com.dravovel.xxyt.localplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.mode.SingleSong;
import com.dravovel.xxyt.util.StringUtils;
import com.solvitor.sdk.util.YAdapter;

import java.util.List;

/**
 * 本地音乐的行：歌名、歌手、播放按钮；编辑时前面是选中标记（SingleSong.isDelete），不显示播放按钮。
 */
public class MusicAdapter extends YAdapter<SingleSong> {

    public interface PlayClickInf {
        void mClick(int pos);
    }

    private final LayoutInflater inflater;
    private PlayClickInf playClick;
    private boolean editFlag;

    public MusicAdapter(Context context, List<SingleSong> list) {
        // getView below inflates R.layout.local_music_item itself.
        super(context, list, 0, null);
        this.inflater = LayoutInflater.from(context);
    }

    public void setPlayClick(PlayClickInf playClick) {
        this.playClick = playClick;
    }

    public boolean isEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        // Recycled rows are reused, so every view below is set on each call, leaving nothing from
        // the previous song.
        if (view == null) {
            view = inflater.inflate(R.layout.local_music_item, parent, false);
        }
        SingleSong song = getList().get(pos);
        ((TextView) view.findViewById(R.id.local_item_name_txt)).setText(song.getSongName());
        ((TextView) view.findViewById(R.id.local_item_artist_txt))
                .setText(StringUtils.isEmpty(song.getArtist()) ? "未知歌手" : song.getArtist());
        ImageView select = (ImageView) view.findViewById(R.id.local_item_select_img);
        select.setVisibility(editFlag ? View.VISIBLE : View.GONE);
        select.setBackgroundResource(song.isDelete() ? R.drawable.local_selected : R.drawable.local_no_select);
        View play = view.findViewById(R.id.local_item_play_img);
        play.setVisibility(editFlag ? View.GONE : View.VISIBLE);
        // A new listener on each bind captures this row's pos, so a recycled view reports its
        // current position.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (playClick != null) {
                    playClick.mClick(pos);
                }
            }
        });
        return view;
    }
}
