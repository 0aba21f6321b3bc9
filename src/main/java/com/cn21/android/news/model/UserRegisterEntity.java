/*
 * Registration response with the user's profile, identity and author status, roles, credit
 * figures, profit and a recommend value.
 */
package com.cn21.android.news.model;

public class UserRegisterEntity extends BaseEntity{

    public String openid;
    public String phone;
    public String memo;
    public String nickName;
    public String iconUrl;
    public int identityStatus;
    public int isAuthor;
    public int isVip;
    public String roles;
    public int totalCredit;
    public int profit;
    public int needCredit;
    public int creditRank;
    public int recommend;
}
