/*
 * Article row holder with three pictures: it adds three image views to the base holder's title and
 * hot views. ArticleAdapter fills them in order from the first three entries of the article's
 * thumbnail list.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

public class ThreePicArticleViewHolder extends ArticleViewHolder2{
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;

    public ThreePicArticleViewHolder(View itemView, ArticleClickListener clickListener) {
        super(itemView, clickListener);
        this.imageView1 = (ImageView) itemView.findViewById(R.id.articleImage1);
        this.imageView2 = (ImageView) itemView.findViewById(R.id.articleImage2);
        this.imageView3 = (ImageView) itemView.findViewById(R.id.articleImage3);
    }
}
