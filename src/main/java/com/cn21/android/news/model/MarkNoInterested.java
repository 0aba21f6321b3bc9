/*
 * Defines an ORMLite row in mark_no_interested_table that links an article id to an int mark, with
 * a generated id.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mark_no_interested_table")
public class MarkNoInterested {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int mark;

    @DatabaseField
    public String articleId;
}
