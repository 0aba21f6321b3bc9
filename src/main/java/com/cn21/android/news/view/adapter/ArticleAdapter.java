/*
 * Feeds a list of ArticleItem records into a RecyclerView through the ArticleRecyclerAdapter base,
 * using one of three row layouts chosen by the item's view type. onCreateItemViewHolder inflates
 * the layout and builds the matching ArticleViewHolder2 subclass. onBindItemViewHolder casts the
 * holder back to that subclass and fills in the title, the thumbnails, and the weight counter with
 * its hot icon. The articles list is the shared state: addArticles appends to it and clearArticles
 * empties it, and both then call notifyDataSetChanged.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends ArticleRecyclerAdapter{
    /**
     * Backing list, kept in load order; it grows only through addArticles and is emptied by
     * clearArticles.
     */
    private List<ArticleItem> articles = new ArrayList<ArticleItem>();
    /**
     * Each holder gets this listener when it is created, so setClickListener must run before rows
     * are built; holders made earlier keep the old value.
     */
    private ArticleClickListener clickListener;
    private Context context;
    public int thumbWidth;

    public ArticleAdapter(Context context) {
        super(context);
        this.context = context;
        // Width of one thumbnail in a three-picture row: the screen width minus 48dp, divided by
        // three. The context must be an Activity or the cast throws. If 48dp converts to 144px, a
        // 1080px screen gives (1080 - 144) / 3 = 312px.
        thumbWidth = (AppUtils.getScreenWidth((Activity) context) -  AppUtils.dpToPx(context, 48.0F)) / 3;
    }

    @Override
    public int getDataCount() {
        return articles.size();
    }

    // view types: 5 = three pictures, 4 = single picture, 3 = no picture
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
        // For any type other than the three below, holder stays null and null is returned.
        ArticleViewHolder2 holder = null;
        if(type == BaseItemEntity.TYPE_THREE_PIC_ITEM){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_item_threepic_view, viewGroup, false);
            holder = new ThreePicArticleViewHolder(view, clickListener);
        } else if(type == BaseItemEntity.TYPE_SINGLE_PIC_ITEM){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_item_singlepic_view, viewGroup, false);
            holder = new SinglePicArticleViewHolder(view, clickListener);
        } else if (type == BaseItemEntity.TYPE_NO_PIC_ITEM){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_item_nopic_view, viewGroup, false);
            holder = new NoPicArticleViewHolder(view, clickListener);
        }
        return holder;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        // Delegates to getArticle, so a position at or past the end of articles gives null instead
        // of throwing.
        return getArticle(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        // getDataPosition from the base class converts the adapter position before articles is
        // indexed.
        final ArticleItem article = articles.get(getDataPosition(position));
        int hotIcon = R.mipmap.article_item_hot;
        switch (type){

            case BaseItemEntity.TYPE_THREE_PIC_ITEM:
                ThreePicArticleViewHolder threeHolder = (ThreePicArticleViewHolder) viewHolder;
                threeHolder.titleView.setText("" + article.title);
                // This branch needs at least three entries in thumbPicList; with fewer, get throws
                // IndexOutOfBoundsException.
                ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(0), threeHolder.imageView1);
                ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(1), threeHolder.imageView2);
                ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(2), threeHolder.imageView3);
                // A weight at or above the hot threshold shows the coloured icon, and a lower
                // weight shows the gray one. With a threshold of 100, weight 100 is hot and 99 is
                // gray.
                threeHolder.hotIconView.setImageResource(article.weight >= ArticleUtils.getHotThreshold() ? R.mipmap.article_item_hot : R.mipmap.article_item_hot_gray);
                threeHolder.hotView.setText("" + article.weight);
                // The bound article is stored as the row's tag, so code holding the view can read
                // it back.
                threeHolder.itemView.setTag(article);
                break;

            case BaseItemEntity.TYPE_SINGLE_PIC_ITEM:
                SinglePicArticleViewHolder singleHolder = (SinglePicArticleViewHolder) viewHolder;
                singleHolder.titleView.setText("" + article.title);
                // Needs at least one thumbnail URL in thumbPicList.
                ImageLoaderHelper.displaySinglePicImage(context, article.thumbPicList.get(0), singleHolder.imageView);
                singleHolder.hotView.setText("" + article.weight);
                singleHolder.hotIconView.setImageResource(article.weight >= ArticleUtils.getHotThreshold() ? hotIcon : R.mipmap.article_item_hot_gray);
                singleHolder.hotView.setText("" + article.weight);
                singleHolder.itemView.setTag(article);
                break;

            case BaseItemEntity.TYPE_NO_PIC_ITEM:
                NoPicArticleViewHolder noPicHolder = (NoPicArticleViewHolder) viewHolder;
                noPicHolder.titleView.setText("" + article.title);
                noPicHolder.hotView.setText("" + article.weight);
                // The same threshold test as the other branches, written the other way round:
                // below the threshold is gray, otherwise hot.
                noPicHolder.hotIconView.setImageResource(article.weight < ArticleUtils.getHotThreshold() ? R.mipmap.article_item_hot_gray : hotIcon);
                noPicHolder.itemView.setTag(article);
                break;
        }
    }

    public void setClickListener(ArticleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addArticles(List<ArticleItem> newArticles){
        this.articles.addAll(newArticles);
        // Appends to the end and redraws every row, rather than notifying only the inserted range.
        notifyDataSetChanged();
    }

    public ArticleItem getArticle(int position) {
        return articles.size() > position ? articles.get(position) : null;
    }

    public void clearArticles() {
        this.articles.clear();
        notifyDataSetChanged();
    }

}
