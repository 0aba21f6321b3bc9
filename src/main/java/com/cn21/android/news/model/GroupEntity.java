package com.cn21.android.news.model;

import java.io.Serializable;

/**
 * Describes a serializable group with string ids, logo URLs, an article count and isNeedPublish,
 * which starts false.
 */
public class GroupEntity implements Serializable {
	public String groupId;
	public String groupCode;
	public String groupName;
	public boolean isNeedPublish = false;
	public String memo;
	public String logoUrl;
	public String smallLogoUrl;
	
	public int articleNumber;
}
