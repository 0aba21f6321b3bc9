/*
 * Pairs an interest name with a checked flag that defaults to false.
 */
package com.cn21.android.news.model;

public class InterestsEntity extends BaseEntity {
	public String interestName;
	public boolean isChecked;
}
