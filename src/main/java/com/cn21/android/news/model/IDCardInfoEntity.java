/*
 * Holds an identity record: real name, number, remark, two image strings and a status code.
 */
package com.cn21.android.news.model;

public class IDCardInfoEntity extends BaseEntity {
    public String realname;

    public String identityNum;

    public String remark;

    public String posImg;

    public String negImg;

    public int status;
}
