/*
 * Feeds a RecyclerView of article cards from a single list of ArticleItem objects, shown as
 * no-picture, single-picture or three-picture rows plus a time row. setItems and appendItems fill
 * the list and insert one divider entry before the first article published before local midnight.
 * onCreateItemViewHolder builds a holder for each view type, and onBindItemViewHolder fills it
 * from the item found through the inherited getDataPosition. Swiping a row tells the
 * NotInterestedListener, stores a not-interested mark in the database on a background thread,
 * reports a page view and removes the row.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.ArticleAuthorActivity;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.manage.BackgroundExecutor;
import com.cn21.android.news.material.drag.DragListener;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.MarkNoInterested;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.StatsReporter;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DragListener so a drag helper can report moves and swipes. onItemMoved does nothing,
 * so only a swipe changes the list.
 */
public class MainArticleListAdapter extends ArticleRecyclerAdapter implements DragListener {

    /**
     * Backing list. setItems replaces it with the caller's own list object, so later inserts and
     * removals here also change that list.
     */
    private List<ArticleItem> items = new ArrayList<>();

    private int dividerPosition = -1;

    /**
     * Local midnight of the day the adapter was created, in epoch milliseconds. It is set once in
     * the constructor, and articles published before it are placed after the divider.
     */
    private long todayStartMillis = 0l;

