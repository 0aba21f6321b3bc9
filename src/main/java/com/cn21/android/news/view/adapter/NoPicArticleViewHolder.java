/*
 * Holder for an article row without pictures; it needs only the title and hot views that the base
 * class finds.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

import com.cn21.android.news.view.listener.ArticleClickListener;

public class NoPicArticleViewHolder extends ArticleViewHolder2{
    public NoPicArticleViewHolder(View itemView, ArticleClickListener clickListener) {
        super(itemView, clickListener);
    }
}
