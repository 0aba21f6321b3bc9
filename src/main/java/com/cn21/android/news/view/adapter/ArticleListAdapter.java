/*
 * Feeds a RecyclerView with an optional header row, a list of ArticleItem rows and an optional
 * footer row, and picks one of three article layouts by how many thumbnails each item has.
 * getItemViewType maps an adapter position to a type code: 4 for the header, 5 for the footer, and
 * 1, 2 or 3 by thumbnail count. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder sends the row to a bind method with the index from toDataPosition. The header
 * and footer flags are static, so every instance sees the same values, and so does the static
 * adjustedPosition that ArticleViewHolder3 uses. Listeners are copied into holders when they are
 * created, so they need to be set before the list first lays out.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.ImageUrlUtils;
import com.lhbg.qlyxqta.upsk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string lookups and image and avatar loading in the bind methods.
     */
    private Activity activity;

    protected ItemClickListener itemClickListener;
    protected ItemClickListener footerClickListener;
    protected ItemLongClickListener longClickListener;
    private AvatarClickListener avatarClickListener;
    private GroupClickListener groupClickListener;

    /**
     * Static, so a value set by any constructor applies to every instance. While it is true,
     * toDataPosition and adjustedPosition subtract one from each position.
     */
    private static boolean hasHeader = false;
    /**
     * Public and static. When it is true, the last adapter position is the footer row of type 5.
     */
    public static boolean hasFooter = false;

    private int screenWidth;
    /**
     * setArticles stores the caller's list as is. While it is null, getItemCount returns 0, so the
     * header and footer are not shown either.
     */
    private ArrayList<ArticleItem> articles;

    // 专题相关
    private String headerTitle;
    private String headerSummary;
    private String headerImageUrl;

    /**
     * Built once in the constructor and shared by every header image load.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Scratch field that each getHeaderFooterCount call rewrites.
     */
    private int spacerCount;
    /**
     * Private and only ever false in this class, so it adds nothing to getHeaderFooterCount.
     */
    private static boolean hasTopSpacer = false;

    /**
     * Turns on both header and footer for all instances, because the flags are static, then reads
     * the screen width and prepares the image options.
     */
    public ArticleListAdapter(Activity activity) {
        this.activity = activity;
        this.hasHeader = true;
        this.hasFooter = true;

        this.screenWidth = AppUtils.getScreenWidth(activity);
        this.initDisplayOptions();
    }

    /**
     * Counts the rows that are not articles. With the constructor's defaults, header and footer
     * give 2, so 5 articles make getItemCount return 7.
     */
    public int getHeaderFooterCount() {
        spacerCount = 0;
        spacerCount += hasTopSpacer ? 1 : 0; // top spacer
        spacerCount += hasHeader ? 1 : 0; // header
        spacerCount += hasFooter ? 1 : 0; // footer
        return spacerCount;
    }

    /**
     * Maps an adapter position to an index in articles; with a header, adapter position 1 is
     * article 0. onBindViewHolder only calls it for article types, since header position 0 would
     * give -1.
     */
    public int toDataPosition(int adapterPosition) {
        return adapterPosition - (hasHeader ? 1 : 0);
    }

    /**
     * Static counterpart for holders that keep no reference to the adapter. It reads the live
     * adapter position. While the holder has no position, getAdapterPosition returns NO_POSITION
     * (-1), which becomes -2 with a header.
     */
    static int adjustedPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - (hasHeader ? 1 : 0);
    }

    /**
     * Loading, an empty URL and a failure all show the same placeholder. Images are downsampled by
     * powers of two, decoded as RGB_565 and cached in memory and on disk.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.discover_focus_default_img)
                .showImageForEmptyUri(R.mipmap.discover_focus_default_img)
                .showImageOnFail(R.mipmap.discover_focus_default_img)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAvatarClickListener(AvatarClickListener listener) {
        this.avatarClickListener = listener;
    }

    /**
     * Only stores the values; the header row picks them up the next time it is bound.
     */
    public void setHeaderInfo(String title, String summary, String imageUrl) {
        headerImageUrl = imageUrl;
        headerSummary = summary;
        headerTitle = title;
    }

    /**
     * Replaces the list reference without notifying, so the caller has to trigger a refresh.
     */
    public void setArticles(ArrayList<ArticleItem> articles) {
        this.articles = articles;
    }

    public void setFooterClickListener(ItemClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public int getItemCount() {
        return this.articles != null ? this.articles.size() + getHeaderFooterCount() : 0;
    }

    /**
     * Example with header, footer and 5 articles: position 0 gives 4, position 6 gives 5, and
     * position 3 reads article 2. An article with a null or empty thumbPicList gives 1, with 1 or
     * 2 thumbnails 2, and with 3 or more 3.
     */
    @Override
    public int getItemViewType(int position) {
        int result;
        if (hasHeader && position == 0) {
            result = 4;
        } else if (hasFooter && position == getItemCount() - 1) {
            result = 5;
        } else {
            if (this.articles.get(toDataPosition(position)).thumbPicList == null
                    || this.articles.get(toDataPosition(position)).thumbPicList.size() == 0) {
                result = 1;
            } else {
                if (this.articles.get(toDataPosition(position)).thumbPicList.size() < 3) {
                    result = 2;
                } else {
                    result = 3;
                }
            }
        }
        return result;
    }

    /**
     * Recomputes the type from the position and casts the holder to match. This relies on
     * onCreateViewHolder having built that holder class for the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                bindNoPicItem(holder, toDataPosition(position));
                break;
            case 2:
                bindSinglePicItem(holder, toDataPosition(position));
                break;
            case 3:
                bindThreePicItem(holder, toDataPosition(position));
                break;
            case 4:
                bindHeader(holder, position);
                break;
            case 5:
                // The footer text is a fixed string resource; nothing from the articles is shown
                // in it.
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.nameText.setText(activity.getString(R.string.special_subject_past));
                break;
            default:
                break;
        }
    }

    /**
     * Any type other than 4, 5, 1 or 2 falls into the last branch and gets the three-picture
     * holder. The listener fields are passed as they are now, so a listener set later reaches only
     * holders created after that.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_subject_recy_header_view, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_footer_handle_view, parent, false);
            viewHolder = new FooterViewHolder(view, footerClickListener);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_nopic_item_view, parent, false);
            viewHolder = new ArticleViewHolder3(view, itemClickListener, longClickListener, avatarClickListener, groupClickListener);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_singlepic_item_view, parent, false);
            viewHolder = new UserArticleHolder(view, itemClickListener, longClickListener, avatarClickListener, groupClickListener);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_threepic_item_view, parent, false);
            viewHolder = new UserThreePicHolder(view, itemClickListener, longClickListener, avatarClickListener, groupClickListener);
        }
        return viewHolder;
    }

    /**
     * An empty or null summary hides the view with GONE, so it takes no space. Otherwise the
     * summary is set and made visible again, which matters for a reused header holder.
     */
    private void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        if (!TextUtils.isEmpty(headerSummary)) {
            holder.summaryView.setText(headerSummary);
            holder.summaryView.setVisibility(View.VISIBLE);
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }
        holder.titleView.setText(headerTitle);
        loadImage(headerImageUrl, holder.picView);
    }

    /**
     * The URL passes through ImageUrlUtils.passThroughUrl and is loaded with displayOptions, so an
     * empty result shows the placeholder.
     */
    private void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(ImageUrlUtils.passThroughUrl(activity, url), imageView, displayOptions);
    }

    /**
     * Shared by all three article types. The label comes from isOriginal (1 gives the original
     * string, anything else the recommend string). When otherUsers is non-empty, it is replaced by
     * a recommend-count string.
     */
    private void bindAuthorInfo(TextView nameView, ImageView avatarView, ImageView vipIcon, TextView originalText, ArticleItem item) {
        if (item.isOriginal == 1) {
            originalText.setText(activity.getString(R.string.common_original));
        } else {
            originalText.setText(activity.getString(R.string.common_recommend));
        }

        if (item.user != null) {
            if (item.otherUsers != null && item.otherUsers.size() > 0) {
                // at most two other recommenders are listed
                StringBuffer sb = new StringBuffer();
                sb.append(item.user.nickName).append("、");
                for (int i = 0; i < item.otherUsers.size(); i++) {
                    sb.append(item.otherUsers.get(i).nickName).append("、");
                    if (i == 1) {
                        break;
                    }
                }
                // Drops the trailing separator. For example, user A with others B, C and D builds
                // "A、B、C、" before the break and ends as "A、B、C". The label then shows item.total.
                sb.deleteCharAt(sb.length() - 1);
                nameView.setText(sb.toString());
                originalText.setText(activity.getString(R.string.main_item_recommend_num, item.total));
            } else {
                // Concatenating with an empty string turns a null nickName into the text "null".
                nameView.setText(item.user.nickName + "");
            }

            // The avatar is loaded only when the layout supplies an avatar view.
            if (avatarView != null) {
                loadAvatar(item.user.iconUrl, avatarView);
            }
            // isVip 1 shows the badge; INVISIBLE hides it but keeps its space, so the layout does
            // not shift.
            if (item.user.isVip == 1) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            avatarView.setImageResource(R.mipmap.default_header_img);
            nameView.setText("");
            vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void loadAvatar(String url, ImageView imageView) {
        ImageLoaderHelper.displayHeaderImage(activity, url, imageView);
    }

    /**
     * Despite its name, adapterPosition here is already the data index from toDataPosition.
     */
    private void bindNoPicItem(RecyclerView.ViewHolder holder, int adapterPosition) {
        ArticleViewHolder3 itemHolder = (ArticleViewHolder3) holder;
        ArticleItem item = articles.get(adapterPosition);
        bindAuthorInfo(itemHolder.nameText, itemHolder.avatar, itemHolder.vipIcon, itemHolder.originalText, item);

        itemHolder.titleText.setText(item.title + "");

        // A weight of 1000 or more selects the hot icon: 1200 gives the hot icon and 999 the gray
        // one. The number itself is always shown.
        if (item.weight >= 1000) {
            itemHolder.hotIcon.setImageResource(R.mipmap.article_item_hot);
        } else {
            itemHolder.hotIcon.setImageResource(R.mipmap.article_item_hot_gray);
        }
        itemHolder.hotText.setText(item.weight + "");
    }

    /**
     * Only items with 1 or 2 thumbnails reach this method, and the first thumbnail is shown
     * through displaySinglePicImage.
     */
    private void bindSinglePicItem(RecyclerView.ViewHolder holder, int adapterPosition) {
        UserArticleHolder itemHolder = (UserArticleHolder) holder;
        ArticleItem item = articles.get(adapterPosition);
        bindAuthorInfo(itemHolder.userName, itemHolder.userImage, itemHolder.vipFlag, itemHolder.originalFlag, item);

        itemHolder.articleTitle.setText(item.title + "");

        if (item.thumbPicList != null && item.thumbPicList.size() >= 0) {
            ImageLoaderHelper.displaySinglePicImage(activity, item.thumbPicList.get(0), itemHolder.articleImage);
        } else {
            itemHolder.articleImage.setImageResource(R.mipmap.default_header_img);
        }

        if (item.weight >= 1000) {
            itemHolder.hotIcon.setImageResource(R.mipmap.article_item_hot);
        } else {
            itemHolder.hotIcon.setImageResource(R.mipmap.article_item_hot_gray);
        }
        itemHolder.hotCount.setText(item.weight + "");
    }

    /**
     * Items with 3 or more thumbnails reach this method. Only the first three are shown, and the
     * placeholder branch runs only when the list has fewer than 3 entries.
     */
    private void bindThreePicItem(RecyclerView.ViewHolder holder, int adapterPosition) {
        UserThreePicHolder itemHolder = (UserThreePicHolder) holder;
        ArticleItem item = articles.get(adapterPosition);
        bindAuthorInfo(itemHolder.userName, itemHolder.userImage, itemHolder.vipFlag, itemHolder.originalFlag, item);

        itemHolder.articleTitle.setText(item.title + "");

        if (item.thumbPicList != null && item.thumbPicList.size() >= 3) {
            ImageLoaderHelper.displayArticleImage(activity, item.thumbPicList.get(0), itemHolder.articleImage1);
            ImageLoaderHelper.displayArticleImage(activity, item.thumbPicList.get(1), itemHolder.articleImage2);
            ImageLoaderHelper.displayArticleImage(activity, item.thumbPicList.get(2), itemHolder.articleImage3);
        } else {
            itemHolder.articleImage1.setImageResource(R.mipmap.default_header_img);
            itemHolder.articleImage2.setImageResource(R.mipmap.default_header_img);
            itemHolder.articleImage3.setImageResource(R.mipmap.default_header_img);
        }

        if (item.weight >= 1000) {
            itemHolder.hotIcon.setImageResource(R.mipmap.article_item_hot);
        } else {
            itemHolder.hotIcon.setImageResource(R.mipmap.article_item_hot_gray);
        }
        itemHolder.hotCount.setText(item.weight + "");
    }
}
