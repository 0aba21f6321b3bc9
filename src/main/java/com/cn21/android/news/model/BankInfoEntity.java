/*
 * Response saying whether a card is supported, with nested bank name, card type and brand.
 */
package com.cn21.android.news.model;

public class BankInfoEntity extends BaseEntity {
    public int isSupport;
    public int isCMB;
    public BankInfo bankInfo;

    /**
     * Non-static inner class, so each instance is bound to an enclosing BankInfoEntity.
     */
    public class BankInfo {
        public String bankName;
        public int cardType;
        public String cardBrand;
    }
}
