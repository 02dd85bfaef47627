/*
 * Keeps a shared list of speaker devices, plus one fixed entry for playback on the phone itself,
 * and turns device reports and local player events into app broadcasts. onCreate clears the shared
 * Constants.soundBoxInfo fields, then OnStartApp publishes the instance in fsInstants, acquires a
 * multicast lock, starts the device listener and two polling threads, and registers three
 * receivers. Device callbacks update deviceList and playInfoList. A 1 s loop keeps the phone entry
 * fresh, and a 3 s loop marks entries offline and rebroadcasts the selected device. Local play
 * events update soundbox and user-behaviour reporting, and one relay thread republishes soundbox
 * every second until onDestroy clears isUpdate.
 */
package com.dravovel.xxyt.components.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;

import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.dravovel.xxyt.user_action.UserBehaviourHttp;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.service.PlayRuntimeVariable;
import com.dravovel.xxyt.mode.DeviceDisplay;
import com.dravovel.xxyt.myplayer.MyPlayer;
import com.dravovel.xxyt.util.DeviceUtil;
import com.dravovel.xxyt.util.SharePreferenceDataUtil;
import com.dravovel.xxyt.util.StringUtils;
import com.dravovel.xxyt.util.Util;
import com.dravovel.xxyt.customLog.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：发现音乐盒服务
 * <p/>
 * 类名： FrameService
 */
public class FrameService extends Service {
    /**
     * Created in startTimer and given devListener there; onDestroy calls closeAll on it, so
     * onDestroy expects startTimer to have run.
     */
    private DeviceInfoListener device;
    private DeviceInfoListener.MDeviceListener devListener;
    /**
     * Acquired in allowMulticast before discovery starts and released in onDestroy; the two calls
     * must stay paired.
     */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Holds the current device id last read by handleDeviceInfo; the other methods read their own
     * local copy instead.
     */
    private String devid;
    // 设备列表
    public static List<DeviceDisplay> deviceList = Collections.synchronizedList(new ArrayList<DeviceDisplay>());
    /**
     * Holds one latest SoundBoxInfo per device id; addSoundInfoInList replaces a matching entry in
     * place and appends unknown ids.
     */
    public static List<SoundBoxInfo> playInfoList = new ArrayList<SoundBoxInfo>();
    /**
     * Set in OnStartApp; the static senders and DeviceUtil/MyPlayer calls use it as their Context,
     * so they only work once the service has started.
     */
    public static FrameService fsInstants = null;

