/*
 * Binds group article items into one of three card layouts chosen by view type: three pictures, a
 * single picture, or no picture. setArticles replaces the article list and addArticles extends it,
 * and both redraw the whole view. Each bind fills the chosen holder with the author line,
 * original/recommend label, title, read-state colour, images, hot score and an optional publish
 * time. Rows carry click handlers that open a user page or an article-author page, and the id each
 * one needs is stored as a view tag. getItemCount adds the superclass's extra rows to the
 * articles, so positions past the list yield null from getArticle.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.ArticleAuthorActivity;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.GroupArticleItem;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

public class GroupArticleAdapter extends ArticleRecyclerAdapter {
    /**
     * Used for resources, image loading and starting activities from the click listeners.
     */
    Context context4;
    private List<GroupArticleItem> articles = new ArrayList<GroupArticleItem>();
    private int itemWidth;
    private boolean showPublishTime;

    public GroupArticleAdapter(Context context) {
        super(context);
        this.context4 = context;
        // This is the screen width minus 48dp, split three ways; if dpToPx gives 144px for 48dp on
        // a 1080px screen, the result is (1080 - 144) / 3 = 312px. The cast requires an Activity
        // context.
        itemWidth = (AppUtils.getScreenWidth((Activity) context) - AppUtils.dpToPx(context, 16 * 2 + 16)) / 3;
    }

    @Override
    public int getDataCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type gets its own layout and holder, and any type other than three-pic or
        // single-pic falls back to the no-picture card; onBindItemViewHolder branches the same
        // way.
        if (viewType == BaseItemEntity.TYPE_THREE_PIC_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_threepic_item_view, parent, false);
            holder = new ThreePicViewHolder(view, itemClickListener);
        } else if (viewType == BaseItemEntity.TYPE_SINGLE_PIC_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_singlepic_item_view, parent, false);
            holder = new SinglePicViewHolder(view, itemClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_nopic_item_view, parent, false);
            holder = new NoPicViewHolder(view, itemClickListener);
        }
        return holder;
    }

    public void setArticles(List<GroupArticleItem> articles) {
        // Keeps the caller's list object rather than a copy, so later addArticles calls add into
        // that same list; a null list would break getDataCount.
        this.articles = articles;
        notifyDataSetChanged();
    }

    public void addArticles(List<GroupArticleItem> articles) {
        // Appends to the end and redraws every row, not just the new ones.
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }


    public void setShowPublishTime(boolean isShow) {
        // Does not notify, so the change shows only on rows bound afterwards unless the caller
        // refreshes.
        this.showPublishTime = isShow;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        // Delegates to getArticle, so positions beyond the article list yield null.
        return getArticle(position);
    }

    View.OnClickListener userClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            // The openid was stored on the name view by the single-author branch of
            // onBindItemViewHolder.
            String openid = (String) v.getTag(R.id.user_img_tag);
            UserInfoActivity.start(context4, openid);
        }
    };

    //某某人、某某人 xx人推荐
    View.OnClickListener articleAuthorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            try {
                // The tag holds the article id set in the multi-recommender branch; any failure
                // here is printed and the click is dropped.
                String articleId = (String) v.getTag(R.id.user_name_tag);
                ArticleAuthorActivity.start(context4, articleId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The view type must match the holder made in onCreateItemViewHolder, since each branch
        // casts to its own holder class.
        int viewType = getItemViewType(position);
        final GroupArticleItem item = articles.get(position);
        if (viewType == BaseItemEntity.TYPE_THREE_PIC_ITEM) {
            ThreePicViewHolder holder = (ThreePicViewHolder) viewHolder;
            holder.originalView.setText(item.isOriginal == 1 ? "原创" : "推荐");
            // Cleared first because holders are recycled, and only the multi-recommender case
            // below makes the label clickable again; setClickable(false) is needed because an
            // earlier setOnClickListener leaves the view clickable.
            holder.originalView.setOnClickListener(null);
            holder.originalView.setClickable(false);
            if (item.user != null) {
                ImageLoaderHelper.displayHeaderImage(context4,
                        item.user.iconUrl, holder.avatar);
                // With extra recommenders, the name line lists the main user and at most two
                // others, joined by '、'.
                if (item.otherUsers != null && item.otherUsers.size() > 0) {
                    StringBuffer userName = new StringBuffer();
                    userName.append(item.user.nickName);
                    userName.append("、");
                    for (int i = 0; i < item.otherUsers.size(); i++) {
                        userName.append(item.otherUsers.get(i).nickName);
                        userName.append("、");
                        // Stops after the second extra user: user A with others B, C, D gives
                        // 'A、B、C', and with only B it gives 'A、B'.
                        if (i == 1) {
                            break;
                        }
                    }
                    // Removes the trailing separator left by the last append.
                    userName.deleteCharAt(userName.length() - 1);
                    holder.nameView.setText(userName.toString());
                    // The label changes from original/recommend to the recommend count formatted
                    // from item.total.
                    holder.originalView.setText(context4.getString(R.string.main_item_recommend_num, item.total));

                    // Both the name and the label open the article's author list, keyed by the
                    // article id.
                    holder.nameView.setTag(R.id.user_name_tag, item.id);
                    holder.nameView.setOnClickListener(articleAuthorClickListener);

                    holder.originalView.setTag(R.id.user_name_tag, item.id);
                    holder.originalView.setOnClickListener(articleAuthorClickListener);
                } else {
                    // Appending an empty string turns a null nickname into the text 'null' instead
                    // of passing null.
                    holder.nameView.setText(item.user.nickName + "");
                    holder.nameView.setTag(R.id.user_img_tag, item.user.openid);
                    holder.nameView.setOnClickListener(userClickListener);
                }
                if (item.user.isVip == 1) {
                    holder.vipFlag.setVisibility(View.VISIBLE);
                } else {
                    holder.vipFlag.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a user, the row shows the default avatar and an empty, non-clickable
                // name, so a recycled row keeps nothing from before.
                holder.avatar.setImageResource(R.mipmap.default_header_img);
                holder.nameView.setText("");
                holder.nameView.setOnClickListener(null);
                holder.nameView.setClickable(false);
                holder.vipFlag.setVisibility(View.INVISIBLE);
            }
            holder.title.setText(item.title + "");
            // Read and unread articles get different title colours, and both branches run so
            // recycled rows get the right one.
            if (item.hasRead) {
                holder.title.setTextColor(context4.getResources().getColor(R.color.common_a3));
            } else {
                holder.title.setTextColor(context4.getResources().getColor(R.color.common_3e));
            }
            // Three-pic items need at least three thumbnails, or get throws
            // IndexOutOfBoundsException.
            ImageLoaderHelper.displayArticleImage(context4,
                    item.thumbPicList.get(0),
                    holder.articleImage1);
            ImageLoaderHelper.displayArticleImage(context4,
                    item.thumbPicList.get(1),
                    holder.articleImage2);
            ImageLoaderHelper.displayArticleImage(context4,
                    item.thumbPicList.get(2),
                    holder.articleImage3);
            // Items whose weight reaches the ArticleUtils threshold get the coloured hot icon and
            // lower ones the grey icon; the weight itself is shown as text.
            holder.hotIcon.setImageResource(item.weight >= ArticleUtils.getHotThreshold()
                    ? R.mipmap.article_item_hot : R.mipmap.article_item_hot_gray);
            holder.hot.setText(item.weight + "");
            // The card carries the item as its tag, and the holder registers itself as the card's
            // click listener.
            holder.cardLayout.setTag(item);
            // When times are hidden, GONE removes the time view from the layout entirely.
            if (showPublishTime) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(AppUtils.formatRelativeTime(item.publishTime));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
        } else if (viewType == BaseItemEntity.TYPE_SINGLE_PIC_ITEM) {

            SinglePicViewHolder holder = (SinglePicViewHolder) viewHolder;
            // This branch repeats the three-picture logic above and differs only in loading a
            // single image.
            holder.originalView.setText(item.isOriginal == 1 ? "原创" : "推荐");
            holder.originalView.setOnClickListener(null);
            holder.originalView.setClickable(false);
            if (item.user != null) {
                ImageLoaderHelper.displayHeaderImage(context4,
                        item.user.iconUrl, holder.avatar);
                if (item.otherUsers != null && item.otherUsers.size() > 0) {
                    StringBuffer userName = new StringBuffer();
                    userName.append(item.user.nickName);
                    userName.append("、");
                    for (int i = 0; i < item.otherUsers.size(); i++) {
                        userName.append(item.otherUsers.get(i).nickName);
                        userName.append("、");
                        if (i == 1) {
                            break;
                        }
                    }
                    userName.deleteCharAt(userName.length() - 1);
                    holder.nameView.setText(userName.toString());
                    holder.originalView.setText(context4.getString(R.string.main_item_recommend_num, item.total));

                    holder.nameView.setTag(R.id.user_name_tag, item.id);
                    holder.nameView.setOnClickListener(articleAuthorClickListener);

                    holder.originalView.setTag(R.id.user_name_tag, item.id);
                    holder.originalView.setOnClickListener(articleAuthorClickListener);
                } else {
                    holder.nameView.setText(item.user.nickName + "");
                    holder.nameView.setTag(R.id.user_img_tag, item.user.openid);
                    holder.nameView.setOnClickListener(userClickListener);
                }
                if (item.user.isVip == 1) {
                    holder.vipFlag.setVisibility(View.VISIBLE);
                } else {
                    holder.vipFlag.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.avatar.setImageResource(R.mipmap.default_header_img);
                holder.nameView.setText("");
                holder.nameView.setOnClickListener(null);
                holder.nameView.setClickable(false);
                holder.vipFlag.setVisibility(View.INVISIBLE);
            }
            holder.title.setText(item.title + "");
            if (item.hasRead) {
                holder.title.setTextColor(context4.getResources().getColor(R.color.common_a3));
            } else {
                holder.title.setTextColor(context4.getResources().getColor(R.color.common_3e));
            }
            // Needs at least one entry in thumbPicList.
            ImageLoaderHelper.displaySinglePicImage(context4, item.thumbPicList.get(0), holder.articleImage);
            holder.hotIcon.setImageResource(item.weight >= ArticleUtils.getHotThreshold()
                    ? R.mipmap.article_item_hot : R.mipmap.article_item_hot_gray);
            holder.hot.setText(item.weight + "");
            if (showPublishTime) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(AppUtils.formatRelativeTime(item.publishTime));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            holder.cardLayout.setTag(item);

        } else {

            NoPicViewHolder holder = (NoPicViewHolder) viewHolder;
            // Author, label, title, hot and time handling match the picture branches, with no
            // images to load.
            holder.originalView.setText(item.isOriginal == 1 ? "原创" : "推荐");
            holder.originalView.setOnClickListener(null);
            holder.originalView.setClickable(false);
            if (item.user != null) {
                ImageLoaderHelper.displayHeaderImage(context4,
                        item.user.iconUrl, holder.avatar);
                if (item.otherUsers != null && item.otherUsers.size() > 0) {
                    StringBuffer userName = new StringBuffer();
                    userName.append(item.user.nickName);
                    userName.append("、");
                    for (int i = 0; i < item.otherUsers.size(); i++) {
                        userName.append(item.otherUsers.get(i).nickName);
                        userName.append("、");
                        if (i == 1) {
                            break;
                        }
                    }
                    userName.deleteCharAt(userName.length() - 1);
                    holder.nameView.setText(userName.toString());
                    holder.originalView.setText(context4.getString(R.string.main_item_recommend_num, item.total));

                    holder.nameView.setTag(R.id.user_name_tag, item.id);
                    holder.nameView.setOnClickListener(articleAuthorClickListener);

                    holder.originalView.setTag(R.id.user_name_tag, item.id);
                    holder.originalView.setOnClickListener(articleAuthorClickListener);
                } else {
                    holder.nameView.setText(item.user.nickName + "");
                    holder.nameView.setTag(R.id.user_img_tag, item.user.openid);
                    holder.nameView.setOnClickListener(userClickListener);
                }
                if (item.user.isVip == 1) {
                    holder.vipFlag.setVisibility(View.VISIBLE);
                } else {
                    holder.vipFlag.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.avatar.setImageResource(R.mipmap.default_header_img);
                holder.nameView.setText("");
                holder.nameView.setOnClickListener(null);
                holder.nameView.setClickable(false);
                holder.vipFlag.setVisibility(View.INVISIBLE);
            }
            holder.title.setText(item.title + "");
            if (item.hasRead) {
                holder.title.setTextColor(context4.getResources().getColor(R.color.common_a3));
            } else {
                holder.title.setTextColor(context4.getResources().getColor(R.color.common_3e));
            }
            holder.hotIcon.setImageResource(item.weight >= ArticleUtils.getHotThreshold()
                    ? R.mipmap.article_item_hot : R.mipmap.article_item_hot_gray);
            holder.hot.setText(item.weight + "");
            holder.cardLayout.setTag(item);
            if (showPublishTime) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(AppUtils.formatRelativeTime(item.publishTime));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds the superclass's extra rows to the article count, so the last positions may not map
        // to an article.
        return articles.size() + getExtraCount();
    }

    public GroupArticleItem getArticle(int position) {
        // Returns null for positions at or past the end of the list, such as the extra rows
        // counted by getItemCount.
        return articles.size() > position ? articles
                .get(position) : null;
    }

    public GroupArticleItem getLastArticle() {
        // Null when the list is empty, otherwise the most recently appended article.
        return articles.size() > 0 ? articles.get(articles.size() - 1)
                : null;
    }
}
