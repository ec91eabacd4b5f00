/*
 * A mutable holder for one report. It carries device identifiers (IMEI, IMSI, MAC, Android ID,
 * device id), environment details (OS, version, model, resolution, IP), account and channel ids,
 * and an event with goods name and amount. Setters store values as given, with no checks, and
 * accept null. Outside code can write most fields but read back only amount and dataTime, since
 * the other getters are private. A reflective serialiser such as Gson reads the fields directly
 * and so still sees every value.
 */
package com.dalritra.sdk.upay_inland.base.core;

import java.util.Date;

public final class ReportData {
    
    private String serverId;
    private String serverName;
    private String token;
    private String transId;
    /**
     * Boxed rather than int, so it can stay null when unset; Gson then leaves it out of the JSON.
     */
    private Integer requestId;
    private String imei;
    private String deviceId;
    private String mac;
    private String resolution;
    private String os;
    private String osVersion;
    private String model;
    private String imsi;
    /**
     * A Date object, unlike the string dataTime. When passed through JsonUtils it is formatted
     * with that class's date pattern.
     */
    private Date createTime;
    private String ip;
    private String appId;
    /**
     * Free text stored exactly as given; nothing here parses or checks its format.
     */
    private String dataTime;
    private String userId;
    private String cpId;
    private String goodsName;
    private String channelId;
    private String channelVersion;
    private String eventId;
    /**
     * Kept as a string with no numeric parsing, so "6.00" and "6" stay distinct.
     */
    private String amount;
    private String androidId;
    
    /**
     * The no-argument constructor lets reflective tools create instances before filling the
     * fields.
     */
    public ReportData() {
    }

    private String getServerId() {
        return serverId;
    }
    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }
    private String getServerName() {
        return serverName;
    }
    /**
     * serverName, requestId, channelVersion and createTime have only private setters, so they stay
     * null for outside callers unless set reflectively.
     */
    private void setServerName(String serverName) {
        this.serverName = serverName;
    }
    private String getToken() {
        return token;
    }
    public final void setToken(String token) {
        this.token = token;
    }
    private Integer getRequestId() {
        return requestId;
    }
    private void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }
    private String getImei() {
        return imei;
    }
    public final void setImei(String imei) {
        this.imei = imei;
    }
    private String getImsi() {
        return imsi;
    }
    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }
    private String getDeviceId() {
        return deviceId;
    }
    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    private String getMac() {
        return mac;
    }
    public final void setMac(String mac) {
        this.mac = mac;
    }
    private String getResolution() {
        return resolution;
    }
    public final void setResolution(String resolution) {
        this.resolution = resolution;
    }
    private String getOs() {
        return os;
    }
    public final void setOs(String os) {
        this.os = os;
    }
    private String getOsVersion() {
        return osVersion;
    }
    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
    private String getModel() {
        return model;
    }
    public final void setModel(String model) {
        this.model = model;
    }
    private String getIp() {
        return ip;
    }
    public final void setIp(String ip) {
        this.ip = ip;
    }
    private String getAppId() {
        return appId;
    }
    public final void setAppId(String appId) {
        this.appId = appId;
    }
    private String getUserId() {
        return userId;
    }
    public final void setUserId(String userId) {
        this.userId = userId;
    }
    private String getCpId() {
        return cpId;
    }
    public final void setCpId(String cpId) {
        this.cpId = cpId;
    }
    private String getGoodsName() {
        return goodsName;
    }
    public final void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    private String getChannelId() {
        return channelId;
    }
    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    private String getChannelVersion() {
        return channelVersion;
    }
    private void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }
    private String getEventId() {
        return eventId;
    }
    public final void setEventId(String eventId) {
        this.eventId = eventId;
    }
    /**
     * One of the two public getters, with getDataTime below.
     */
    public final String getAmount() {
        return amount;
    }
    public final void setAmount(String amount) {
        this.amount = amount;
    }
    private Date getCreateTime() {
        return createTime;
    }
    private void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    private String getTransId() {
        return transId;
    }
    public final void setTransId(String transId) {
        this.transId = transId;
    }
    public final String getDataTime() {
        return dataTime;
    }
    public final void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }
    private String getAndroidId() {
        return androidId;
    }
    public final void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
