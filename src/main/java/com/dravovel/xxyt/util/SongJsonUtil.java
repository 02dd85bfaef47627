/*
 * Builds the JSON text sent for songs, for one song or for a window of a list. Null fields become
 * empty strings, so all six keys are present.
 */
package com.dravovel.xxyt.util;

import android.content.Context;

import com.dravovel.xxyt.mode.SingleSong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 发给音箱的歌曲 JSON：{"songId","songName","playUrl","picUrl","index","duration"}。
 */
public class SongJsonUtil {

    public static String genJsonStr(SingleSong song) {
        return json(song).toString();
    }

    /** 手机上的歌：音箱收到的 playUrl 是它在手机上的路径 */
    public static String genJsonStr(Context context, SingleSong song) {
        return genJsonStr(song);
    }

    /** {"con":[...]}：从 pressIndex（从 0 起）前两首起的最多五首 */
    public static String getFiveSongJson(List<SingleSong> list, int pressIndex) {
        // Centres a window of up to five songs on the pressed song, clamped to the list ends. With
        // 10 songs, index 4 gives 2–6, index 0 gives 0–4 and index 9 gives 5–9; with 3 songs, all
        // three are sent. An empty list gives an empty array.
        int from = Math.max(0, Math.min(pressIndex - 2, list.size() - 5));
        JSONArray con = new JSONArray();
        for (int i = from; i < list.size() && i < from + 5; i++) {
            con.put(json(list.get(i)));
        }
        JSONObject o = new JSONObject();
        try {
            o.put("con", con);
        } catch (JSONException e) {
            // 键不为空，不会发生
        }
        return o.toString();
    }

    private static JSONObject json(SingleSong song) {
        JSONObject o = new JSONObject();
        try {
            o.put("songId", v(song.getSongId()));
            o.put("songName", v(song.getSongName()));
            o.put("playUrl", v(song.getPlayUrl()));
            o.put("picUrl", v(song.getPicUrl()));
            o.put("index", v(song.getIndex()));
            o.put("duration", v(song.getDuration()));
        } catch (JSONException e) {
            // 键不为空，不会发生
        }
        return o;
    }

    /**
     * Keeps the key in place, since JSONObject.put drops the key when the value is null.
     */
    private static String v(String s) {
        return s == null ? "" : s;
    }
}
