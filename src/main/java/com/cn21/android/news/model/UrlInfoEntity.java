/*
 * Details of a published URL: picture, group, summary, publish URL and last-modified time.
 */
package com.cn21.android.news.model;

public class UrlInfoEntity extends BaseEntity {

	public String picUrl;
	public String groupName;
	public String summary;
	public long lastModifed;
	public String publishUrl;
	public int groupId;
}
