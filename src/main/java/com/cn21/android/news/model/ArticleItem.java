/*
 * List row model for an article, whose view type comes from the time-divider flag and the
 * inherited thumbnail list.
 */
package com.cn21.android.news.model;

import java.util.List;

public class ArticleItem extends BaseItemEntity {
    public String id;
    public String title;

    public String firstPicUrl;
    public long publishTime;
    public String originalUrl;
    public int articleType;
    public int weight;
    public String groupName;
    public ArticleUserEntity user;
    public List<OtherUser> otherUsers;
    public int total;
    public int isOriginal;
    public int groupId;
    public String userField;
    public long expireTime;
    public boolean showDislike;
    public boolean timeDivider;
    public boolean topFlag = false;
    public int isSubscribe;


    /**
     * The divider flag wins over pictures. Otherwise the size of thumbPicList decides: null or 0
     * gives no-picture, 1 or 2 gives single-picture, and 3 or more gives three-picture. For
     * example, 2 thumbs yield TYPE_SINGLE_PIC_ITEM (4).
     */
    @Override
    public int getItemViewType() {
        int type = TYPE_NO_PIC_ITEM;
        if (timeDivider) {
            type = TYPE_TIME_ITEM;
        } else if (thumbPicList == null || thumbPicList.size() == 0) {
            type = TYPE_NO_PIC_ITEM;
        } else if (thumbPicList.size() < 3) {
            type = TYPE_SINGLE_PIC_ITEM;
        } else {
            type = TYPE_THREE_PIC_ITEM;
        }
        return type;
    }
}
