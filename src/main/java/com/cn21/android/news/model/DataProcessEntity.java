/*
 * Stores one pending operation as an ORMLite row in data_process_table: an object id, an int
 * operation type, a value, a failure count and six spare string columns. None of the columns has
 * an explicit name, so ORMLite uses the field names, and _id is generated on insert.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "data_process_table")
public class DataProcessEntity {
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    public String objId;

    @DatabaseField
    public int optType;

    @DatabaseField
    public String objVal;

    @DatabaseField
    public int failedCount;

    @DatabaseField
    public String data1;

    @DatabaseField
    public String data2;

    @DatabaseField
    public String data3;

    @DatabaseField
    public String data4;

    @DatabaseField
    public String data5;

    @DatabaseField
    public String data6;


}
