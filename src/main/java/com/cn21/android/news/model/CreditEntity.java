/*
 * Holds a user's credit total, credit rank and needed credit as plain ints.
 */
package com.cn21.android.news.model;

public class CreditEntity extends BaseEntity {
    public int totalCredit;
    public int creditRank;
    public int needCredit;
}
