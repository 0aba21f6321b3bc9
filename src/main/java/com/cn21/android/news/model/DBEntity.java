/*
 * Defines a minimal ORMLite row for test_table_name with a generated id, a name column and a
 * describe column.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "test_table_name")
public class DBEntity {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "name")
    public String name;

    /**
     * No columnName is given, so ORMLite names the column after the field.
     */
    @DatabaseField
    public String describe;



}
