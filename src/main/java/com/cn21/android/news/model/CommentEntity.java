/*
 * Holds a comment that is both a list item and a serializable value, with its author in User and
 * the replied-to comment in parent. getItemViewType returns 12 when parent is set and 11
 * otherwise. ret starts at -1, and succeed() is true only once ret has been set to 0.
 */
package com.cn21.android.news.model;

import java.io.Serializable;

public class CommentEntity extends BaseItemEntity implements Serializable {
	public long createTime;
	public int againstNum;
	public long reviewId;
	public CommentEntity parent;
	public String reviewContent;
	public int reviewNum;
	public int reviewPubMode;
	public int shieldFlag;
	public String reviewFrom;
	public int shareNum;
	public int supportNum;
    public User user;
    public String articleId;

    public String msg;


    @Override
    public int getItemViewType() {
        return (parent != null) ? 12 : 11;
    }



    public static class User implements Serializable {
        public String iconUrl;
        public String nickName;
        public String openid;
        public String userIp;
    }

    public int ret = -1;

    public boolean succeed() {
        return (ret == 0);
    }
}
