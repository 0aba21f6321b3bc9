/*
 * One user entry for lists, with follow state, profile text, counts, rank and account flags.
 */
package com.cn21.android.news.model;

/**
 * package：com.cn21.android.news.model
 * describe :潮人
 */
public class UserEntity extends BaseItemEntity {

	public String openid;
	public int isConcern;
	public String nickName;
	public String memo;
	public String iconUrl;
	public int concernCount;
	public int isAuthor;
	public int creditRank;
    public int isVip;
    public int accountType; //账号类型，105时为公众号
    public int isFollowingMe; //值为1，表示对方关注了您。

	@Override
	public int getItemViewType() {
		// All users share view type 0, so they use one layout.
		return 0;
	}
}
