/*
 * One cash record: an amount, a status code and a millisecond timestamp.
 */
package com.cn21.android.news.view.adapter;

public class CashRecord {

    public double amount;
    public int status;
    public long time;
}
