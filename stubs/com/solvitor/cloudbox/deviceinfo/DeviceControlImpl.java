package com.solvitor.cloudbox.deviceinfo;

import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;

import com.dravovel.xxyt.http.HttpClentLinkNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 云听宝设备 SDK 的替身：不连真音箱，在本进程里模拟两台音箱；订阅从云端（应用的服务器）同步。
 * 命令改变音箱状态；离线（setOnline(id,false)）或不认识的音箱一律返回 false / null。
 */
public class DeviceControlImpl {
    static final int TRACK_SECONDS = 180; // 歌曲没带 duration 时按 3 分钟模拟
    static final Map<String, Box> BOXES = new LinkedHashMap<String, Box>();

    static {
        BOXES.put("YT0001A2B3C4", new Box("YT0001A2B3C4", "云听宝(客厅)", "true"));
        BOXES.put("YT0002D5E6F7", new Box("YT0002D5E6F7", "云听宝(卧室)", "false"));
    }

    private final String deviceId;

    private DeviceControlImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    public static DeviceControlImpl getInstance(String deviceId) {
        return new DeviceControlImpl(deviceId);
    }

    /** 测试用：让音箱不再应答（false）或重新上线（true）。 */
    public static void setOnline(String deviceId, boolean online) {
        Box b = BOXES.get(deviceId);
        if (b != null) {
            synchronized (b) {
                b.online = online;
            }
        }
    }

    /** 测试用：音箱上的定时关机，seconds 秒后暂停；0 取消。 */
    public static void setSleepTimer(String deviceId, int seconds) {
        Box b = BOXES.get(deviceId);
        if (b != null) {
            synchronized (b) {
                b.sleepTotal = Math.max(0, seconds);
                b.sleepEnd = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
            }
        }
    }

    static Box online(String deviceId) {
        Box b = deviceId == null ? null : BOXES.get(deviceId);
        return b != null && b.online ? b : null;
    }

    /** 播放直播地址。 */
    public boolean play(String url) {
        Box b = online(deviceId);
        if (b == null || url == null || url.length() == 0) {
            return false;
        }
        synchronized (b) {
            b.songs = new ArrayList<JSONObject>();
            b.providerCode = b.providerName = b.columnName = b.channelId = b.playingList = "";
            b.songId = b.songName = b.picUrl = b.index = "";
            b.columnId = "-1"; // 直播没有栏目，和应用里 curColumnId 的约定一样
            b.url = url;
            b.duration = 0;
            b.start(0);
            return true;
        }
    }

    /** 播放专辑：songsJson 为 {"con":[歌曲,...]}，index 从 1 起，playTime 为起始秒数。 */
    public boolean playSpecial(String providerCode, String providerName, String columnId, String columnName,
                               String songsJson, int index, int playTime, String count) {
        Box b = online(deviceId);
        return b != null && b.load(providerCode, providerName, columnId, columnName, "", songsJson, index, playTime);
    }

    /** 播放音箱已同步的订阅。 */
    public boolean playDingyueSpecial(String subscribeId, int index, int playTime) {
        Box b = online(deviceId);
        if (b == null) {
            return false;
        }
        synchronized (b) {
            String[] s = b.subs.get(subscribeId);
            return s != null && b.load(s[0], s[1], s[2], s[3], subscribeId, s[4], index, playTime);
        }
    }

    public boolean pause() {
        Box b = online(deviceId);
        if (b == null) {
            return false;
        }
        synchronized (b) {
            b.tick();
            if (b.url.length() == 0) {
                return false;
            }
            b.basePos = b.position(System.currentTimeMillis());
            b.playing = false;
            return true;
        }
    }

    /** 暂停后继续播放。 */
    public boolean playpause() {
        Box b = online(deviceId);
        if (b == null) {
            return false;
        }
        synchronized (b) {
            b.tick();
            if (b.url.length() == 0) {
                return false;
            }
            if (!b.playing) {
                b.start(b.basePos);
            }
            return true;
        }
    }

    /** 跳到百分比 0..100；直播没有时长，不能跳。 */
    public boolean seekPercentage(double percent) {
        Box b = online(deviceId);
        if (b == null) {
            return false;
        }
        synchronized (b) {
            b.tick();
            if (b.url.length() == 0 || b.duration <= 0) {
                return false;
            }
            double p = Math.max(0, Math.min(100, percent));
            b.basePos = b.duration * p / 100;
            b.since = System.currentTimeMillis();
            b.tick();
            return true;
        }
    }

    public PlaybackInfo getPlaybackInfo() {
        Box b = online(deviceId);
        if (b == null) {
            return null;
        }
        synchronized (b) {
            b.tick();
            PlaybackInfo p = new PlaybackInfo();
            p.songName = b.songName;
            p.columnName = b.columnName;
            return p;
        }
    }

    /** 给音箱设好要连的 Wi-Fi 网络（名称不能为空）；之后音箱报 wifi 为 "true"。 */
    public boolean setWifi(String ssid, String password) {
        Box b = online(deviceId);
        if (b == null || ssid == null || ssid.length() == 0) {
            return false;
        }
        b.wifi = "true";
        return true;
    }

