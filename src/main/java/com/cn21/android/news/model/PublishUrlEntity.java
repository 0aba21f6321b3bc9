/*
 * Response that adds one message string to the BaseEntity fields.
 */
package com.cn21.android.news.model;

public class PublishUrlEntity extends BaseEntity {

	public String msg;
}
