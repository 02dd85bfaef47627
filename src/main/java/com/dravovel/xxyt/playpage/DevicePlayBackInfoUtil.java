/*
 * Fetches a device's playback information on a new background thread and passes it to the listener
 * stored by setPlayback. That listener must be set before getPlayInfo runs, and it is called on
 * the worker thread, not on the caller's thread.
 */
package com.dravovel.xxyt.playpage;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.PlaybackInfo;
import com.dravovel.xxyt.util.StringUtils;

public class DevicePlayBackInfoUtil {

    private PlayBackListener playback;

    public void getPlayInfo(final String devId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no device list or an empty id, the thread ends without calling the
                // listener.
                if (DeviceInfoListener.getDeviceList() == null || !StringUtils.isNotEmpty(devId)) {
                    return;
                }
                PlaybackInfo pbi = DeviceControlImpl.getInstance(devId).getPlaybackInfo();
                playback.setDevicePlayInfo(pbi);
            }
        }).start();
    }

    public PlayBackListener getPlayback() {
        return playback;
    }

    public void setPlayback(PlayBackListener playback) {
        this.playback = playback;
    }

    public interface PlayBackListener {
        public void setDevicePlayInfo(PlaybackInfo playbackInfo);

    }

}
