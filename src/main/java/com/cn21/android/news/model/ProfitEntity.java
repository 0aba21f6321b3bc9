/*
 * Plain data holder for earnings: available, daily, current and total revenue, withdrawal limits,
 * and two date strings.
 */
package com.cn21.android.news.model;

/**
 * package：com.cn21.android.news.model
 * describe :收益对象
 */
public class ProfitEntity extends BaseEntity{

    public int availableRevenue;
    public int dayRevenue;
    public int maxAmount;
    public int minimumAmount;
    public String revdate;
    public int revenue;
    public int totalRevenue;
    public String updateTime;
}
