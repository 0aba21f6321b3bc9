/*
 * Converts a comment between the flat ORMLite row in table comment_db_entity and the nested
 * CommentEntity used elsewhere. fromEntity copies the counters and text, and flattens the author's
 * four fields and the parent's id, content and nickname into columns. toEntity rebuilds the nested
 * objects from those columns. Only the parent's reviewId, reviewContent and nickname survive a
 * round trip; the parent's other fields, msg and ret are never stored, and the id column is left
 * for ORMLite to fill.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "comment_db_entity")
public class CommentDbEntity {
    /**
     * ORMLite assigns this key on insert; fromEntity leaves it at 0, so each converted object is
     * inserted as a new row.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "againstNum")
    public int againstNum;

    @DatabaseField(columnName = "articleId")
    public String articleId;

    @DatabaseField(columnName = "createTime")
    public long createTime;

    @DatabaseField(columnName = "reviewContent")
    public String reviewContent;

    @DatabaseField(columnName = "reviewFrom")
    public String reviewFrom;

    @DatabaseField(columnName = "reviewId")
    public long reviewId;

    @DatabaseField(columnName = "reviewNum")
    public int reviewNum;

    @DatabaseField(columnName = "reviewPubMode")
    public int reviewPubMode;

    @DatabaseField(columnName = "shareNum")
    public int shareNum;

    @DatabaseField(columnName = "shieldFlag")
    public int shieldFlag;

    @DatabaseField(columnName = "supportNum")
    public int supportNum;

    @DatabaseField(columnName = "iconUrl")
    public String iconUrl;

    @DatabaseField(columnName = "nickName")
    public String nickName;

    @DatabaseField(columnName = "openid")
    public String openid;

    @DatabaseField(columnName = "userIp")
    public String userIp;

    /**
     * A value of 0 here means the comment had no parent, and toEntity treats any 0 that way.
     */
    @DatabaseField(columnName = "parentReviewId")
    public long parentReviewId;
    @DatabaseField(columnName = "parentReviewContent")
    public String parentReviewContent;
    @DatabaseField(columnName = "parentNickName")
    public String parentNickName;


    /**
     * A null commentEntity does not return null: it returns an entity with every field at its
     * default, numbers 0 and strings null.
     */
    public static CommentDbEntity fromEntity(CommentEntity commentEntity){
        CommentDbEntity dbEntity = new CommentDbEntity();
        if(commentEntity != null){
            dbEntity.againstNum = commentEntity.againstNum;
            dbEntity.articleId = commentEntity.articleId;
            dbEntity.createTime = commentEntity.createTime;
            dbEntity.reviewContent = commentEntity.reviewContent;
            dbEntity.reviewId = commentEntity.reviewId;
            dbEntity.reviewNum = commentEntity.reviewNum;
            dbEntity.reviewFrom = commentEntity.reviewFrom;
            dbEntity.reviewPubMode = commentEntity.reviewPubMode;
            dbEntity.shareNum = commentEntity.shareNum;
            dbEntity.shieldFlag = commentEntity.shieldFlag;
            dbEntity.supportNum = commentEntity.supportNum;

            // Without a user, the four author columns stay null.
            if(commentEntity.user != null){
                dbEntity.iconUrl = commentEntity.user.iconUrl;
                dbEntity.nickName = commentEntity.user.nickName;
                dbEntity.openid = commentEntity.user.openid;
                dbEntity.userIp = commentEntity.user.userIp;
            }
            // Without a parent, parentReviewId stays 0 and parentReviewContent and parentNickName
            // stay null. For example, a parent with reviewId 57 stores 57, and toEntity later
            // attaches a parent with reviewId 57.
            if(commentEntity.parent != null){
                dbEntity.parentReviewId = commentEntity.parent.reviewId;
                dbEntity.parentReviewContent = commentEntity.parent.reviewContent;
                // The parent's nickname is copied only when the parent has a user; otherwise
                // parentNickName stays null.
                if(commentEntity.parent.user != null){
                    dbEntity.parentNickName = commentEntity.parent.user.nickName;
                }
            }
        }
        return dbEntity;
    }

    /**
     * Always builds user, even from empty columns. A parent is attached only when parentReviewId is
     * not 0, and then its getItemViewType returns 12. ret stays -1, so succeed() is false.
     */
    public CommentEntity toEntity(){
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.againstNum = againstNum;
        commentEntity.articleId = articleId;
        commentEntity.createTime = createTime;
        commentEntity.reviewContent = reviewContent;
        commentEntity.reviewId = reviewId;
        commentEntity.reviewNum = reviewNum;
        commentEntity.reviewFrom = reviewFrom;
        commentEntity.reviewPubMode = reviewPubMode;
        commentEntity.shareNum = shareNum;
        commentEntity.shieldFlag = shieldFlag;
        commentEntity.supportNum = supportNum;

        CommentEntity.User user = new CommentEntity.User();
        user.nickName = nickName;
        user.iconUrl = iconUrl;
        user.openid = openid;
        user.userIp = userIp;
        commentEntity.user = user;

        // The rebuilt parent carries only reviewId, reviewContent and a user holding just
        // nickName. Its own counters stay 0, and its own parent is null.
        CommentEntity parent = new CommentEntity();
        parent.reviewId = parentReviewId;
        parent.reviewContent = parentReviewContent;
        CommentEntity.User parentUser = new CommentEntity.User();
        parentUser.nickName = parentNickName;
        parent.user = parentUser;
        if(parentReviewId != 0){
            commentEntity.parent = parent;
        }

        return commentEntity;
    }

}
