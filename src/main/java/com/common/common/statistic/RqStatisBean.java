/*
 * Collects one upload's header and rows through setters and is then handed to Gson; only appId has
 * a getter. Field names are the JSON keys as they stand, so renaming a field changes what is sent,
 * and unset object fields are left out under Gson's default of skipping nulls.
 */
package com.common.common.statistic;

import java.util.List;

/**
 * One statistics upload as Gson writes it: the app and device it comes from, the upload id of
 * the batch (uuid), the app version its rows were recorded by, and the rows (data).
 */
public class RqStatisBean {
    private String uuid;
    private String appId;
    private String adId;
    private String pkg;
    private String chnl;
    private String oriChnl;
    private String appVer;
    private String installVer;
    /**
     * A primitive, so unlike the String fields it is always written, as 0 when setFstTime was
     * never called.
     */
    private long fstTime;
    private String devType;
    private String osVer;
    private String deviceId;
    private String adrid;
    private String imei;
    private String imsi;
    private String devsn;
    private String mac;
    private String oaid;
    private String afid;
    private String proxy;
    /**
     * Each row writes only its non-transient fields, so its uuid, upid, status and ver stay in the
     * local database and never reach the upload.
     */
    private List<StatisticsBean> data;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setInstallVer(String installVer) {
        this.installVer = installVer;
    }

    public void setFstTime(long fstTime) {
        this.fstTime = fstTime;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdrid(String adrid) {
        this.adrid = adrid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    /**
     * Keeps the caller's list itself, not a copy, so rows added to or removed from it before
     * serializing change what is sent.
     */
    public void setData(List<StatisticsBean> data) {
        this.data = data;
    }
}
