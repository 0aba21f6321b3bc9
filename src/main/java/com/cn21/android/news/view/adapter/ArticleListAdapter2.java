/*
 * Supplies rows for a list of articles and picks one of three row layouts from how many thumbnails
 * each article has. getView asks getItemViewType for the layout and hands the recycled view to the
 * matching bind method. On first use, that method inflates the layout, caches the child views in a
 * holder stored as the view's tag, and then fills in the title, read color, hot marker, weight and
 * relative publish time. The list comes in through setItems and is read directly, and getCount
 * reports zero until it is set.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class ArticleListAdapter2 extends BaseAdapter{

    private static final String TAG = ArticleListAdapter2.class.getSimpleName();

    private Context context;

    /**
     * Held by reference from setItems, so changes the caller makes to that list show up on the
     * next refresh.
     */
    private List<ArticleItem> items;

    /**
     * Must equal the number of distinct values getItemViewType returns (0, 1 and 2), so the list
     * reuses a view only for a row of the same layout.
     */
    private final int VIEW_TYPE_COUNT = 3;
    
    /**
     * The type constants double as indexes in 0..VIEW_TYPE_COUNT-1, which BaseAdapter requires of
     * getItemViewType.
     */
    private final int TYPE_SINGLE_PIC = 0;
    
    private final int TYPE_NO_PIC = 1;
    
    private final int TYPE_THREE_PIC = 2;

    /**
     * Thumbnail width in pixels: the screen width less 48dp, split three ways.
     */
    private int thumbWidth;

    public ArticleListAdapter2(Context context) {
        this.context = context;
        // The context is cast to Activity, so constructing with any other Context throws
        // ClassCastException. Example: if dpToPx gives 144 for 48dp on a 1080px-wide screen,
        // thumbWidth = (1080 - 144) / 3 = 312.
        thumbWidth = (AppUtils.getScreenWidth((Activity) context) - AppUtils.dpToPx(context, 48)) / 3;
    }

    /**
     * Binds a row with no picture. The list hands back only views of the same type, so the tag
     * read here is the ImageTextViewHolder set at inflation.
     */
    private View bindNoPicView(View view, int position) {

        ImageTextViewHolder holder;

        if (view == null) {
            holder = new ImageTextViewHolder();
            // Inflated with a null parent, so layout attributes on the XML root are not resolved
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.common_item_nopic_view, null);
            holder.titleTv = (TextView) view.findViewById(R.id.articleTitle);
            holder.imageIv = (ImageView) view.findViewById(R.id.articleHotIcon);
            holder.sourceTv = (TextView) view.findViewById(R.id.articleHot);
            holder.timeTv = (TextView) view.findViewById(R.id.articleTime);
            // Keeping the holder in the tag lets later binds skip the findViewById lookups.
            view.setTag(holder);
            view.setBackgroundResource(R.drawable.discover_item_bg_selector);
        } else {
            holder = (ImageTextViewHolder) view.getTag();
        }

        ArticleItem item = items.get(position);
        // Concatenating with "" turns a null title into the text "null" rather than passing null
        // to setText.
        holder.titleTv.setText(item.title + "");
        // Both branches set a color because a recycled view keeps the previous row's color: read
        // rows use common_a3 and unread rows use common_3e.
        if (item.hasRead) {
        	holder.titleTv.setTextColor(context.getResources().getColor(R.color.common_a3));
        } else {
        	holder.titleTv.setTextColor(context.getResources().getColor(R.color.common_3e));
        }
        // Hot icon shown when weight reaches the threshold. With a threshold of 100, weight 100
        // shows it and weight 99 hides it.
        if (item.weight >= ArticleUtils.getHotThreshold()) {
        	holder.imageIv.setVisibility(View.VISIBLE);
        } else {
        	holder.imageIv.setVisibility(View.GONE);
        }
        holder.sourceTv.setText(item.weight + "");
        // Visibility is reset on every bind, so a recycled view shows the time regardless of its
        // earlier state.
        holder.timeTv.setVisibility(View.VISIBLE);
        holder.timeTv.setText(AppUtils.formatRelativeTime(item.publishTime));
        return view;
    }

    /**
     * Binds a row with one picture. The first thumbnail goes into articleImage, and the default
     * image is used when the article has no thumbnail list.
     */
    private View bindSinglePicView(View view, int position) {

        BannerItemViewHolder holder;

        if (view == null) {
            holder = new BannerItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.common_item_singlepic_view, null);
            holder.titleTv = (TextView) view.findViewById(R.id.articleTitle);
            holder.imageIv = (ImageView) view.findViewById(R.id.articleHotIcon);
            holder.subtitleTv = (TextView) view.findViewById(R.id.articleHot);
            holder.secondImageIv = (ImageView) view.findViewById(R.id.articleImage);
            holder.countTv = (TextView) view.findViewById(R.id.articleTime);
            view.setTag(holder);
            view.setBackgroundResource(R.drawable.discover_item_bg_selector);
        } else {
            holder = (BannerItemViewHolder) view.getTag();
        }

        ArticleItem item = items.get(position);
        holder.titleTv.setText(item.title + "");
        if (item.thumbPicList != null && item.thumbPicList.size() >= 0) {
        	ImageLoaderHelper.displaySinglePicImage(context, item.thumbPicList.get(0), holder.secondImageIv);
        } else {
            // Setting the default image keeps a recycled view from showing the previous row's
            // picture.
            holder.secondImageIv.setImageResource(R.mipmap.default_header_img);
        }
        if (item.hasRead) {
        	holder.titleTv.setTextColor(context.getResources().getColor(R.color.common_a3));
        } else {
        	holder.titleTv.setTextColor(context.getResources().getColor(R.color.common_3e));
        }
        // Unlike the no-picture row, the hot icon is never hidden here; it switches between a
        // colored and a gray drawable.
        if (item.weight >= ArticleUtils.getHotThreshold()) {
        	holder.imageIv.setImageResource(R.mipmap.article_item_hot);
        } else {
        	holder.imageIv.setImageResource(R.mipmap.article_item_hot_gray);
        }
        holder.subtitleTv.setText(item.weight + "");
        holder.countTv.setVisibility(View.VISIBLE);
        holder.countTv.setText(AppUtils.formatRelativeTime(item.publishTime));

        return view;
    }

    /**
     * Binds a row with three pictures, filling articleImage1 to articleImage3 from thumbnails 0, 1
     * and 2.
     */
    private View bindThreePicView(View view, int position) {

        GalleryItemViewHolder holder;

        if (view == null) {
            holder = new GalleryItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.common_item_threepic_view, null);
            holder.titleTv = (TextView) view.findViewById(R.id.articleTitle);
            holder.imageIv = (ImageView) view.findViewById(R.id.articleHotIcon);
            holder.subtitleTv = (TextView) view.findViewById(R.id.articleHot);
            holder.secondImageIv = (ImageView) view.findViewById(R.id.articleImage1);
            holder.thirdImageIv = (ImageView) view.findViewById(R.id.articleImage2);
            holder.fourthImageIv = (ImageView) view.findViewById(R.id.articleImage3);
            holder.countTv = (TextView) view.findViewById(R.id.articleTime);
            view.setTag(holder);
            view.setBackgroundResource(R.drawable.discover_item_bg_selector);
        } else {
            holder = (GalleryItemViewHolder) view.getTag();
        }

        ArticleItem item = items.get(position);
        holder.titleTv.setText(item.title + "");
        // With fewer than three thumbnails, or none, all three slots get the default image rather
        // than a mix of real and default.
        if (item.thumbPicList != null && item.thumbPicList.size() >= 3) {
        	ImageLoaderHelper.displayArticleImage(context, item.thumbPicList.get(0), holder.secondImageIv);
        	ImageLoaderHelper.displayArticleImage(context, item.thumbPicList.get(1), holder.thirdImageIv);
        	ImageLoaderHelper.displayArticleImage(context, item.thumbPicList.get(2), holder.fourthImageIv);
        } else {
        	holder.secondImageIv.setImageResource(R.mipmap.default_header_img);
        	holder.thirdImageIv.setImageResource(R.mipmap.default_header_img);
        	holder.fourthImageIv.setImageResource(R.mipmap.default_header_img);
        }
        if (item.hasRead) {
        	holder.titleTv.setTextColor(context.getResources().getColor(R.color.common_a3));
        } else {
        	holder.titleTv.setTextColor(context.getResources().getColor(R.color.common_3e));
        }
        if (item.weight >= ArticleUtils.getHotThreshold()) {
        	holder.imageIv.setImageResource(R.mipmap.article_item_hot);
        } else {
        	holder.imageIv.setImageResource(R.mipmap.article_item_hot_gray);
        }
        holder.subtitleTv.setText(item.weight + "");
        holder.countTv.setVisibility(View.VISIBLE);
        holder.countTv.setText(AppUtils.formatRelativeTime(item.publishTime));
        return view;
    }

    /**
     * Bounds-checked lookup: returns null when no list is set or when the position is at or past
     * the end. For example, with 5 items, position 5 gives null.
     */
    public ArticleItem getItemAt(int position) {
        ArticleItem item = null;
        
        if (items != null && items.size() > position) {
            item = items.get(position);
        }
        
        return item;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setItems(List<ArticleItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Null or empty thumbnail list gives TYPE_NO_PIC, 1 or 2 thumbnails give TYPE_SINGLE_PIC, and
     * 3 or more give TYPE_THREE_PIC. So an article with 2 thumbnails shows only the first. Unlike
     * getCount, this reads items without a null check.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NO_PIC;
        
        if (items.get(position).thumbPicList != null) {
        	int size = items.get(position).thumbPicList.size();
        	if (size == 0) {
        		type = TYPE_NO_PIC;
        	} else if (size > 0 && size < 3) {
        		type = TYPE_SINGLE_PIC;
        	} else {
        		type = TYPE_THREE_PIC;
        	}
        	
        } else {
        	type = TYPE_NO_PIC;
        }

        return type;
    }

    @Override
    public Object getItem(int position) {
        // May return null via getItemAt's bounds check.
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // The type is resolved first so the recycled view goes to the bind method whose holder
        // class matches its tag.
        int itemViewType = getItemViewType(position);
        
        switch (itemViewType) {
            case TYPE_SINGLE_PIC:
                view = bindSinglePicView(view, position);
                break;
            case TYPE_NO_PIC:
                view = bindNoPicView(view, position);
                break;
            case TYPE_THREE_PIC:
                view = bindThreePicView(view, position);
                break;
        }
        
        // Applied after binding on every call, so it replaces the discover_item_bg_selector
        // background set at inflation.
        view.setBackgroundResource(R.drawable.article_detail_layout_selector);

        return view;
    }
}
