/*
 * Carries only a status code on top of BaseEntity.
 */
package com.cn21.android.news.model;

public class IDCardInfoV2Entity extends BaseEntity {
    public int status;
}
