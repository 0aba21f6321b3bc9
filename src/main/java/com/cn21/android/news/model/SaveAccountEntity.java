/*
 * Response to saving a withdrawal account, returning that account's ID.
 */
package com.cn21.android.news.model;

/**
 * package：com.cn21.android.news.model
 * describe :保存提现账户响应
 */
public class SaveAccountEntity extends BaseEntity{

    public String wdAccountId;
}
