package com.cn21.android.news.activity;

import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.view.CommonStateView;
import com.lhbg.qlyxqta.upsk.R;

/**
 * Detail listener of the URL page: keeps the loaded article on the screen and opens the article's
 * original page in the content view. The rest of the page is filled once that page has loaded
 * (ArticleWebClient).
 */
class ArticleDetailListener implements com.cn21.android.news.manage.ArticleDetailListener {
    final ArticleDetailUrlActivity activity;

    ArticleDetailListener(ArticleDetailUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetailLoaded(ArticleDetailEntity detail, boolean fromNet) {
        activity.article = detail;
        activity.cached = !fromNet;
        activity.liked = detail.isLike == 1;
        activity.stateView.setPageState(0);
        activity.contentView.loadUrl(detail.originalUrl);
        activity.articleLoader.setArticle(detail);
    }

    /**
     * On the first load the loading state shows until the article arrives; a refresh keeps the
     * page shown.
     */
    @Override
    public void onLoadSuccess(boolean refreshing) {
        if (!refreshing) activity.stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
    }

    @Override
    public void onLoadFailed(boolean refreshing) {
        if (!refreshing) activity.showError(activity.getString(R.string.loadfail));
    }
}
