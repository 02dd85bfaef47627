package com.solvitor.cloudbox.model;

import java.io.Serializable;

/** 云听宝设备 SDK 的替身：发现到的一台音箱（DeviceInfoListener 每秒报一次）。 */
public class SoundBoxState implements Serializable {
    private String deviceid;
    private String deviceName;
    private String features;
    private String hwvers;
    private String ipaddr;
    private String model;
    private String port;
    private String protovers;
    private String softvers;
    private String wifi; // "true"/"false"：音箱是否已设好 Wi-Fi
    private long lastTimes;

    public String getDeviceid() { return deviceid; }
    public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getFeatures() { return features; }
    public void setFeatures(String features) { this.features = features; }
    public String getHwvers() { return hwvers; }
    public void setHwvers(String hwvers) { this.hwvers = hwvers; }
    public String getIpaddr() { return ipaddr; }
    public void setIpaddr(String ipaddr) { this.ipaddr = ipaddr; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getProtovers() { return protovers; }
    public void setProtovers(String protovers) { this.protovers = protovers; }
    public String getSoftvers() { return softvers; }
    public void setSoftvers(String softvers) { this.softvers = softvers; }
    public String getWifi() { return wifi; }
    public void setWifi(String wifi) { this.wifi = wifi; }
    public long getLastTimes() { return lastTimes; }
    public void setLastTimes(long lastTimes) { this.lastTimes = lastTimes; }
}
