/*
 * Collects the fields of one network request for upload and turns them into a single tab-separated
 * line through toString. Fields are filled one at a time through final setters that store values
 * without validation. Only requestId has a getter, so the other values are read back only through
 * toString. Every field is a String, including duration, statusCode and startTime, so any
 * formatting of numbers or times must happen before the setters are called.
 */
package com.cn21.ued.apm.report;

import com.cn21.ued.apm.util.StringUtils;

/**
 * 需要上传的记录数据
 *
 */
public final class ReportRecord {
    /**
     * requestId
     */
    private String requestId;
    /**
     * 网络类型
     */
    private String networkType;
    /**
     * 模块SDK版本号
     */
    private String version;
    /**
     * 运营商
     */
    private String carrier;
    /**
     * 请求的url
     */
    private String url;
    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 设备型号
     */
    private String deviceModel;
    /**
     * 发起请求的时间
     */
    private String startTime;
    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * 渠道
     */
    private String channel;
    /**
     * UserAgent
     */
    private String userAgent;

    /**
     * 自定义错误码，程序异常code
     */
    private String resultCode;
    /**
     * 请求耗时
     */
    private String duration;
    /**
     * http请求得到的状态码
     */
    private String statusCode;

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * requestId is the only field readable on its own, letting callers identify a record without
     * parsing the toString line.
     */
    public final String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    /**
     * 以制表符分隔各字段，空值用"-"代替
     */
    @Override
    public final String toString() {
        // Column order follows field declaration order: requestId is column 1 and statusCode
        // column 14, with a tab between each pair. With only requestId "r1" and statusCode "200"
        // set, the line is "r1", then twelve "-" columns, then "200". Values are appended
        // unescaped, so a value containing a tab would shift every later column; callers must keep
        // tabs out of values.
        return new StringBuffer()
            .append(StringUtils.valueOrDefault(requestId, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(networkType, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(version, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(carrier, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(url, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(errorCode, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(deviceModel, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(startTime, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(osVersion, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(channel, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(userAgent, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(resultCode, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(duration, "-"))
            .append("\t")
            .append(StringUtils.valueOrDefault(statusCode, "-"))
            .toString();
    }

}
