package com.cn21.ued.apm.model;

/**
 * 用户信息，对应 user 表的一行
 */
public class UserInfo {
    private String imei;
    private String mac;
    private String apmId;
    private String createTime;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getApmId() {
        return apmId;
    }

    public void setApmId(String apmId) {
        this.apmId = apmId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
