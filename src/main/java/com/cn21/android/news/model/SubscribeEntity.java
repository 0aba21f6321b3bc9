/*
 * Subscription response with a result code, a message and a list of columns. Each column has an
 * icon, name, remark, subscriber count and subscribed flag.
 */
package com.cn21.android.news.model;

import java.util.List;

/**
 * package：com.cn21.android.news.model
 * describe :订阅
 */
public class SubscribeEntity {

    public int ret;
    public String msg;
    public List<ColumnEntity> columns;

    /**
     * 订阅列表对象
     */
    public static class ColumnEntity {
        public int columnId;
        public String iconUrl;
        public String columnName;
        public int subscribeCount;
        public String columnRemark;
        public int isSubscribe;
    }
}
