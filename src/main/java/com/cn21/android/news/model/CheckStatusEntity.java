/*
 * Status check response with optional new-version info, unread count, revenue figures, hot
 * threshold, activity flag and group ids.
 */
package com.cn21.android.news.model;

import java.util.List;

public class CheckStatusEntity extends BaseEntity {

    public VersionInfoEntity newVersion;
    public int unreadCount;
    public int lastRevenue;
    public String lastRevenueDay;
    public int hotThreshold;

    public int hasActivity;
    public List<Integer> groups;

}