    /**
     * Opens the profile of the user whose openid is stored under user_img_tag on the tapped view.
     * A tag that is not a String throws ClassCastException, which the catch only prints.
     */
    View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            try {
                String openId = (String) v.getTag(R.id.user_img_tag);
                UserInfoActivity.start(context, openId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the author list for the article id stored under user_name_tag. It is attached only
     * when a card credits more than one user.
     */
    View.OnClickListener articleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            try {
                String articleId = (String) v.getTag(R.id.user_name_tag);
                ArticleAuthorActivity.start(context, articleId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handed to card holders as their group-tag callback when they are created, so it must be set
     * before rows are first built.
     */
    private ItemClickListener2 itemListener;

    /**
     * True once a divider entry exists, so that appendItems does not add a second one. setItems
     * clears it before scanning.
     */
    private boolean hasTimeDivider;

    /**
     * Told about each swiped article before that article leaves the list.
     */
    private final NotInterestedListener notInterestedListener;

    private int imageWidth;

    /**
     * The context must be an Activity, because it is cast to one to read the screen width.
     */
    public MainArticleListAdapter(Context context, NotInterestedListener listener) {
        super(context);
        todayStartMillis = getTodayStartMillis();
        notInterestedListener = listener;
        // One third of the screen width left after 66 dp is taken off. For example, on a 1080 px
        // screen where 66 dp converts to 198 px, the result is (1080 − 198) / 3 = 294.
        imageWidth = (AppUtils.getScreenWidth((Activity) context) - AppUtils.dpToPx(context, 66.0F)) / 3;
    }

    /**
     * Takes the current time and zeroes the hour, minute, second and millisecond fields. The
     * result is 00:00:00.000 of today in the default time zone.
     */
    private long getTodayStartMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Type 6 builds the time row, 5 the three-picture card and 4 the single-picture card. Any
        // other type falls back to the no-picture layout. Card holders get itemClickListener for
        // card taps and itemListener for group-tag taps. Both are captured at creation, so a
        // listener set later does not reach holders that already exist.
        if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_time_item_view, parent, false);
            viewHolder = new TimeViewHolder(view);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_threepic_item_view, parent, false);
            viewHolder = new ThreePicViewHolder3(view, itemClickListener, itemListener);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_singlepic_item_view, parent, false);
            viewHolder = new SinglePicViewHolder3(view, itemClickListener, itemListener);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_nopic_item_view, parent, false);
            viewHolder = new NoPicViewHolder3(view, itemClickListener, itemListener);
        }
        return viewHolder;
    }

    @Override
    public BaseItemEntity getItem(int paramInt) {
        return getArticleItem(paramInt);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type decides which holder cast is used below. The adapter position is converted
        // with getDataPosition before it indexes items.
        int itemViewType = getItemViewType(position);
        int dataPosition = getDataPosition(position);
        final ArticleItem item = items.get(dataPosition);

        //根据不同的类型，设置数据
        switch (itemViewType) {
            // Single-picture card. The label reads 原创 when isOriginal is 1 and 推荐 otherwise, and
            // the multi-user branch below may replace it with the recommender count.
            case 4:
                final SinglePicViewHolder3 singlePicViewHolder = (SinglePicViewHolder3) holder;
                singlePicViewHolder.originalView.setText(item.isOriginal == 1 ? "原创" : "推荐");
                // Clickability is turned back on here because a recycled holder may last have
                // shown a user-less item, which turned it off.
                if (item.user != null) {
                    singlePicViewHolder.userImage.setClickable(true);
                    singlePicViewHolder.userNameView.setClickable(true);
                    singlePicViewHolder.originalView.setClickable(true);
                    //如果用户不为空，则设置
                    {
                        ImageLoaderHelper.displayHeaderImage(context, item.user.iconUrl, singlePicViewHolder.userImage);
                        // With no other users, the name opens that user's profile and any old
                        // click handler on the label is removed.
                        if (item.otherUsers == null || item.otherUsers.size() == 0) {
                            //只有一个用户
                            singlePicViewHolder.userNameView.setText("" + item.user.nickName);
                            singlePicViewHolder.userNameView.setTag(R.id.user_img_tag, item.user.openid);
                            singlePicViewHolder.userNameView.setOnClickListener(userClickListener);
                            singlePicViewHolder.originalView.setOnClickListener(null);
                        } else {
                            //多个用户
                            StringBuffer usernameList = new StringBuffer();
                            // Joins the first user and at most two others with 、. For A with
                            // others B, C and D, the loop adds B, stops after C at i == 1, and
                            // deleteCharAt removes the trailing 、, giving A、B、C.
                            usernameList.append(item.user.nickName + "、");
                            for (int i = 0; i < item.otherUsers.size(); i++) {
                                usernameList.append(item.otherUsers.get(i).nickName + "、");
                                //只显示三个用户
                                if (i == 1) {
                                    break;
                                }
                            }
                            usernameList.deleteCharAt(usernameList.length() - 1);
                            singlePicViewHolder.userNameView.setText(usernameList.toString());
                            // The label then shows the recommend count formatted from item.total.
                            // Both the name and the label open the article's author list using
                            // item.id.
                            singlePicViewHolder.originalView.setText(context.getString(R.string.main_item_recommend_num, item.total));
                            singlePicViewHolder.userNameView.setTag(R.id.user_name_tag, item.id);
                            singlePicViewHolder.userNameView.setOnClickListener(articleClickListener);
                            singlePicViewHolder.originalView.setTag(R.id.user_name_tag, item.id);
                            singlePicViewHolder.originalView.setOnClickListener(articleClickListener);
                        }
                        // The avatar always opens the first user's profile, whether one or several
                        // users are credited.
                        singlePicViewHolder.userImage.setTag(R.id.user_img_tag, item.user.openid);
                        singlePicViewHolder.userImage.setOnClickListener(userClickListener);
                        if (item.user.isVip == 1) {
                            singlePicViewHolder.vipFlagView.setVisibility(View.VISIBLE);
                        } else {
                            singlePicViewHolder.vipFlagView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // Without a user, the header shows the default avatar, an empty name and no
                    // VIP flag, and all three header views become unclickable.
                    singlePicViewHolder.userImage.setClickable(false);
                    singlePicViewHolder.userNameView.setClickable(false);
                    singlePicViewHolder.originalView.setClickable(false);
                    AppLog.info("MainArticleListAdapter", "bindItemViewHolder singlePicViewHolder---------> " + position + " ---->  user == null");
                    singlePicViewHolder.userImage.setImageResource(R.mipmap.default_header_img);
                    singlePicViewHolder.userNameView.setText("");
                    singlePicViewHolder.vipFlagView.setVisibility(View.INVISIBLE);
                }
                //公有内容
                singlePicViewHolder.titleView.setText("" + item.title);
                // Read articles get the common_a3 colour and unread ones get common_3e.
                singlePicViewHolder.titleView.setTextColor(item.hasRead ? context.getResources().getColor(R.color.common_a3) : context.getResources().getColor(R.color.common_3e));
                // Items of this type need at least one thumbnail, because an empty thumbPicList
                // makes get(0) throw.
                ImageLoaderHelper.displaySinglePicImage(context, item.thumbPicList.get(0), singlePicViewHolder.articleImage);

                // The coloured flame is shown when weight reaches ArticleUtils.getHotThreshold();
                // a weight equal to the threshold counts as hot. Below the threshold the gray
                // flame is shown.
                singlePicViewHolder.hotIcon.setImageResource(item.weight >= ArticleUtils.getHotThreshold() ? R.mipmap.article_item_hot : R.mipmap.article_item_hot_gray);
                singlePicViewHolder.hotView.setText("" + item.weight);
                // A null or empty group name hides the group tag. Otherwise the tag shows the name
                // and holds the item.
                if (TextUtils.isEmpty(item.groupName)) {
                    singlePicViewHolder.groupView.setVisibility(View.GONE);
                } else {
                    singlePicViewHolder.groupView.setVisibility(View.VISIBLE);
                    singlePicViewHolder.groupView.setText("" + item.groupName);
                    singlePicViewHolder.groupView.setTag(item);
                }
                singlePicViewHolder.cardLayout.setTag(item);

                break;
            // No-picture card. It uses the same header, title, hot and group logic as type 4, but
            // shows no image.
            case 3:
                final NoPicViewHolder3 noPicViewHolder = (NoPicViewHolder3) holder;
                noPicViewHolder.originalView.setText(item.isOriginal == 1 ? "原创" : "推荐");
                if (item.user != null) {
                    ImageLoaderHelper.displayHeaderImage(context, item.user.iconUrl, noPicViewHolder.userImage);
                    if (item.otherUsers == null || item.otherUsers.size() == 0) {
                        //只有一个用户
                        noPicViewHolder.userNameView.setText("" + item.user.nickName);
                        noPicViewHolder.userNameView.setTag(R.id.user_img_tag, item.user.openid);
                        noPicViewHolder.userNameView.setOnClickListener(userClickListener);
                        noPicViewHolder.originalView.setOnClickListener(null);
                        // In this layout, the label is made unclickable only in the single-user
                        // case, and the header views are made unclickable only when the user is
                        // null.
                        noPicViewHolder.originalView.setClickable(false);
                    } else {
                        //多个用户
                        StringBuffer usernameList = new StringBuffer();
                        usernameList.append(item.user.nickName + "、");
                        for (int i = 0; i < item.otherUsers.size(); i++) {
                            usernameList.append(item.otherUsers.get(i).nickName + "、");
                            //只显示三个用户
                            if (i == 1) {
                                break;
                            }
                        }
                        usernameList.deleteCharAt(usernameList.length() - 1);
                        noPicViewHolder.userNameView.setText(usernameList.toString());
                        noPicViewHolder.originalView.setText(context.getString(R.string.main_item_recommend_num, item.total));

                        noPicViewHolder.userNameView.setTag(R.id.user_name_tag, item.id);
                        noPicViewHolder.userNameView.setOnClickListener(articleClickListener);
                        noPicViewHolder.originalView.setTag(R.id.user_name_tag, item.id);
                        noPicViewHolder.originalView.setOnClickListener(articleClickListener);
                    }
                    noPicViewHolder.userImage.setTag(R.id.user_img_tag, item.user.openid);
                    noPicViewHolder.userImage.setOnClickListener(userClickListener);

                    if (item.user.isVip == 1) {
                        noPicViewHolder.vipFlagView.setVisibility(View.VISIBLE);
                    } else {
                        noPicViewHolder.vipFlagView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    noPicViewHolder.userImage.setClickable(false);
                    noPicViewHolder.userNameView.setClickable(false);
                    noPicViewHolder.originalView.setClickable(false);
                    noPicViewHolder.userImage.setImageResource(R.mipmap.default_header_img);
                    noPicViewHolder.userNameView.setText("");
                    noPicViewHolder.vipFlagView.setVisibility(View.INVISIBLE);
                }
                noPicViewHolder.titleView.setText("" + item.title);
                noPicViewHolder.titleView.setTextColor(item.hasRead ? context.getResources().getColor(R.color.common_a3) : context.getResources().getColor(R.color.common_3e));

                noPicViewHolder.hotIcon.setImageResource(item.weight >= ArticleUtils.getHotThreshold() ? R.mipmap.article_item_hot : R.mipmap.article_item_hot_gray);
                noPicViewHolder.hotView.setText("" + item.weight);
                if (TextUtils.isEmpty(item.groupName)) {
                    noPicViewHolder.groupView.setVisibility(View.GONE);
                } else {
                    noPicViewHolder.groupView.setVisibility(View.VISIBLE);
                    noPicViewHolder.groupView.setText("" + item.groupName);
                    noPicViewHolder.groupView.setTag(item);
                }
                noPicViewHolder.cardLayout.setTag(item);

                break;
            // Three-picture card. It reads the first three entries of thumbPicList, so items of
            // this type need at least three thumbnails.
            case 5:
                final ThreePicViewHolder3 threePicViewHolder3 = (ThreePicViewHolder3) holder;
                threePicViewHolder3.originalView.setText(item.isOriginal == 1 ? "原创" : "推荐");
                if (item.user != null) {
                    threePicViewHolder3.userImage.setClickable(true);
                    threePicViewHolder3.userNameView.setClickable(true);
                    threePicViewHolder3.originalView.setClickable(true);
                    //如果用户不为空，则设置
                    {
                        ImageLoaderHelper.displayHeaderImage(context, item.user.iconUrl, threePicViewHolder3.userImage);

                        if (item.otherUsers == null || item.otherUsers.size() == 0) {
                            //只有一个用户
                            threePicViewHolder3.userNameView.setText("" + item.user.nickName);
                            threePicViewHolder3.userNameView.setTag(R.id.user_img_tag, item.user.openid);
                            threePicViewHolder3.userNameView.setOnClickListener(userClickListener);
                            threePicViewHolder3.originalView.setOnClickListener(null);
                        } else {
                            //多个用户
                            StringBuffer usernameList = new StringBuffer();
                            usernameList.append(item.user.nickName + "、");
                            for (int i = 0; i < item.otherUsers.size(); i++) {
                                usernameList.append(item.otherUsers.get(i).nickName + "、");
                                //只显示三个用户
                                if (i == 1) {
                                    break;
                                }
                            }
                            usernameList.deleteCharAt(usernameList.length() - 1);
                            threePicViewHolder3.userNameView.setText(usernameList.toString());
                            threePicViewHolder3.originalView.setText(context.getString(R.string.main_item_recommend_num, item.total));
                            threePicViewHolder3.userNameView.setTag(R.id.user_name_tag, item.id);
                            threePicViewHolder3.userNameView.setOnClickListener(articleClickListener);
                            threePicViewHolder3.originalView.setTag(R.id.user_name_tag, item.id);
                            threePicViewHolder3.originalView.setOnClickListener(articleClickListener);
                        }
                        threePicViewHolder3.userImage.setTag(R.id.user_img_tag, item.user.openid);
                        threePicViewHolder3.userImage.setOnClickListener(userClickListener);

                        if (item.user.isVip == 1) {
                            threePicViewHolder3.vipFlagView.setVisibility(View.VISIBLE);
                        } else {
                            threePicViewHolder3.vipFlagView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    threePicViewHolder3.userImage.setClickable(false);
                    threePicViewHolder3.userNameView.setClickable(false);
                    threePicViewHolder3.originalView.setClickable(false);
                    threePicViewHolder3.userImage.setImageResource(R.mipmap.default_header_img);
                    AppLog.info("MainArticleListAdapter", "bindItemViewHolder threePicViewHolder---------> " + position + " ---->  user == null");
                    threePicViewHolder3.userNameView.setText("");
                    threePicViewHolder3.vipFlagView.setVisibility(View.INVISIBLE);
                }
                //公有内容
                threePicViewHolder3.titleView.setText("" + item.title);
                threePicViewHolder3.titleView.setTextColor(item.hasRead ? context.getResources().getColor(R.color.common_a3) : context.getResources().getColor(R.color.common_3e));
                ImageLoaderHelper.displayArticleImage(context, item.thumbPicList.get(0), threePicViewHolder3.imageView1);
                ImageLoaderHelper.displayArticleImage(context, item.thumbPicList.get(1), threePicViewHolder3.imageView2);
                ImageLoaderHelper.displayArticleImage(context, item.thumbPicList.get(2), threePicViewHolder3.imageView3);

                threePicViewHolder3.hotIcon.setImageResource(item.weight >= ArticleUtils.getHotThreshold() ? R.mipmap.article_item_hot : R.mipmap.article_item_hot_gray);
                threePicViewHolder3.hotView.setText("" + item.weight);
                if (TextUtils.isEmpty(item.groupName)) {
                    threePicViewHolder3.groupView.setVisibility(View.GONE);
                } else {
                    threePicViewHolder3.groupView.setVisibility(View.VISIBLE);
                    threePicViewHolder3.groupView.setText("" + item.groupName);
                    threePicViewHolder3.groupView.setTag(item);
                }
                threePicViewHolder3.cardLayout.setTag(item);
                break;
        }
    }

    @Override
    public void onItemMoved(int paramInt1, int paramInt2) {

    }

    /**
     * The position indexes items directly. The listener is told first, then a MarkNoInterested row
     * with mark 1 for this article id is inserted on a background thread, a page view is reported,
     * and only after that is the row removed and animated out. The final local keeps the item
     * reachable for the background task after removal.
     */
    @Override
    public void onItemSwiped(int position) {
        final ArticleItem item = items.get(position);
        notInterestedListener.onNotInterested(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MarkNoInterested mni = new MarkNoInterested();
                mni.articleId = item.id;
                mni.mark = 1;
                DBAccessor.insert(mni);
            }
        });
        StatsReporter.getInstance().reportPageView(context, item.id);
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at the given index and animates only that row. The index must lie in 0..size.
     */
    public void addItem(ArticleItem item, int index) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    //设置列表，会自动添加时间更早的头部
    public void setItems(List<ArticleItem> list) {
        // Clears the divider state left from any earlier list.
        hasTimeDivider = false;
        dividerPosition = -1;
        // The given list is kept, not copied, so the divider inserted below also appears in the
        // caller's list.
        items = list;
        // Scans in order, inserts the divider before the first article older than
        // todayStartMillis, and stops. For example, with publish times [today, today, yesterday,
        // yesterday] the divider lands at index 2. A list with no older article gets no divider.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).publishTime < todayStartMillis) {
                ArticleItem timeAItem = new ArticleItem();
                timeAItem.timeDivider = true;
                items.add(i, timeAItem);
                hasTimeDivider = true;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<ArticleItem> list) {
        // The divider goes into the incoming list, at its first article older than today's
        // midnight, only if no divider exists yet. Every entry is then appended to the end and the
        // whole list is redrawn.
        if (!hasTimeDivider && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).publishTime < todayStartMillis) {
                    ArticleItem timeAItem = new ArticleItem();
                    timeAItem.timeDivider = true;
                    list.add(i, timeAItem);
                    hasTimeDivider = true;
                    break;
                }
            }
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ArticleItem getArticleItem(int index) {
        // Returns null for an index at or past the end instead of throwing.
        return items.size() > index ? items.get(index) : null;
    }

    public void setItemListener(ItemClickListener2 l) {
        itemListener = l;
    }

    public void removeItem(int index) {
        // An index at or past the end is ignored.
        if (items.size() > index) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * 判断是否第一个含有置顶标志
     */
    public ArticleItem getTopFlagItem() {
        // Only index 0 is checked, so a pinned article at any later index is not returned. An
        // empty list also gives null.
        ArticleItem articleItem = null;
        if (items.size() > 0) {
            ArticleItem tmpItem = items.get(0);
            if (tmpItem.topFlag) {
                articleItem = tmpItem;
            }
        }
        return articleItem;
    }

    public ArticleItem getLastItem() {
        // Returns null when the list is empty, otherwise the final entry.
        return items.size() > 0 ? items.get(items.size() - 1) : null;
    }

}
