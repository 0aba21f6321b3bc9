/*
 * Report record of an operation on an object, with its result, timing and client IP.
 */
package com.cn21.android.news.model;

public class ReportEntity {
    public String objId;
    public int objType;
    public int opType;
    public int opResult = 0;
    public int duration;
    public int reqTime;
    public String userIp;
    public boolean isActivityShare = false;
}
