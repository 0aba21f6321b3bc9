/*
 * Records, as an ORMLite row in follow_info_table, whether one openid follows another, using a
 * boolean flag; id is generated on insert.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "follow_info_table")
public class FollowEntity {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String targetOpenId;

    @DatabaseField
    public String myOpenId;

    @DatabaseField
    public boolean isFollow;
}
