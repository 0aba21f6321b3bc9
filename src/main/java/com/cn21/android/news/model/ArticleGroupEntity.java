/*
 * Serializable article group description: id, name, code, alias and two logo URLs.
 */
package com.cn21.android.news.model;

import java.io.Serializable;

public class ArticleGroupEntity implements Serializable {

    public int groupId;
    public String groupName;
    public String logoUrl;
    public String smallLogoUrl;
    public String groupCode;
    public String groupAlias;
}
