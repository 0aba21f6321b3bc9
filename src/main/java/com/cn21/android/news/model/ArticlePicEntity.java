/*
 * ORMLite table ArticlePicTable with one column storing a thumbnail picture URL.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ArticlePicTable")
public class ArticlePicEntity {
  @DatabaseField
  public String thumbPicUrl;
}