    /**
     * Progress in whole seconds as text, written by LocalPlayProgressListener and copied into
     * soundbox as position and duration; a pause event resets both to "0".
     */
    private String position = "0";
    private String total = "0";
    /**
     * Volatile so the heartbeat loop, CompareCoudBoxThread and the relay loop all see the false
     * written by onDestroy; each loop ends at its next check after its sleep.
     */
    private volatile boolean isUpdate = true;
    /**
     * Started lazily by the first valid state broadcast; the null check keeps later broadcasts
     * from starting a second copy.
     */
    private Thread relay; // 转告手机播放状态的线程，只开一个
    /**
     * Describes playback on the phone in the same shape as a speaker report; written by the state
     * receiver and the relay thread and then published as if it came from the phone entry.
     */
    private SoundBoxInfo soundbox = new SoundBoxInfo();
    /**
     * Last url that user-behaviour reporting handled; a repeated play event for the same url only
     * logs both values and skips reporting.
     */
    private String curPlayUrl = "";
    /**
     * Holds "", "PLAYING" or "PAUSED_PLAYBACK"; cleared at the start of each valid state broadcast
     * and copied into soundbox by the relay loop.
     */
    public static String playState = "";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works when started.
        return null;
    }

    /**
     * Called once from onCreate after the shared fields are reset. fsInstants is set first because
     * the receivers and static senders read it.
     */
    protected void OnStartApp() {
        fsInstants = this;
        // The lock is taken before startTimer creates the DeviceInfoListener, so multicast packets
        // can reach it from the start.
        allowMulticast();
        // 不断发现组播

        startTimer();
        // Each receiver is kept in a field so onDestroy can unregister that same object.
        registerLocalBroadcasr();
        registerProgressBroadcast();
        registerPlayListBroadcast();
    }

    // 音乐盒设备监听
    public void startTimer() {
        // Builds the listener, starts the 1 s heartbeat, attaches the callbacks and finally starts
        // the 3 s offline checker.
        device = new DeviceInfoListener(this);
        // Every second this makes sure the phone entry exists and has a fresh timestamp, so the
        // 5000 ms offline test in CompareCoudBoxThread never marks it offline while the service
        // runs.
        new Thread(new Runnable() {
            public void run() {
                while (isUpdate) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Keeps the last index whose id equals LOCAL_PLAY_FLAG, or -1 when the phone
                    // entry is missing.
                    int localIndex = -1;
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (Constants.LOCAL_PLAY_FLAG.equals(deviceList.get(i).getDevice().getDeviceid())) {
                            localIndex = i;
                        }
                    }
                    // On the first pass the phone entry is built with empty fields and the name
                    // "手机播放"; addSoundStateInList puts it at index 0 because of its id.
                    if (localIndex == -1) {
                        SoundBoxState device = new SoundBoxState();
                        device.setDeviceid(Constants.LOCAL_PLAY_FLAG);
                        device.setDeviceName("手机播放");
                        device.setFeatures("");
                        device.setHwvers("");
                        device.setIpaddr("");
                        device.setLastTimes(System.currentTimeMillis());
                        device.setModel("");
                        device.setPort("");
                        device.setProtovers("");
                        device.setSoftvers("");
                        device.setWifi("");
                        addSoundStateInList(device, false);
                    }
                    else {
                        // The existing entry's own device object is passed back in, so
                        // addSoundStateInList rewrites it onto itself; the useful effects are the
                        // fresh timestamp and the online flag.
                        deviceList.get(localIndex).setOffLine(false);
                        deviceList.get(localIndex).getDevice().setLastTimes(System.currentTimeMillis());
                        addSoundStateInList(deviceList.get(localIndex).getDevice(), false);
                    }
                }
            }
        }).start();
        // retDeviceInfo carries playback details and retDeviceState carries device identity; only
        // state reports add new entries to deviceList.
        devListener = new DeviceInfoListener.MDeviceListener() {
            // 获取音乐盒实体
            @Override
            public void retDeviceInfo(SoundBoxInfo soundInfo) {

                // An info report only refreshes the timestamp of matching entries, which keeps a
                // known device online for the checker; it never adds a device.
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getDevice().getDeviceid().equals(soundInfo.getDeviceid())) {
                        deviceList.get(i).getDevice().setLastTimes(System.currentTimeMillis());
                    }
                }

                // Order: store the latest info, forward it if it belongs to the current remote
                // device, then always send the countdown broadcast.
                addSoundInfoInList(soundInfo);
                handleDeviceInfo(soundInfo);
                sendCutDownIntent(soundInfo);
            }

            @Override
            public void retDeviceState(SoundBoxState state) {
                // flag false marks the device online; a state report both adds unseen devices and
                // refreshes known ones.
                addSoundStateInList(state, false);
            }
        };
        device.setListener(devListener);
        // Started last so the first check runs after the listener is attached.
        new CompareCoudBoxThread().start();
    }

    // 广播播放状态

    public void handleDeviceInfo(SoundBoxInfo info) {
        // The current device id must be non-null here, because equals is called on it without a
        // check.
        devid = DeviceUtil.getInstance(fsInstants).getCurDeviceId();
        // Nothing is forwarded while the phone is the current device; in that case the relay
        // thread publishes soundbox instead.
        if (info != null && info.getDeviceid() != null&&!devid.equals(Constants.LOCAL_PLAY_FLAG)) {
            if (devid.equals(info.getDeviceid())
                    && StringUtils.isNotEmpty(info.getCurrUrl())) {
                // A remote report is forwarded only if it comes from the current device and has a
                // non-empty current url; the plain state broadcast goes out before the detailed
                // info.
                sendPlayState();
                sendInfoIntent(info);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the flag before the rest lets the polling loops stop on their next pass instead
        // of writing into a closed listener.
        isUpdate = false;
        device.closeAll();
        unregisterReceiver(uiStateReceiver);
        unregisterReceiver(progressReceiver);
        unregisterReceiver(playListReceiver);
        // Releases the lock taken in allowMulticast; together with the three unregister calls this
        // undoes what OnStartApp set up.
        multicastLock.release();
        super.onDestroy();
    }

    private void allowMulticast() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The tag is only a label for the lock; the lock lets the Wi-Fi stack deliver multicast
        // packets while it is held.
        multicastLock = wifiManager.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    /**
     * Synchronized on the service because both the state receiver and the relay thread call it;
     * the whole SoundBoxInfo goes out under the key "info".
     */
    private synchronized void sendInfoIntent(SoundBoxInfo sbInfo) {
        Intent infoIntent = new Intent("xxyt_android.playmsg.info");
        infoIntent.putExtra("info", sbInfo);
        getApplicationContext().sendBroadcast(infoIntent);
    }

    @SuppressWarnings("static-access")
    private void sendCutDownIntent(SoundBoxInfo soundbox) {
        // Empty strings become 0. For example remaining "120" and power-off "1800" send curTime
        // 120 and totalTime 1800; text that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        int curTime = 0;
        if (StringUtils.isNotEmpty(soundbox.getRemainingTime())) {
            curTime = Integer.valueOf(soundbox.getRemainingTime());
        }
        int totalTime = 0;
        if (StringUtils.isNotEmpty(soundbox.getPowerOffTime())) {
            totalTime = Integer.valueOf(soundbox.getPowerOffTime());
        }
        Intent infoIntent = new Intent("android.cutdowntime.info");
        infoIntent.putExtra("curTime", curTime);
        infoIntent.putExtra("totalTime", totalTime);
        infoIntent.putExtra("deviceId", soundbox.getDeviceid());
        sendBroadcast(infoIntent);
    }

    private void sendPlayState() {
        // Carries no extras, so receivers must read the current state from shared fields such as
        // playState.
        Intent infoIntent = new Intent("cloundbox.play.state");
        getApplicationContext().sendBroadcast(infoIntent);
    }

    /**
     * Finds the last entry with the same id, then removes and reinserts at that index so list
     * order is kept; unknown ids are appended.
     */
    private void addSoundInfoInList(SoundBoxInfo info) {
        int index = -1;
        if (playInfoList.size() > 0) {
            for (int i = 0; i < playInfoList.size(); i++) {
                if (playInfoList.get(i).getDeviceid().equals(info.getDeviceid())) {
                    index = i;
                }
            }

        }

        if (index != -1) {
            playInfoList.remove(index);
            playInfoList.add(index, info);

        }
        else {
            playInfoList.add(info);
        }
    }

    /**
     * Static synchronized, so all callers lock the class. Every call stamps the time on state,
     * clears the current flag and sets offline to flag. A known id has its fields copied onto the
     * existing DeviceDisplay's device object, so references held elsewhere stay valid. A new id
     * gets a new DeviceDisplay placed by id.
     */
    public synchronized static void addSoundStateInList(SoundBoxState state, boolean flag) {
        int index = -1;
        if (deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getDevice().getDeviceid().equals(state.getDeviceid())) {
                    index = i;
                }
            }

        }
        long lastTimes = System.currentTimeMillis();
        // This also changes the caller's object, which in the heartbeat's else path is the stored
        // device itself.
        state.setLastTimes(lastTimes);
        if (index != -1) {
            // The current flag is cleared on every update, so this method never marks a device as
            // current.
            deviceList.get(index).setCurrent(false);
            if (flag) {
                deviceList.get(index).setOffLine(true);
            }
            else {
                deviceList.get(index).setOffLine(false);
            }
            deviceList.get(index).getDevice().setDeviceid(state.getDeviceid());
            deviceList.get(index).getDevice().setDeviceName(state.getDeviceName());
            deviceList.get(index).getDevice().setFeatures(state.getFeatures());
            deviceList.get(index).getDevice().setHwvers(state.getHwvers());
            deviceList.get(index).getDevice().setIpaddr(state.getIpaddr());
            deviceList.get(index).getDevice().setLastTimes(System.currentTimeMillis());
            deviceList.get(index).getDevice().setModel(state.getModel());
            deviceList.get(index).getDevice().setPort(state.getPort());
            deviceList.get(index).getDevice().setProtovers(state.getProtovers());
            deviceList.get(index).getDevice().setSoftvers(state.getSoftvers());
            deviceList.get(index).getDevice().setWifi(state.getWifi());

        }
        else {
            DeviceDisplay device = new DeviceDisplay(state);
            device.setCurrent(false);
            if (flag) {
                device.setOffLine(true);
            }
            else {
                device.setOffLine(false);
            }

            // The phone entry always goes to the front, so it stays at index 0 as long as entries
            // are only added here.
            if (Constants.LOCAL_PLAY_FLAG.equals(device.getDevice().getDeviceid())) {
                deviceList.add(0, device);
            }
            else {
                // With the phone entry present a remote device goes to index 1, so newer devices
                // come before older ones. For example [phone, A] plus B gives [phone, B, A];
                // without the phone entry it goes to index 0.
                boolean local = false;
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
                        local = true;
                    }

                }

                if (local) {
                    deviceList.add(1, device);
                }
                else {
                    deviceList.add(0, device);
                }
            }

        }
    }

    /**
     * Every 3 s, entries unheard from for more than 5000 ms are marked offline, and the selected
     * device is rebroadcast. For example, last seen at 10000 and checked at 15500 gives 5500 and
     * offline; checked at 14000 gives 4000 and online.
     */
    private class CompareCoudBoxThread extends Thread {
        @Override
        public void run() {
            while (isUpdate) {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long curTimes = System.currentTimeMillis();
                if (deviceList.size() > 0) {
                    for (int i = 0; i < deviceList.size(); i++) {

                        if (curTimes - deviceList.get(i).getDevice().getLastTimes() > 5000) {
                            deviceList.get(i).setOffLine(true);
                        }
                        else {
                            deviceList.get(i).setOffLine(false);
                        }

                        // The saved id is read again for each entry, so once the else branch saves
                        // one, the remaining entries in the same pass take the matching branch.
                        String devid = SharePreferenceDataUtil.getSharedStringData(FrameService.this, "devid");
                        if (StringUtils.isNotEmpty(devid)) {
                            // Writes back the same id it matched and broadcasts that entry with
                            // its fresh offline flag.
                            if (deviceList.get(i).getDevice() != null && devid.equals(deviceList.get(i).getDevice().getDeviceid())) {

                                SharePreferenceDataUtil.setSharedStringData(FrameService.this, "devid", deviceList.get(i).getDevice().getDeviceid());
                                sendDeviceIntent(deviceList.get(i));
                            }

                        }
                        else {
                            // devid is empty here, so getCurrentDevice picks the first online
                            // entry, or index 0 if none is online; that device is saved as the
                            // selection.
                            DeviceDisplay device = getCurrentDevice(devid, false);
                            if (device != null && StringUtils.isNotEmpty(device.getDevice().getDeviceid())) {
                                SharePreferenceDataUtil.setSharedStringData(FrameService.this, "devid", device.getDevice().getDeviceid());
                                sendDeviceIntent(device);
                            }
                        }

                    }

                    // Sent once per pass and only when the list is non-empty; it carries no data,
                    // so receivers are expected to call getDeviceList.
                    sendDeviceListIntent();
                }

            }
        }
    }

    /**
     * The DeviceDisplay is put in a Bundle as Serializable, so receivers get a copy, not the
     * list's live object.
     */
    private static void sendDeviceIntent(DeviceDisplay device) {
        Intent infoIntent = new Intent("android.offlinemsg.info");
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        infoIntent.putExtras(bundle);
        fsInstants.getApplicationContext().sendBroadcast(infoIntent);
    }

    private static void sendDeviceListIntent() {
        Intent infoIntent = new Intent("android.devicelist.info");
        fsInstants.getApplicationContext().sendBroadcast(infoIntent);
    }

    /**
     * With a non-empty id it returns the last matching entry or null. With an empty id it returns
     * the first online entry, else index 0, or null for an empty list. For example [phone offline,
     * A online] with "" returns A.
     */
    public static DeviceDisplay getCurrentDevice(String deviceId, boolean first) {
        DeviceDisplay device = null;
        if (StringUtils.isNotEmpty(deviceId)) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceId.equals(deviceList.get(i).getDevice().getDeviceid())) {
                    device = deviceList.get(i);
                }
            }
        }
        else {
            if (deviceList != null && deviceList.size() > 0) {

                int index = -1;
                for (int i = 0; i < deviceList.size(); i++) {
                    if (!deviceList.get(i).isOffLine()) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    device = deviceList.get(0);
                }
                else {
                    device = deviceList.get(index);
                }
            }
        }

        return device;
    }

    /**
     * Returns the live synchronized list itself, so callers see later updates and share its lock.
     */
    public static List<DeviceDisplay> getDeviceList() {

        return deviceList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Resets soundbox and every listed field of Constants.soundBoxInfo to "", so the relay and
        // the receivers start from empty values, not from earlier playback.
        soundbox.setDeviceid("");
        Constants.soundBoxInfo.setDeviceid("");
        Constants.soundBoxInfo.setPlayingList("");
        Constants.soundBoxInfo.setCurrUrl("");
        Constants.soundBoxInfo.setDuration("");
        Constants.soundBoxInfo.setPosition("");
        Constants.soundBoxInfo.setVolume("");
        Constants.soundBoxInfo.setState("");
        Constants.soundBoxInfo.setPlaymode("");
        Constants.soundBoxInfo.setPlayeffect("");

        Constants.soundBoxInfo.setProviderCode("");
        Constants.soundBoxInfo.setProviderName("");
        Constants.soundBoxInfo.setColumnId("");
        Constants.soundBoxInfo.setColumnName("");
        Constants.soundBoxInfo.setIndex("");
        Constants.soundBoxInfo.setChannelId("");
        Constants.soundBoxInfo.setSongName("");
        Constants.soundBoxInfo.setSongPicUrl("");
        Constants.soundBoxInfo.setRemainingTime("");
        Constants.soundBoxInfo.setPowerOffTime("");
        Constants.soundBoxInfo.setSongId("");
        // Startup runs last, after the shared fields are cleared.
        OnStartApp();
    }

    @SuppressWarnings("static-access")
    private void registerLocalBroadcasr() {
        // Listens for the local player's state action; the receiver is stored so onDestroy can
        // unregister it.
        uiStateReceiver = new LocalPlayStatesListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction("yt_broadcast.originator.XPlayerService");
        registerReceiver(uiStateReceiver, filter);
    }

    /**
     * These receiver fields are assigned by the register methods that OnStartApp calls, and
     * onDestroy unregisters them.
     */
    private LocalPlayStatesListener uiStateReceiver;
    private LocalPlayProgressListener progressReceiver;

    private void registerProgressBroadcast() {
        // Progress arrives on its own action, separate from state changes.
        progressReceiver = new LocalPlayProgressListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction("yt_com.solvitor.player.progress");
        registerReceiver(progressReceiver, filter);
    }

    private PlayListListener playListReceiver;

    private void registerPlayListBroadcast() {
        // Playlist broadcasts make the service choose the next track itself.
        playListReceiver = new PlayListListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction("yt_broadcast.originator.playlist");
        registerReceiver(playListReceiver, filter);
    }

    /**
     * Reads a HashMap under "yt_broadcast_key" and acts only when both "yt_play_states" and
     * "yt_update_flag" are present. Codes 20, 21, 27 and 50 are play, pause, stop and completion
     * according to the case comments. The synchronized block locks this receiver object.
     */
    private class LocalPlayStatesListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (this) {
                Bundle bundle = intent.getExtras();
                @SuppressWarnings("unchecked")
                Map<String, Object> contents = (HashMap<String, Object>) bundle.get("yt_broadcast_key");
                Object values = contents.get("yt_play_states");
                Object updateflag = contents.get("yt_update_flag");

                if ((null != values) && (null != updateflag)) {
                    // The state value must be an Integer or this cast throws ClassCastException.
                    Integer v = (Integer) values;
                    playState = "";// 清空状态值
                    String devid = DeviceUtil.getInstance(fsInstants).getCurDeviceId();
                    // String.valueOf turns a missing url into the text "null", which is then
                    // compared like any other url.
                    String playUrl = String.valueOf(contents.get("url"));
                    switch (v) {
                        case 20:
                            // 播放开始播放
                            switch (PlayRuntimeVariable.currentPlayType) {
                                case LOCAL:
                                case ON_DEMAND:
                                    // Song details are copied only when a current song with an id
                                    // exists; playState is still set to PLAYING either way.
                                    if (Constants.curSong != null && Constants.curSong.getSongId() != null) {
                                        soundbox.setSongId(Constants.soundBoxInfo.getSongId());
                                        soundbox.setSongName(Constants.curSong.getSongName());
                                        soundbox.setIndex(Constants.curSong.getIndex());
                                    }
                                    playState = "PLAYING";
                                    /************* 用户行为处理 ************/
                                    if (!curPlayUrl.equals(playUrl)) {
                                        curPlayUrl = playUrl;
                                        if (UserBehaviourHttp.startTime.equals("")) {
                                            if (PlayRuntimeVariable.curPlayMode == 51) {// 点播--专辑
                                                MyLog.i("server_port", "FrameService>>>专辑播放s");
                                                UserBehaviourHttp.startTime = Util.getDate();
                                                UserBehaviourHttp.id = Constants.curColumnId;
                                                UserBehaviourHttp.name = Constants.curColumnName;
                                                UserBehaviourHttp.type = "5";
                                                if (Constants.curSong != null) {
                                                    UserBehaviourHttp.songId = Constants.soundBoxInfo.getSongId();
                                                }

                                                UserBehaviourHttp.User_Album("2", Constants.curColumnId,
                                                        Constants.curColumnName);
                                            }
                                            else {// 点播--单曲
                                                MyLog.i("server_port", "FrameService>>>单曲播放");
                                                UserBehaviourHttp.startTime = Util.getDate();
                                                UserBehaviourHttp.id = soundbox.getSongId();
                                                UserBehaviourHttp.type = "3";
                                            }
                                        }
                                        else {
                                            if (PlayRuntimeVariable.curPlayMode == 51) {
                                                MyLog.i("server_port", "FrameService>>>专辑播放");
                                                UserBehaviourHttp.User_Duration("5", UserBehaviourHttp.id, "",
                                                        UserBehaviourHttp.startTime, Util.getDate());

                                                // In album mode the song-level duration (type "6")
                                                // is reported too. A known songId is then replaced
                                                // by the current song's id, else it is cleared.
                                                if (Constants.curSong != null && UserBehaviourHttp.songId != null
                                                        && !UserBehaviourHttp.songId.equals("")) {// 在专辑状态下
                                                    UserBehaviourHttp.User_Duration("6", UserBehaviourHttp.id,
                                                            UserBehaviourHttp.songId, UserBehaviourHttp.startTime,
                                                            Util.getDate());
                                                    UserBehaviourHttp.songId = Constants.curSong.getSongId();
                                                }
                                                else {
                                                    UserBehaviourHttp.songId = "";
                                                    UserBehaviourHttp.User_Duration("6", UserBehaviourHttp.id, "",
                                                            UserBehaviourHttp.startTime, Util.getDate());
                                                }
                                                // 发送专辑
                                                UserBehaviourHttp.startTime = Util.getDate();
                                                UserBehaviourHttp.id = Constants.curColumnId;
                                                UserBehaviourHttp.name = Constants.curColumnName;
                                                UserBehaviourHttp.type = "5";
                                                UserBehaviourHttp.User_Album("2", UserBehaviourHttp.id,
                                                        UserBehaviourHttp.name);
                                            }
                                            else {// 点播--单曲
                                                MyLog.i("server_port", "FrameService>>>单曲播放");
                                                UserBehaviourHttp.User_Duration("3", UserBehaviourHttp.id, "",
                                                        UserBehaviourHttp.startTime, Util.getDate());
                                                UserBehaviourHttp.startTime = Util.getDate();
                                                UserBehaviourHttp.id = soundbox.getSongId();
                                                UserBehaviourHttp.type = "3";
                                            }
                                        }
                                    }
                                    else {
                                        MyLog.i("server_port", "FrameService>>>curPlayUrl>>>" + curPlayUrl);
                                        MyLog.i("server_port", "FrameService>>>playUrl>>>" + playUrl);
                                    }
                                    /************** 用户行为处理结束 ********/
                                    break;
                                case AAC_PLAY:
                                case LIVE:
                                    // Live and AAC playback take song details from
                                    // Constants.soundBoxInfo and progress from the local position
                                    // and total fields.
                                    soundbox.setSongId(Constants.soundBoxInfo.getSongId());
                                    soundbox.setSongName(Constants.soundBoxInfo.getSongName());
                                    soundbox.setSongPicUrl(Constants.soundBoxInfo.getSongPicUrl());
                                    soundbox.setColumnId(Constants.soundBoxInfo.getColumnId());
                                    soundbox.setCurrUrl(Constants.soundBoxInfo.getCurrUrl());
                                    soundbox.setState("PLAYING");
                                    soundbox.setDuration(total);// 使用本地获取的缓冲变量
                                    soundbox.setPosition(position);
                                    soundbox.setIndex(Constants.soundBoxInfo.getIndex());
                                    soundbox.setColumnName(Constants.soundBoxInfo.getColumnName());
                                    soundbox.setChannelId(Constants.soundBoxInfo.getChannelId());
                                    /************ 和上面同样的情况处理 **********/
                                    if (!curPlayUrl.equals(playUrl)) {
                                        curPlayUrl = playUrl;
                                        if (UserBehaviourHttp.startTime.equals("")) {
                                            MyLog.i("server_port", "FrameService>>>直播播放");
                                            UserBehaviourHttp.startTime = Util.getDate();
                                            UserBehaviourHttp.id = Constants.soundBoxInfo.getSongId();
                                            UserBehaviourHttp.name = Constants.curSongName;
                                            UserBehaviourHttp.type = "4";
                                            UserBehaviourHttp.User_Freq("5", UserBehaviourHttp.id,
                                                    UserBehaviourHttp.name);
                                        }
                                        else {
                                            MyLog.i("server_port", "FrameService>>>直播播放");
                                            UserBehaviourHttp.User_Duration("4", UserBehaviourHttp.id, "",
                                                    UserBehaviourHttp.startTime, Util.getDate());
                                            UserBehaviourHttp.startTime = Util.getDate();
                                            UserBehaviourHttp.id = Constants.soundBoxInfo.getSongId();
                                            UserBehaviourHttp.name = Constants.curSongName;
                                            UserBehaviourHttp.type = "4";
                                            UserBehaviourHttp.User_Freq("5", UserBehaviourHttp.id,
                                                    UserBehaviourHttp.name);
                                        }
                                    }
                                    else {
                                        MyLog.i("server_port", "FrameService>>>curPlayUrl>>>" + curPlayUrl);
                                        MyLog.i("server_port", "FrameService>>>playUrl>>>" + playUrl);
                                    }
                                    /******************************/
                                    playState = "PLAYING";
                                default:
                                    break;
                            }

                            break;
                        case 21:
                            // 暂停播放
                            soundbox.setState("PAUSED_PLAYBACK");
                            playState = "PAUSED_PLAYBACK";
                            position = "0";
                            total = "0";
                            if (devid.equals(Constants.LOCAL_PLAY_FLAG)) {
                                // Here DeviceInfoListener is only updated when its device list is
                                // non-empty; the stop and completion cases update it without that
                                // check.
                                if (DeviceInfoListener.getDeviceList() != null
                                        && DeviceInfoListener.getDeviceList().size() > 0) {
                                    DeviceInfoListener.addSoundInfoInList(soundbox);
                                }
                                sendInfoIntent(soundbox);
                            }
                            break;
                        case 27:
                            // 停止播放
                            soundbox.setState("PAUSED_PLAYBACK");
                            playState = "PAUSED_PLAYBACK";
                            if (devid.equals(Constants.LOCAL_PLAY_FLAG)) {
                                DeviceInfoListener.addSoundInfoInList(soundbox);
                                sendInfoIntent(soundbox);
                            }
                            break;
                        case 50:
                            // 播放完成
                            soundbox.setState("PAUSED_PLAYBACK");
                            playState = "PAUSED_PLAYBACK";
                            if (devid.equals(Constants.LOCAL_PLAY_FLAG)) {
                                DeviceInfoListener.addSoundInfoInList(soundbox);
                                sendInfoIntent(soundbox);
                            }
                            break;
                        default:
                            break;
                    }
                    // The relay runs every second until isUpdate is false. It rebuilds soundbox
                    // from the shared Constants fields and the local progress, and publishes it
                    // only while the phone is the current device and a song url is set.
                    if (relay == null) {
                        relay = new Thread(new Runnable() {
                            public void run() {
                                while (isUpdate) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    soundbox.setProviderCode(Constants.curProCode);
                                    soundbox.setProviderName(Constants.curProName);
                                    soundbox.setDeviceid(Constants.LOCAL_PLAY_FLAG);
                                    soundbox.setSongId(Constants.soundBoxInfo.getSongId());
                                    soundbox.setSongName(Constants.soundBoxInfo.getSongName());
                                    soundbox.setSongPicUrl(Constants.soundBoxInfo.getSongPicUrl());
                                    soundbox.setColumnId(Constants.soundBoxInfo.getColumnId());
                                    soundbox.setCurrUrl(Constants.soundBoxInfo.getCurrUrl());
                                    // This value is overwritten a few lines down, so the state
                                    // that is sent always comes from playState.
                                    soundbox.setState("PLAYING");
                                    soundbox.setDuration(total);// 使用本地获取的缓冲变量
                                    soundbox.setPosition(position);
                                    soundbox.setIndex(Constants.soundBoxInfo.getIndex());
                                    soundbox.setColumnName(Constants.soundBoxInfo.getColumnName());
                                    soundbox.setChannelId(Constants.soundBoxInfo.getChannelId());
                                    soundbox.setState(playState);
                                    // Mode 50 is reported as "repeat-single"; every other mode is
                                    // reported as "repeat".
                                    if (PlayRuntimeVariable.curPlayMode == 50) {

                                        soundbox.setPlaymode("repeat-single");
                                    }
                                    else {
                                        soundbox.setPlaymode("repeat");
                                    }

                                    // Volume is the raw STREAM_MUSIC index, from 0 to that
                                    // stream's device-specific maximum, not a percentage.
                                    soundbox.setVolume(getCurVolume() + ""); // 当前音量大小
                                    String devid = DeviceUtil.getInstance(fsInstants).getCurDeviceId();
                                    if (devid.equals(Constants.LOCAL_PLAY_FLAG) && StringUtils.isNotEmpty(Constants.curSongUrl)) {
                                        DeviceInfoListener.addSoundInfoInList(soundbox);
                                        sendInfoIntent(soundbox);
                                        sendPlayState();
                                    }
                                }
                            }
                        });
                        relay.start();
                    }

                }
            }
        }
    }

    /**
     * Converts the player's millisecond progress to whole seconds by integer division. For example
     * "95500" gives 95; missing or empty values give 0, and text that is not a number throws.
     */
    private class LocalPlayProgressListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 播放进度

            Bundle data = intent.getExtras();
            String pstr = data.getString("yt_position");
            String tstr = data.getString("yt_total");
            int p = 0;
            if (StringUtils.isNotEmpty(pstr)) {
                p = Integer.valueOf(pstr) / 1000;
            }

            int t = 0;
            if (StringUtils.isNotEmpty(tstr)) {
                t = Integer.valueOf(tstr) / 1000;
            }
            // Stored as text because soundbox takes position and duration as strings; the relay
            // picks up the new values on its next pass.
            position = p + "";
            total = t + "";

        }

    }

    /**
     * In mode 51 with more than one song in the current list it advances to the next song.
     * Otherwise it calls mPlay with 50 and ON_DEMAND, through the player bound to fsInstants.
     */
    @SuppressWarnings("static-access")
    private class PlayListListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (PlayRuntimeVariable.curPlayMode == 51) {
                if (Constants.curSongList != null && Constants.curSongList.size() > 1) {
                    MyPlayer.getInstance(fsInstants).mNextSong();
                }
                else {
                    MyPlayer.getInstance(fsInstants).mPlay(50, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND);
                }
            }
            else {
                MyPlayer.getInstance(fsInstants).mPlay(50, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND);
            }

        }
    }

    // 获取当前设备声音大小

    private int getCurVolume() {
        // Reads the music stream from AudioManager on each call, so the relay reports the current
        // setting every second.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    }
}
