/*
 * Search-history entry that ORMLite stores in search_history_table and that also serves as a list
 * item.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * package：com.cn21.android.news.model
 * describe :搜索Entity
 */

@DatabaseTable(tableName = "search_history_table")
public class SearchEntity extends BaseItemEntity{

    /**
     * The database assigns the ID on insert.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "searchContent")
    public String searchContent;

    @Override
    public int getItemViewType() {
        // All entries use view type 0.
        return 0;
    }
}
