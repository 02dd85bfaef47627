package com.solvitor.cloudbox.deviceinfo;

import android.content.Context;

import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 云听宝设备 SDK 的替身：代替组播发现。setListener 后由一个 java.util.Timer 线程每秒把每台在线模拟音箱的
 * 状态（retDeviceState）和播放信息（retDeviceInfo）回调给应用；离线的音箱不再回调。
 */
public class DeviceInfoListener {
    private static final Map<String, SoundBoxInfo> others = new HashMap<String, SoundBoxInfo>(); // 手机等报来的
    private static int open; // 正在发现设备的监听数
    private Timer timer;
    private MDeviceListener listener;
    private boolean closed;

    public interface MDeviceListener {
        void retDeviceInfo(SoundBoxInfo soundInfo);

        void retDeviceState(SoundBoxState state);
    }

    public DeviceInfoListener(Context context) {
        synchronized (DeviceInfoListener.class) {
            open++;
        }
    }

    public synchronized void setListener(MDeviceListener l) {
        listener = l;
        if (timer == null && !closed) {
            timer = new Timer("cloudbox-discovery", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    report();
                }
            }, 0, 1000);
        }
    }

    private void report() {
        MDeviceListener l = listener;
        for (DeviceControlImpl.Box b : DeviceControlImpl.BOXES.values()) {
            if (l == null || DeviceControlImpl.online(b.id) == null) {
                continue;
            }
            try {
                l.retDeviceState(b.state());
                l.retDeviceInfo(b.info());
            } catch (RuntimeException e) {
                e.printStackTrace(); // 应用回调出错不能让模拟音箱掉线
            }
        }
    }

    public synchronized void closeAll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (!closed) {
            closed = true;
            synchronized (DeviceInfoListener.class) {
                open--;
            }
        }
    }

    /** 在线的音箱；没有在发现设备时为 null。 */
    public static synchronized List<SoundBoxState> getDeviceList() {
        if (open <= 0) {
            return null;
        }
        List<SoundBoxState> list = new ArrayList<SoundBoxState>();
        for (DeviceControlImpl.Box b : DeviceControlImpl.BOXES.values()) {
            if (DeviceControlImpl.online(b.id) != null) {
                list.add(b.state());
            }
        }
        return list;
    }

    /** 记下不是模拟音箱的设备（手机播放）的播放信息。 */
    public static synchronized void addSoundInfoInList(SoundBoxInfo info) {
        if (info != null && info.getDeviceid() != null) {
            others.put(info.getDeviceid(), info);
        }
    }

    /** 当前播放信息：模拟音箱取实时状态（离线为 null），其他设备取 addSoundInfoInList 记下的。 */
    public static synchronized SoundBoxInfo getCurrentPlayInfo(String deviceId) {
        if (deviceId != null && DeviceControlImpl.BOXES.containsKey(deviceId)) {
            DeviceControlImpl.Box b = DeviceControlImpl.online(deviceId);
            return b == null ? null : b.info();
        }
        return others.get(deviceId);
    }
}
