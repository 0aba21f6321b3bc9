/*
 * Response carrying a list of groups and a last-modified timestamp.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;

public class PublishTypeEntity extends BaseEntity {

	public ArrayList<GroupEntity> list;
	public long lastModified;
}
