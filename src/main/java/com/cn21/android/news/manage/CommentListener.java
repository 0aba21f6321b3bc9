/*
 * Receives a newly submitted comment, or the whole comment list after sorting.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.CommentEntity;

import java.util.List;

public interface CommentListener {
    
    void onCommentAdded(CommentEntity comment);
    
    void onCommentsChanged(List<CommentEntity> comments);

}
