/*
 * Applies article-detail loader events to ArticleDetailActivity. A loaded entity is stored with
 * its cache flag and like state (isLike 1 means liked), the page state is set to 0, the HTML is
 * loaded and the loader is given the article.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.manage.ArticleDetailListener;
import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.view.CommonStateView;

class ArticleDetailCallback implements ArticleDetailListener{
    final ArticleDetailActivity activity;

    ArticleDetailCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetailLoaded(ArticleDetailEntity entity, boolean isCache) {
        activity.article = entity;
        activity.cached = isCache;
        activity.liked = entity.isLike == 1;
        activity.stateView.setPageState(0);
        activity.loadArticleHtml();
        activity.articleLoader.setArticle(activity.article);
    }

    @Override
    public void onLoadSuccess(boolean hasContent) {
        // Success and failure notices change the page state only when no content is shown yet.
        if(!hasContent) activity.stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
    }

    @Override
    public void onLoadFailed(boolean hasContent) {
        if(!hasContent) activity.stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
    }
}
