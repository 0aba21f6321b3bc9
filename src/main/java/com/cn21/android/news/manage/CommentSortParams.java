/*
 * Bundles the comment list and article id into one AsyncTask parameter for the sort task in
 * CommentManager.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.CommentEntity;

import java.util.List;

class CommentSortParams {
    public List<CommentEntity> comments;
    public String articleId;
    final CommentManager manager;

    CommentSortParams(CommentManager manager) {
        this.manager = manager;
    }
}
