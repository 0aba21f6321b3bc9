/*
 * Lists withdrawal accounts together with the available revenue. Each account has a default flag,
 * account number, ID, bank, getWdAccountName and type.
 */
package com.cn21.android.news.model;

import java.util.List;

public class ToCashAccountEntity extends BaseEntity{

    public int availableRevenue;
    public List<CashAccount> items;

    /**
     * 提现账号对象
     */
    public static class CashAccount {
        public int isDefault;
        public String wdAccount;
        public String accountId;
        public String bank;
        public String getWdAccountName;
        public int wdAccountType;
    }
}
