/*
 * Backs a ListView of recommended articles with three row layouts, chosen by thumbnail count:
 * none, one or two, or three and more. getView asks getItemViewType for the layout, then one of
 * three builders fills the row. Each builder either inflates a new row or reuses the recycled one,
 * and keeps the row's child views in a holder stored as its tag. It then fills the title, type
 * label, relative time, weight, hot icon and images. Each holder owns one ArticleClickListener
 * whose position is reset on every bind, so a recycled row reports the article it now shows.
 * setArticles hands the list over by reference, and the adapter reads it directly on each call.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.model.RecommendInfoListEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;

public class ArticleListAdapter3 extends BaseAdapter {

    /**
     * Must equal the number of distinct values getItemViewType returns (0, 1 and 2), because the
     * list keeps one recycle pool per type and expects every type to be below this count.
     */
    private final int typeCount = 3;
    private final int typeSinglePic = 0;
    private final int typeNoPic = 1;
    private final int typeTriPic = 2;
    private Context context;

    private ArrayList<RecommendInfoListEntity.RecommendInfoEntity> articles;
    /**
     * Package-private so ArticleClickListener can read it at click time; while it is null, clicks
     * are ignored.
     */
    ItemClickCallback itemClickCallback;

    public ArticleListAdapter3(Context context) {
        this.context = context;
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    /**
     * Only swaps the reference; no notifyDataSetChanged is issued here, so redrawing a visible
     * list is left to the caller.
     */
    public void setArticles(ArrayList<RecommendInfoListEntity.RecommendInfoEntity> articles) {
        this.articles = articles;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to a list before setArticles
        // is called.
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A null thumbnail list is treated like an empty one. Example: 0 thumbnails give
        // typeNoPic, 1 or 2 give typeSinglePic, and 3 or more give typeTriPic.
        if (articles.get(position).thumbPicList != null) {
            int picSize = articles.get(position).thumbPicList.size();
            if (picSize == 0)
                type = typeNoPic;
            else if (picSize > 0 && picSize < 3)
                type = typeSinglePic;
            else
                type = typeTriPic;
        } else {
            type = typeNoPic;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public View getView(int position,
                        final View convertView,
                        ViewGroup parent) {
        // Starts as the recycled view, so a type with no case returns it unchanged; the list only
        // passes back a convertView of the same type, which lets each builder trust the holder in
        // its tag.
        View view = convertView;
        int type = getItemViewType(position);
        switch (type) {
            case typeSinglePic:
                view = getSinglePicView(convertView, position);
                break;
            case typeNoPic:
                view = getNoPicView(convertView, position);
                break;
            case typeTriPic:
                view = getTriPicView(convertView, position);
                break;
        }
        return view;
    }

    private View getNoPicView(View convertView, int position) {
        final RecommendInfoListEntity.RecommendInfoEntity article = articles.get(position);
        NoPicViewHolder4 noPicViewHolder;
        // No recycled row: inflate the layout, look up each child once and keep them in a holder
        // set as the tag. Otherwise the holder from an earlier inflate of this same layout is
        // reused.
        if (convertView == null) {
            noPicViewHolder = new NoPicViewHolder4();
            // Inflated with a null parent, so the root layout params from the XML are not applied
            // and the ListView supplies its defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_info_list_no_pic_item, null);
            noPicViewHolder.summaryTv = (TextView) convertView.findViewById(R.id.user_info_no_pic_article_summary_tv);
            noPicViewHolder.typeTv = (TextView) convertView.findViewById(R.id.user_info_no_pic_article_type_tv);
            noPicViewHolder.recommendTimeTv = (TextView) convertView.findViewById(R.id.user_info_no_pic_article_recommend_time_tv);
            noPicViewHolder.rootView = convertView.findViewById(R.id.user_info_list_no_pic_article_rl);
            noPicViewHolder.hotIcon = (ImageView)convertView.findViewById(R.id.articleHotIcon);
            noPicViewHolder.hotTv = (TextView)convertView.findViewById(R.id.articleHot);
            // One listener per row view, created once here and pointed at a new position by
            // setPosition on every bind.
            noPicViewHolder.clickListener = new ArticleClickListener(this);
            convertView.setTag(noPicViewHolder);
        } else {
            noPicViewHolder = (NoPicViewHolder4) convertView.getTag();
        }
        noPicViewHolder.summaryTv.setText(articles.get(position).title);
        noPicViewHolder.typeTv.setText(ArticleUtils.getTitleByType(context, article.publishType));
        // An article whose publishType is 2 shows its shareTime, and any other shows its
        // publishTime, both passed through AppUtils.formatRelativeTime.
        if (article.publishType == 2) {
            noPicViewHolder.recommendTimeTv.setText(AppUtils.formatRelativeTime(article.shareTime));
        } else {
            noPicViewHolder.recommendTimeTv.setText(AppUtils.formatRelativeTime(article.publishTime));
        }
        // Concatenating with an empty string turns the weight into text; if weight is an int,
        // setText on it alone would treat it as a resource id.
        noPicViewHolder.hotTv.setText(article.weight + "");
        // A weight at or above the ArticleUtils threshold gets the highlighted icon, and anything
        // lower gets the gray one. Both branches set an image, so a recycled row never keeps the
        // previous article's icon.
        if (article.weight >= ArticleUtils.getHotThreshold()) {
            noPicViewHolder.hotIcon.setImageResource(R.mipmap.article_item_hot);
        } else {
            noPicViewHolder.hotIcon.setImageResource(R.mipmap.article_item_hot_gray);
        }
        // Must run on every bind, not only at creation, because a recycled row may now show a
        // different article.
        noPicViewHolder.clickListener.setPosition(position);
        noPicViewHolder.rootView.setOnClickListener(noPicViewHolder.clickListener);
        return convertView;
    }

    /**
     * Same steps as getNoPicView, with an extra image view that is loaded last.
     */
    private View getSinglePicView(View convertView, int position) {
        final RecommendInfoListEntity.RecommendInfoEntity article = articles.get(position);
        SinglePicViewHolder4 singlePicViewHolder;
        if (convertView == null) {
            singlePicViewHolder = new SinglePicViewHolder4();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_info_list_item, null);
            singlePicViewHolder.summaryTv = (TextView) convertView.findViewById(R.id.user_info_article_summary_tv);
            singlePicViewHolder.typeTv = (TextView) convertView.findViewById(R.id.user_info_article_type_tv);
            singlePicViewHolder.picView = (ImageView) convertView.findViewById(R.id.user_info_article_pic_iv);
            singlePicViewHolder.recommendTimeTv = (TextView) convertView.findViewById(R.id.user_info_article_recommend_time_tv);
            singlePicViewHolder.rootView = convertView.findViewById(R.id.user_info_list_article_rl);
            singlePicViewHolder.clickListener = new ArticleClickListener(this);
            singlePicViewHolder.hotIcon = (ImageView)convertView.findViewById(R.id.articleHotIcon);
            singlePicViewHolder.hotTv = (TextView)convertView.findViewById(R.id.articleHot);
            convertView.setTag(singlePicViewHolder);
        } else {
            singlePicViewHolder = (SinglePicViewHolder4) convertView.getTag();
        }
        singlePicViewHolder.summaryTv.setText(articles.get(position).title);
        singlePicViewHolder.typeTv.setText(ArticleUtils.getTitleByType(context, article.publishType));
        if (article.publishType == 2) {
            singlePicViewHolder.recommendTimeTv.setText(AppUtils.formatRelativeTime(article.shareTime));
        } else {
            singlePicViewHolder.recommendTimeTv.setText(AppUtils.formatRelativeTime(article.publishTime));
        }
        singlePicViewHolder.hotTv.setText(article.weight + "");
        if (article.weight >= ArticleUtils.getHotThreshold()) {
            singlePicViewHolder.hotIcon.setImageResource(R.mipmap.article_item_hot);
        } else {
            singlePicViewHolder.hotIcon.setImageResource(R.mipmap.article_item_hot_gray);
        }
        singlePicViewHolder.clickListener.setPosition(position);
        singlePicViewHolder.rootView.setOnClickListener(singlePicViewHolder.clickListener);
        // Only the first thumbnail is shown; getItemViewType routes lists of one or two thumbnails
        // here, so index 0 exists.
        ImageLoaderHelper.displaySinglePicImage(context, articles.get(position).thumbPicList.get(0), singlePicViewHolder.picView);
        return convertView;
    }

    /**
     * Same holder pattern for the three-image layout; here the listener is rebound before the
     * texts are filled, which does not change the result.
     */
    private View getTriPicView(View convertView, int position) {
        final RecommendInfoListEntity.RecommendInfoEntity article = articles.get(position);
        TriPicViewHolder triPicViewHolder;
        if (convertView == null) {
            triPicViewHolder = new TriPicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_info_list_tri_pic_item, null);
            triPicViewHolder.summaryTv = (TextView) convertView.findViewById(R.id.user_info_list_tri_pic_article_summary_tv);
            triPicViewHolder.rootView = convertView.findViewById(R.id.user_info_list_tri_pic_article_rl);
            triPicViewHolder.firstPic = (ImageView) convertView.findViewById(R.id.user_info_list_tri_pic_first);
            triPicViewHolder.secondPic = (ImageView) convertView.findViewById(R.id.user_info_list_tri_pic_second);
            triPicViewHolder.thirdPic = (ImageView) convertView.findViewById(R.id.user_info_list_tri_pic_third);
            triPicViewHolder.typeTv = (TextView) convertView.findViewById(R.id.user_info_tri_pic_article_type_tv);
            triPicViewHolder.recommendTimeTv = (TextView) convertView.findViewById(R.id.user_info_tri_pic_article_recommend_time_tv);
            triPicViewHolder.hotIcon = (ImageView)convertView.findViewById(R.id.articleHotIcon);
            triPicViewHolder.hotTv = (TextView)convertView.findViewById(R.id.articleHot);
            triPicViewHolder.clickListener = new ArticleClickListener(this);
            convertView.setTag(triPicViewHolder);
        } else {
            triPicViewHolder = (TriPicViewHolder) convertView.getTag();
        }
        triPicViewHolder.clickListener.setPosition(position);
        triPicViewHolder.rootView.setOnClickListener(triPicViewHolder.clickListener);
        triPicViewHolder.summaryTv.setText(article.title);
        triPicViewHolder.typeTv.setText(ArticleUtils.getTitleByType(context, article.publishType));
        if (article.publishType == 2) {
            triPicViewHolder.recommendTimeTv.setText(AppUtils.formatRelativeTime(article.shareTime));
        } else {
            triPicViewHolder.recommendTimeTv.setText(AppUtils.formatRelativeTime(article.publishTime));
        }

        triPicViewHolder.hotTv.setText(article.weight + "");
        if (article.weight >= ArticleUtils.getHotThreshold()) {
            triPicViewHolder.hotIcon.setImageResource(R.mipmap.article_item_hot);
        } else {
            triPicViewHolder.hotIcon.setImageResource(R.mipmap.article_item_hot_gray);
        }
        // getItemViewType routes only lists of three or more thumbnails here, so indexes 0 to 2
        // exist; any further entries are ignored.
        ImageLoaderHelper.displayArticleImage(context, articles.get(position).thumbPicList.get(0), triPicViewHolder.firstPic);
        ImageLoaderHelper.displayArticleImage(context, articles.get(position).thumbPicList.get(1), triPicViewHolder.secondPic);
        ImageLoaderHelper.displayArticleImage(context, articles.get(position).thumbPicList.get(2), triPicViewHolder.thirdPic);
        return convertView;
    }


}