    /** 音箱从云端（应用的服务器，设置 server_addr）取订阅列表；阻塞，在后台线程调用。 */
    public boolean setChannelSync() {
        Box b = online(deviceId);
        if (b == null) {
            return false;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpClentLinkNet.BaseAddr
                    + "/box/channelList?deviceId=" + deviceId).openConnection();
            Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONArray con = new JSONObject(in.next()).optJSONArray("con");
            in.close();
            synchronized (b) {
                b.subs.clear();
                for (int i = 0; con != null && i < con.length(); i++) {
                    JSONObject s = con.getJSONObject(i);
                    b.subs.put(s.getString("subscribeId"), new String[]{s.optString("providerCode"),
                            s.optString("providerName"), s.optString("columnId"), s.optString("columnName"),
                            s.optString("songsJson")});
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 一台模拟音箱。 */
    static class Box {
        final String id, name;
        volatile String wifi;
        volatile boolean online = true;
        String providerCode = "", providerName = "", columnId = "", columnName = "", channelId = "", playingList = "";
        String url = "", songId = "", songName = "", picUrl = "", index = "";
        List<JSONObject> songs = new ArrayList<JSONObject>();
        int cur, duration, volume = 50;
        boolean playing;
        double basePos; // 秒
        long since;     // 开始计时的毫秒
        long sleepTotal, sleepEnd;
        final Map<String, String[]> subs = new HashMap<String, String[]>();

        Box(String id, String name, String wifi) {
            this.id = id;
            this.name = name;
            this.wifi = wifi;
        }

        synchronized boolean load(String pc, String pn, String colId, String colName, String chId, String json,
                                  int index, int playTime) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            try {
                JSONArray a = new JSONObject(json).getJSONArray("con");
                for (int i = 0; i < a.length(); i++) {
                    list.add(a.getJSONObject(i));
                }
            } catch (Exception e) {
                return false;
            }
            if (list.isEmpty()) {
                return false;
            }
            int k = Math.max(0, Math.min(index - 1, list.size() - 1));
            for (int i = 0; i < list.size(); i++) {
                if (String.valueOf(index).equals(list.get(i).optString("index"))) {
                    k = i;
                }
            }
            providerCode = v(pc);
            providerName = v(pn);
            columnId = v(colId);
            columnName = v(colName);
            channelId = v(chId);
            playingList = json;
            songs = list;
            select(k);
            start(Math.max(0, playTime));
            tick();
            return true;
        }

        void select(int k) {
            cur = k;
            JSONObject s = songs.get(k);
            url = s.optString("playUrl");
            songId = s.optString("songId");
            songName = s.optString("songName");
            picUrl = s.optString("picUrl");
            index = s.optString("index");
            if (index.length() == 0) {
                index = String.valueOf(k + 1);
            }
            duration = s.optInt("duration") > 0 ? s.optInt("duration") : TRACK_SECONDS;
        }

        void start(double pos) {
            basePos = pos;
            since = System.currentTimeMillis();
            playing = true;
        }

        double position(long now) {
            return playing ? basePos + (now - since) / 1000.0 : basePos;
        }

        /** 让时间走：定时关机到点就暂停，歌曲放完接着放下一首（列表循环）。 */
        synchronized void tick() {
            long now = System.currentTimeMillis();
            if (sleepEnd > 0 && now >= sleepEnd) {
                basePos = position(sleepEnd);
                playing = false;
                sleepTotal = sleepEnd = 0;
            }
            if (playing && !songs.isEmpty()) {
                double p = position(now);
                while (p >= duration) {
                    p -= duration;
                    select((cur + 1) % songs.size());
                }
                basePos = p;
                since = now;
            }
        }

        synchronized SoundBoxInfo info() {
            tick();
            long now = System.currentTimeMillis();
            SoundBoxInfo i = new SoundBoxInfo();
            i.setDeviceid(id);
            i.setCurrUrl(url);
            i.setSongId(songId);
            i.setSongName(songName);
            i.setSongPicUrl(picUrl);
            i.setColumnId(columnId);
            i.setColumnName(columnName);
            i.setChannelId(channelId);
            i.setIndex(index);
            i.setProviderCode(providerCode);
            i.setProviderName(providerName);
            i.setPlayingList(playingList);
            i.setState(url.length() == 0 ? "STOPPED" : playing ? "PLAYING" : "PAUSED_PLAYBACK");
            i.setPosition(String.valueOf((int) position(now)));
            i.setDuration(String.valueOf(duration));
            i.setVolume(String.valueOf(volume));
            i.setPlaymode("repeat");
            i.setRemainingTime(String.valueOf(sleepEnd > 0 ? (sleepEnd - now + 999) / 1000 : 0));
            i.setPowerOffTime(String.valueOf(sleepTotal));
            return i;
        }

        SoundBoxState state() {
            SoundBoxState s = new SoundBoxState();
            s.setDeviceid(id);
            s.setDeviceName(name);
            s.setWifi(wifi);
            s.setIpaddr("127.0.0.1"); // 模拟音箱就在本进程
            s.setLastTimes(System.currentTimeMillis());
            return s;
        }

        private static String v(String s) {
            return s == null ? "" : s;
        }
    }
}
