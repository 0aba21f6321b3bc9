/*
 * Response carrying credit rank and counts, a finish status and a validity time.
 */
package com.cn21.android.news.model;

public class ResUserTask extends BaseEntity {

	public int creditRank;
	public int currentCredit;
	public int needCredit;
	public int totalCredit;
	public int finishStatus;
	public long validTime;
}
