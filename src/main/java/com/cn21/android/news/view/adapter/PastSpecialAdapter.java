/*
 * Lists PastSpecialItem entries, each with a formatted date, a name and a background picture, on
 * the ArticleRecyclerAdapter base. One layout serves every view type, and each holder gets the
 * inherited itemClickListener. Binding fills the text views, loads the picture through Universal
 * Image Loader with the options built in initDisplayOptions, and tags the container with the item.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.PastSpecialItem;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ImageUrlUtils;
import com.lhbg.qlyxqta.upsk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PastSpecialAdapter extends ArticleRecyclerAdapter{
    /**
     * After setItems, this field is the caller's own list object, and addItems appends into that
     * same list.
     */
    private List<PastSpecialItem> items = new ArrayList<PastSpecialItem>();
    protected DisplayImageOptions imageOptions;
    private Activity activity;

    public PastSpecialAdapter(Activity activity) {
        super(activity);
        // Runs before activity is assigned, so initDisplayOptions cannot use that field.
        initDisplayOptions();
        this.activity = activity;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.past_special_item, viewGroup, false);
        return new PastSpecialViewHolder(this, view, itemClickListener);
    }

    @Override
    public BaseItemEntity getItem(int position) {
        return getPastSpecialItem(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PastSpecialItem item = items.get(position);
        PastSpecialViewHolder pastSpecialViewHolder = (PastSpecialViewHolder) viewHolder;
        pastSpecialViewHolder.timeView.setText(AppUtils.formatMonthDay(item.publishTime));
        pastSpecialViewHolder.titleView.setText(item.name);
        // The picture URL goes through ImageUrlUtils.passThroughUrl before loading; if the result
        // is null or empty, the showImageForEmptyUri default is shown.
        ImageLoader.getInstance().displayImage(ImageUrlUtils.passThroughUrl(activity,item.backPicUrl), pastSpecialViewHolder.imageView, imageOptions);
        pastSpecialViewHolder.container.setTag(item);
    }

    public void setItems(List<PastSpecialItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<PastSpecialItem> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public PastSpecialItem getPastSpecialItem(int position) {
        // Returns null when position is at or beyond the list size.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public void initDisplayOptions(){
        // One default picture covers loading, failure and an empty URL. Images are cached in
        // memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of
        // four for ARGB_8888, so a 600x300 image takes 360000 bytes rather than 720000.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.discover_focus_default_img)
                .showImageOnFail(R.mipmap.discover_focus_default_img)
                .showImageForEmptyUri(R.mipmap.discover_focus_default_img)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
}
