/*
 * Holds the client's identity, session and device details as plain string fields. Every setter
 * stores its value as given and every getter returns it, so nothing is checked or defaulted and
 * any field that was never set reads as null. Being Serializable, a filled instance can be written
 * out and read back whole.
 */
package com.calravo.chuchupai.domain;

import java.io.Serializable;

/**
 * What the client tells the server about itself and its user.
 */
public class AndroidClientInfo implements Serializable {

    /**
     * Java serialization compares this value on read, and a stream written under a different value
     * is rejected.
     */
    private static final long serialVersionUID = 1L;

    private String platform;
    private String packageName;
    private String version;
    private String channel;
    /**
     * This device identifier and the id and token fields below are independent strings, and
     * setting one never fills or clears another.
     */
    private String imei;
    private String userId;
    private String xingeToken;
    private String sdkVersion;
    private String net;
    private String screen;
    private String deviceBrand;
    /**
     * Underscored names such as this one keep their spelling in the accessors
     * (getM_cck_access_token), so any mapping by bean property name sees exactly that spelling.
     */
    private String m_cck_access_token;
    /**
     * This token is separate from m_cck_access_token above, and the two are never compared or
     * synced here.
     */
    private String access_token;
    /**
     * There are three user ids (userId, uid, cck_uid), each stored on its own with no precedence
     * between them.
     */
    private String uid;
    private String cck_uid;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getXingeToken() {
        return xingeToken;
    }

    public void setXingeToken(String xingeToken) {
        this.xingeToken = xingeToken;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getM_cck_access_token() {
        return m_cck_access_token;
    }

    public void setM_cck_access_token(String m_cck_access_token) {
        this.m_cck_access_token = m_cck_access_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCck_uid() {
        return cck_uid;
    }

    public void setCck_uid(String cck_uid) {
        this.cck_uid = cck_uid;
    }
}
