/*
 * Applies author-list loader events to ArticleAuthorActivity, sharing its loading flag, authors
 * list, adapter footer and state views. onRequestStart sets loading, and each of the other
 * callbacks clears it and calls resetState before choosing what to show. Status 1 marks a
 * first-page request.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.manage.UserListListener;
import com.cn21.android.news.model.UserEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.ListUtils;

import java.util.List;

class ArticleAuthorCallback implements UserListListener {

    final ArticleAuthorActivity activity;

    ArticleAuthorCallback(ArticleAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadError(int status) {
        activity.loading = false;
        activity.resetState();
        // The error view replaces the page only when a first page fails with no authors shown. Any
        // other failure keeps the rows and sets footer state 3.
        if (status == 1 && ListUtils.isEmpty(activity.authors)) {
            activity.showError();
        } else {
            activity.authorAdapter.setFooterState(3);
        }
    }

    @Override
    public void onPageLoaded(List<UserEntity> all, int dataSource, int finishType) {
        AppLog.info(activity.tag, "" + dataSource);
        activity.loading = false;
        activity.resetState();
        // The received list replaces authors outright and is handed to the adapter unchanged.
        activity.authors = all;
        activity.authorAdapter.setData(activity.authors);
        // A size that is not a multiple of 20 marks a short last page. For example, 35 gives 35 %
        // 20 = 15, so load-more is turned off and the footer gets state 2. A size of 40 gives 0,
        // so load-more stays on and the footer gets state 0.
        if (activity.authors.size() % 20 != 0) {
            activity.setLoadMoreEnabled(false);
            activity.authorAdapter.setFooterState(2);
        } else {
            activity.setLoadMoreEnabled(true);
            activity.authorAdapter.setFooterState(0);
        }
    }

    @Override
    public void onRequestStart(int status) {
        // loading stays true while the request runs. The loading view (state 1) is shown only when
        // a first page starts with no authors.
        activity.loading = true;
        if (status == 1 && ListUtils.isEmpty(activity.authors)) {
            activity.showContent();
        }
    }

    @Override
    public void onEmpty(int status) {
        activity.loading = false;
        activity.resetState();
        if (status != 1) {
            activity.setLoadMoreEnabled(false);
            activity.authorAdapter.setFooterState(2);
        } else {
            activity.setLoadMoreEnabled(false);
            activity.hideState();
            // On an empty first page the held list is cleared in place and passed back, so the
            // adapter shows no stale rows. A null list reaches the adapter as null.
            if (activity.authors != null) {
                activity.authors.clear();
                activity.authorAdapter.setData(activity.authors);
            } else {
                activity.authorAdapter.setData((List<UserEntity>) null);
            }
        }
        activity.authorAdapter.notifyDataSetChanged();
    }
}
