/*
 * Bank name paired with a checked flag for selection state.
 */
package com.cn21.android.news.model;

public class BankEntity {
    public String name;
    public boolean isChecked;
}
