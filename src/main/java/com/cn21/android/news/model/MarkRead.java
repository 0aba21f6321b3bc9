/*
 * Defines an ORMLite row in mark_read_table for an article id, with hasRead defaulting to true and
 * a generated id.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mark_read_table")
public class MarkRead {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public boolean hasRead = true;

    @DatabaseField
    public String articleId;
}
