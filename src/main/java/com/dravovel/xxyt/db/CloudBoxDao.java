/*
 * Keeps the app's SQLite store in cloudbox.db with three tables: hidden local songs keyed by play
 * URL, known speakers keyed by device id, and received messages stored as Gson JSON keyed by id.
 * Every method goes through db(), which lazily opens one shared DBHelper tied to the application
 * context. Inserts use replace-on-conflict, so writing an existing key overwrites that row instead
 * of failing. insert_localList writes on a new thread and signals through the caller's Handler;
 * the other methods run on the calling thread.
 */
package com.dravovel.xxyt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.dravovel.xxyt.mode.SingleSong;
import com.dravovel.xxyt.mycloudbox.MessagePo;
import com.google.gson.Gson;
import com.solvitor.cloudbox.model.SoundBoxState;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用自己的数据库：隐藏的本地歌曲、用过的音箱、收到的消息。
 */
public class CloudBoxDao {

    /**
     * The shared helper and the application context it was built with; both are changed only
     * inside db()'s class lock.
     */
    private static DBHelper helper;
    private static Context helperContext;

    private static synchronized SQLiteDatabase db(Context context) {
        // Builds a helper when none exists or when the application context differs, closing the
        // old one first; comparing application contexts lets different activities share one
        // helper.
        if (helper == null || helperContext != context.getApplicationContext()) {
            if (helper != null) {
                helper.close();
            }
            helperContext = context.getApplicationContext();
            helper = new DBHelper(helperContext);
        }
        // The first call creates the three tables through DBHelper.onCreate.
        return helper.getWritableDatabase();
    }

    /** 在后台记下这些歌为隐藏，完了给 handler 发 104 */
    public static void insert_localList(List<SingleSong> list, final Context context, final Handler handler) {
        // Copied up front so later changes to the caller's list don't affect the background write.
        final List<SingleSong> songs = new ArrayList<SingleSong>(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = db(context);
                for (SingleSong s : songs) {
                    ContentValues v = new ContentValues();
                    v.put("play_url", s.getPlayUrl());
                    v.put("song_id", s.getSongId());
                    v.put("song_name", s.getSongName());
                    v.put("artist", s.getArtist());
                    v.put("song_index", s.getIndex());
                    // Replace on the play_url key means hiding a song twice leaves one row holding
                    // the newer fields.
                    db.insertWithOnConflict("local_music", null, v, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Sent once, after every row is written.
                handler.sendEmptyMessage(104);
            }
        }).start();
    }

    /** 隐藏的本地歌曲 */
    public static List<SingleSong> queryAllLocalMusic(Context context) {
        List<SingleSong> list = new ArrayList<SingleSong>();
        // No order clause, so rows come back in SQLite's default order.
        Cursor c = db(context).query("local_music", new String[] {"play_url", "song_id", "song_name", "artist", "song_index"},
                null, null, null, null, null);
        while (c.moveToNext()) {
            SingleSong s = new SingleSong();
            s.setPlayUrl(c.getString(0));
            s.setSongId(c.getString(1));
            s.setSongName(c.getString(2));
            s.setArtist(c.getString(3));
            // song_index is stored and read as text.
            s.setIndex(c.getString(4));
            list.add(s);
        }
        c.close();
        return list;
    }

    /** 不再隐藏这首歌 */
    public static void deleteLocalMusic(Context context, SingleSong song) {
        // Matches on play_url, the table's key, so the song's other fields need not match.
        db(context).delete("local_music", "play_url = ?", new String[] {song.getPlayUrl()});
    }

    public static ArrayList<SoundBoxState> queryAllBox(Context context) {
        ArrayList<SoundBoxState> list = new ArrayList<SoundBoxState>();
        // Each SoundBoxState gets only id and name from here; its other fields keep their
        // defaults.
        Cursor c = db(context).query("box", new String[] {"device_id", "device_name"}, null, null, null, null, null);
        while (c.moveToNext()) {
            SoundBoxState s = new SoundBoxState();
            s.setDeviceid(c.getString(0));
            s.setDeviceName(c.getString(1));
            list.add(s);
        }
        c.close();
        return list;
    }

    public static void insertBox(Context context, String deviceId, String deviceName) {
        ContentValues v = new ContentValues();
        v.put("device_id", deviceId);
        v.put("device_name", deviceName);
        // Adding a known device id again replaces its stored name.
        db(context).insertWithOnConflict("box", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 最后收到的消息，没有时为 null */
    public static MessagePo getLastMessage(Context context) {
        // Newest row by rowid; because replace deletes and reinserts, a message stored again under
        // the same id counts as newest.
        Cursor c = db(context).query("message", new String[] {"json"}, null, null, null, null, "rowid DESC", "1");
        MessagePo m = c.moveToFirst() ? new Gson().fromJson(c.getString(0), MessagePo.class) : null;
        c.close();
        return m;
    }

    public static void insert_message(MessagePo message, Context context) {
        ContentValues v = new ContentValues();
        v.put("id", message.getId());
        // The whole message is kept as JSON and read back with Gson in getLastMessage.
        v.put("json", new Gson().toJson(message));
        db(context).insertWithOnConflict("message", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // Schema version 1; the tables are created only in onCreate.
            super(context, "cloudbox.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE local_music (play_url TEXT PRIMARY KEY, song_id TEXT, song_name TEXT, artist TEXT, song_index TEXT)");
            db.execSQL("CREATE TABLE box (device_id TEXT PRIMARY KEY, device_name TEXT)");
            db.execSQL("CREATE TABLE message (id TEXT PRIMARY KEY, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
