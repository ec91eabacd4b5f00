/*
 * Holds one payment order as seventeen plain mutable fields, each with a getter and setter pair.
 * No field is validated or defaulted, so an unset string stays null and amount stays 0.0 until a
 * setter runs. Callers fill an instance field by field and then read it back whole. It implements
 * Serializable with a fixed serialVersionUID, so instances can pass through Java serialization.
 */
package com.dalritra.sdk.upay_inland.base.commonbean;

import java.io.Serializable;

/**
 * 支付订单信息，上报订单时整体转为JSON
 */
public class Payment implements Serializable {
    /**
     * Fixed at 1L; a stream written with a different value fails to deserialize with
     * InvalidClassException, so changing it breaks previously serialized orders.
     */
    private static final long serialVersionUID = 1L;

    private String transId;
    private String channelTransId;
    private String productId;
    private String goodsName;
    private String cpId;
    private String cpName;
    private String appId;
    private String appName;
    private String userId;
    private String markMsg;
    /**
     * Held as a double, so a price such as 6.13 is stored as the nearest binary value rather than
     * exactly; it is 0.0 until setAmount runs.
     */
    private double amount;
    private String currency;
    private String noticeUrl;
    private String pubChannel;
    private String serverId;
    private String deviceId;
    private String channelId;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getChannelTransId() {
        return channelTransId;
    }

    public void setChannelTransId(String channelTransId) {
        this.channelTransId = channelTransId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMarkMsg() {
        return markMsg;
    }

    public void setMarkMsg(String markMsg) {
        this.markMsg = markMsg;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Accepts any double, including negative values, NaN or infinity, with no range check.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getPubChannel() {
        return pubChannel;
    }

    public void setPubChannel(String pubChannel) {
        this.pubChannel = pubChannel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
