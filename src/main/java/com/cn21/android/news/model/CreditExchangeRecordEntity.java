/*
 * Lists credit exchange records, each with an exchange time, the credits used and a flow package
 * type.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;
import java.util.List;

public class CreditExchangeRecordEntity extends BaseEntity {
    /**
     * Starts as an empty list, so it is non-null until reassigned.
     */
    public List<ExchangeRecordItemEntity> recordList = new ArrayList<ExchangeRecordItemEntity>();

    public static class ExchangeRecordItemEntity{
        public Long exchangeTime; // 兑换时间
        public int creditUsed;// 消耗的积分
        public int flowCode; // 流量包类型
    }
}
