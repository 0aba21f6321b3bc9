/*
 * Article row holder with one picture: it adds the articleImage view to the title and hot views
 * that the base holder finds.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

public class SinglePicArticleViewHolder extends ArticleViewHolder2{
    ImageView imageView;

    public SinglePicArticleViewHolder(View itemView, ArticleClickListener clickListener) {
        super(itemView, clickListener);
        this.imageView = (ImageView) itemView.findViewById(R.id.articleImage);
    }
}
