/*
 * Feeds a ListView with HottestArticleEntity rows, choosing one of three layouts by each entity's
 * item view type: no picture, one picture or three pictures. When no view is recycled, each
 * builder inflates its layout and stores a plain holder of its child views as the view's tag. It
 * then fills in the title, hot count, hot icon and relative publish time from the entity. Read
 * articles get a different title color, and the hot icon switches to its highlighted image once
 * the weight reaches ArticleUtils.getHotThreshold(). setArticles replaces the whole list.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.HottestArticleEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class HottestArticleAdapter2 extends BaseAdapter {

    private static final String TAG = HottestArticleAdapter2.class.getSimpleName();
    private Context context;
    /**
     * Null until setArticles is called. getCount and getEntity treat null as an empty list.
     */
    private List<HottestArticleEntity> articles;

    public HottestArticleAdapter2(Context contextParam) {
        context = contextParam;
    }

    /**
     * Returns null for a position at or past the end, such as position 3 in a list of 3.
     */
    public HottestArticleEntity getEntity(int position) {
        return (articles != null && articles.size() > position) ? articles.get(position) : null;
    }

    /**
     * Only stores the reference. Nothing here calls notifyDataSetChanged.
     */
    public void setArticles(List<HottestArticleEntity> list) {
        articles = list;
    }

    @Override
    public int getCount() {
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Declares six types, more than the three built below. Every type an entity returns must
        // be in the range 0 to 5 for the ListView's view recycling.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity decides its own layout. This reads articles directly, so it needs a list that
        // has been set.
        return articles.get(position).getItemViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView passes only a convertView of the same type, so each builder can cast the
        // tag to its own holder class. Any other type returns convertView unchanged.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case BaseItemEntity.TYPE_NO_PIC_ITEM:
                convertView = buildNoPicView(convertView, position);
                break;

            case BaseItemEntity.TYPE_SINGLE_PIC_ITEM:
                convertView = buildSinglePicView(convertView, position);
                break;

            case BaseItemEntity.TYPE_THREE_PIC_ITEM:
                convertView = buildThreePicView(convertView, position);
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * Text-only row: title, hot count and icon, and relative publish time.
     */
    private View buildNoPicView(View convertView, int position) {
        NoPicViewHolder5 holder;
        if (convertView == null) {
            holder = new NoPicViewHolder5();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_item_nopic_view, null);
            holder.title = (TextView) convertView.findViewById(R.id.articleTitle);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.articleHotIcon);
            holder.hot = (TextView) convertView.findViewById(R.id.articleHot);
            holder.time = (TextView) convertView.findViewById(R.id.articleTime);
            convertView.setTag(holder);
        } else {
            holder = (NoPicViewHolder5) convertView.getTag();
        }

        HottestArticleEntity entity = articles.get(position);
        // Concatenating with "" shows a null title as the text "null" instead of passing null to
        // setText.
        holder.title.setText("" + entity.title);
        // Read articles use common_a3 and unread ones common_3e. The color is set on every bind,
        // so a recycled row does not keep the previous article's state.
        holder.title.setTextColor(context.getResources().getColor(entity.hasRead ? R.color.common_a3 : R.color.common_3e));
        holder.hot.setText("" + entity.weight);
        // A weight equal to or above the threshold counts as hot and gets the colored icon; below
        // it, the gray icon.
        holder.hotIcon.setImageResource(entity.weight >= ArticleUtils.getHotThreshold()
                ? R.mipmap.article_item_hot
                : R.mipmap.article_item_hot_gray);
        // Visibility is set on every bind, so the time always shows on these rows.
        holder.time.setVisibility(View.VISIBLE);
        holder.time.setText(AppUtils.formatRelativeTime(entity.publishTime));
        return convertView;
    }

    /**
     * Same as the text-only row plus one thumbnail, taken from the first entry of thumbPicList,
     * which must hold at least one URL.
     */
    private View buildSinglePicView(View convertView, int position) {
        SinglePicViewHolder5 holder;
        if (convertView == null) {
            holder = new SinglePicViewHolder5();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_item_singlepic_view, null);
            holder.title = (TextView) convertView.findViewById(R.id.articleTitle);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.articleHotIcon);
            holder.hot = (TextView) convertView.findViewById(R.id.articleHot);
            holder.image = (ImageView) convertView.findViewById(R.id.articleImage);
            holder.time = (TextView) convertView.findViewById(R.id.articleTime);
            convertView.setTag(holder);
        } else {
            holder = (SinglePicViewHolder5) convertView.getTag();
        }

        HottestArticleEntity entity = articles.get(position);
        holder.title.setText("" + entity.title);
        holder.title.setTextColor(context.getResources().getColor(entity.hasRead ? R.color.common_a3 : R.color.common_3e));
        // Loads the first thumbnail into the single image view.
        ImageLoaderHelper.displaySinglePicImage(context, entity.thumbPicList.get(0), holder.image);
        holder.hot.setText("" + entity.weight);
        holder.hotIcon.setImageResource(entity.weight >= ArticleUtils.getHotThreshold()
                ? R.mipmap.article_item_hot
                : R.mipmap.article_item_hot_gray);

        holder.time.setVisibility(View.VISIBLE);
        holder.time.setText(AppUtils.formatRelativeTime(entity.publishTime));
        return convertView;
    }

    /**
     * Three-thumbnail row. thumbPicList must hold at least three URLs, loaded in order into
     * image1, image2 and image3.
     */
    private View buildThreePicView(View convertView, int position) {
        ThreePicViewHolder4 holder;
        if (convertView == null) {
            holder = new ThreePicViewHolder4();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_item_threepic_view, null);
            holder.title = (TextView) convertView.findViewById(R.id.articleTitle);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.articleHotIcon);
            holder.hot = (TextView) convertView.findViewById(R.id.articleHot);
            holder.image1 = (ImageView) convertView.findViewById(R.id.articleImage1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.articleImage2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.articleImage3);
            holder.time = (TextView) convertView.findViewById(R.id.articleTime);
            convertView.setTag(holder);
            // The background selector is set only when the view is first inflated. Recycled views
            // keep it from then on.
            convertView.setBackgroundResource(R.drawable.discover_item_bg_selector);
        } else {
            holder = (ThreePicViewHolder4) convertView.getTag();
        }

        HottestArticleEntity entity = articles.get(position);
        holder.title.setText("" + entity.title);
        holder.title.setTextColor(context.getResources().getColor(entity.hasRead ? R.color.common_a3 : R.color.common_3e));
        // Thumbnails 0, 1 and 2 map to the three image views left to right in holder order.
        ImageLoaderHelper.displayArticleImage(context, entity.thumbPicList.get(0), holder.image1);
        ImageLoaderHelper.displayArticleImage(context, entity.thumbPicList.get(1), holder.image2);
        ImageLoaderHelper.displayArticleImage(context, entity.thumbPicList.get(2), holder.image3);
        holder.hot.setText("" + entity.weight);
        holder.hotIcon.setImageResource(entity.weight >= ArticleUtils.getHotThreshold()
                ? R.mipmap.article_item_hot
                : R.mipmap.article_item_hot_gray);
        holder.hot.setText("" + entity.weight);

        holder.time.setVisibility(View.VISIBLE);
        holder.time.setText(AppUtils.formatRelativeTime(entity.publishTime));
        return convertView;
    }
}
