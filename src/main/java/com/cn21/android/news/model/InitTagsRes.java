/*
 * Holds a response that adds only an openid to BaseEntity.
 */
package com.cn21.android.news.model;

public class InitTagsRes extends BaseEntity {
    public String openid;
}
