/*
 * Serializable record that ORMLite stores in user_task_table, pairing an action code with its
 * finish status.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "user_task_table")
public class UserTask implements Serializable {


    private static final long serialVersionUID = -3208487305365242247L;
    /**
     * The ID is generated by the database on insert and is not set by hand.
     */
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField
    public String actionCode;
    @DatabaseField
    public int finishStatus;

}
