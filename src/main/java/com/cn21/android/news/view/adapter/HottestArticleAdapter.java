/*
 * Shows hottest articles in a RecyclerView on top of ArticleRecyclerAdapter, choosing a
 * three-picture, single-picture or no-picture row by view type. Each bind sets the title and greys
 * it once read, loads thumbnails and fills in the relative publish time. It shows the weight as
 * the hot count, with a hot or grey icon chosen against ArticleUtils.getHotThreshold. setArticles
 * replaces the list and addArticles appends to it, each followed by a full refresh.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.HottestArticleEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

public class HottestArticleAdapter extends ArticleRecyclerAdapter {

    /**
     * Starts empty, so the count is 0 until data arrives.
     */
    private List<HottestArticleEntity> articles = new ArrayList<>();

    public HottestArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ArticleViewHolder cellHolder;
        if (viewType == BaseItemEntity.TYPE_THREE_PIC_ITEM){
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_threepic_view, parent, false);
            // itemClickListener comes from the base adapter and is handed to every holder, so row
            // taps reach it.
            cellHolder = new ThreePicViewHolder2(cell,itemClickListener);
        }else if (viewType == BaseItemEntity.TYPE_SINGLE_PIC_ITEM) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_singlepic_view, parent, false);
            cellHolder = new SinglePicViewHolder2(cell,itemClickListener);
        } else {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_nopic_view, parent, false);
            cellHolder = new NoPicViewHolder2(cell,itemClickListener);
        }
        return cellHolder;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        // Out-of-range positions give null here instead of throwing.
        return getArticle(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int textColorGray = R.color.common_a3;
        final int textColorDark = R.color.common_3e;
        final int imgGray = R.mipmap.article_item_hot_gray;
        final int imgHot = R.mipmap.article_item_hot;
        // The type must map to the same holder class that onCreateItemViewHolder made for it, or
        // the casts below throw ClassCastException.
        int type = this.getItemViewType(position);
        // Reads the list directly, so unlike getArticle a position past the end throws.
        HottestArticleEntity article = articles.get(position);
        switch (type) {
            case BaseItemEntity.TYPE_THREE_PIC_ITEM:
                ThreePicViewHolder2 threeHolder = (ThreePicViewHolder2) holder;
                // Concatenating with "" shows a null title as the text "null".
                threeHolder.titleText.setText("" + article.title);
                if (!article.hasRead) {
                    threeHolder.titleText.setTextColor(context.getResources().getColor(textColorDark));
                } else {
                    threeHolder.titleText.setTextColor(context.getResources().getColor(textColorGray));
                }
                // Three-picture rows need at least three thumbnails; a shorter list throws here.
                ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(0), threeHolder.image1);
                ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(1), threeHolder.image2);
                ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(2), threeHolder.image3);
                // A weight equal to the threshold counts as hot: with a threshold of 100, a weight
                // of 100 gets the hot icon and 99 the grey one. The other branches test with < and
                // swapped images, which gives the same result.
                if (article.weight >= ArticleUtils.getHotThreshold()) {
                    threeHolder.hotIcon.setImageResource(imgHot);
                } else {
                    threeHolder.hotIcon.setImageResource(imgGray);
                }
                threeHolder.hotText.setText("" + article.weight);
                // Made visible on every bind because the row may be recycled.
                threeHolder.timeText.setVisibility(View.VISIBLE);
                threeHolder.timeText.setText(AppUtils.formatRelativeTime(article.publishTime));
                // The row view carries the bound article as its tag.
                threeHolder.itemView.setTag(article);
                break;
            case BaseItemEntity.TYPE_SINGLE_PIC_ITEM:
                SinglePicViewHolder2 singleHolder = (SinglePicViewHolder2) holder;
                singleHolder.titleText.setText("" + article.title);

                if (!article.hasRead) {
                    singleHolder.titleText.setTextColor(context.getResources().getColor(textColorDark));
                } else {
                    singleHolder.titleText.setTextColor(context.getResources().getColor(textColorGray));
                }

                // Single-picture rows use only the first thumbnail, so the list must not be empty.
                ImageLoaderHelper.displaySinglePicImage(context, article.thumbPicList.get(0), singleHolder.imageView);
                singleHolder.hotText.setText("" + article.weight);
                if (article.weight < ArticleUtils.getHotThreshold()) {
                    singleHolder.hotIcon.setImageResource(imgGray);
                } else {
                    singleHolder.hotIcon.setImageResource(imgHot);
                }
                singleHolder.timeText.setVisibility(View.VISIBLE);
                singleHolder.timeText.setText(AppUtils.formatRelativeTime(article.publishTime));
                singleHolder.itemView.setTag(article);
                break;
            default:
                NoPicViewHolder2 noPicHolder = (NoPicViewHolder2) holder;
                noPicHolder.titleText.setText("" + article.title);
                if (!article.hasRead) {
                    noPicHolder.titleText.setTextColor(context.getResources().getColor(textColorDark));
                } else {
                    noPicHolder.titleText.setTextColor(context.getResources().getColor(textColorGray));
                }
                noPicHolder.hotText.setText("" + article.weight);
                if (article.weight < ArticleUtils.getHotThreshold()) {
                    noPicHolder.hotIcon.setImageResource(imgGray);
                } else {
                    noPicHolder.hotIcon.setImageResource(imgHot);
                }
                noPicHolder.timeText.setVisibility(View.VISIBLE);
                noPicHolder.timeText.setText(AppUtils.formatRelativeTime(article.publishTime));
                noPicHolder.itemView.setTag(article);
                break;
        }
    }

    public void setArticles(List<HottestArticleEntity> articles) {
        // Keeps the caller's list rather than a copy, so later addArticles calls append into that
        // same list.
        this.articles = articles;
        notifyDataSetChanged();
    }

    public void addArticles(List<HottestArticleEntity> articles) {
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public HottestArticleEntity getArticle(int position) {
        // Positions at or past the end return null; a negative position still throws.
        return (articles.size() > position) ? articles.get(position) : null;
    }
}
