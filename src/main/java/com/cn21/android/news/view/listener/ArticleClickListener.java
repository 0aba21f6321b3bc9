package com.cn21.android.news.view.listener;

import android.view.View;

/**
 * Row taps from the article, search-history and user lists. position is the row's layout
 * position; the last argument tells the row kind or action apart.
 */
public interface ArticleClickListener {

    void onArticleClick(View view, int position, int type);

    void onActionClick(View view, int position, int action);
}
