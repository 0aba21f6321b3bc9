/*
 * Withdrawal history response: a return code, a message and a list of orders, each with ID, user,
 * amount, status and timestamps.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;
import java.util.List;

public class ToCashRecordEntity {

    public int ret;
    public String msg;
    /**
     * Starts as an empty list, so it stays non-null unless reassigned.
     */
    public List<OrderInfo> items = new ArrayList<OrderInfo>();

    /**
     * 提现记录对象
     */
    public static class OrderInfo {
        public int orderId;
        public String userId;
        public double wdAmount;
        public int orderStatus;
        public long createTime;
        public long updateTime;
    }
}
