/*
 * Base RecyclerView adapter that wraps a subclass's data rows with an optional header at position
 * 0 and an optional footer in the last position. getItemCount adds those extra slots to
 * getDataCount, and getItemViewType marks them as types 1 and 2. onCreateViewHolder and
 * onBindViewHolder then route them to the supplied header holder, a built-in footer holder or the
 * subclass hooks. The footer shows a progress bar and hint text picked by footerState, and
 * setFooterState redraws the whole list. Subclasses supply the data count, items, item view types
 * and item holders.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.model.BaseItemEntity;
import com.lhbg.qlyxqta.upsk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public abstract class ArticleRecyclerAdapter<T extends BaseItemEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener2 footerClickListener;
    /**
     * Static, so this flag is shared by every instance of every subclass.
     */
    protected static boolean loadingMore = false;
    protected boolean loadingEnabled = false;
    protected ItemClickListener2 headerClickListener;
    protected FooterListener footerListener;
    protected String emptyText = "";

    /**
     * Recomputed from scratch each time getExtraCount runs.
     */
    private int extraCount;
    private boolean headerEnabled = true;
    private boolean footerEnabled = true;

    // 0: loading, 1: network unavailable, 2: no more content, 3: load failed, 4: no messages
    public int footerState;

    protected DisplayImageOptions displayOptions;
    protected Context context;
    protected ItemClickListener2 itemClickListener;
    /**
     * The header shows only once a holder is set here, and onCreateViewHolder hands back this same
     * instance for type 1.
     */
    private RecyclerView.ViewHolder headerHolder;
    private RecyclerView.ViewHolder footerHolder;

    public ArticleRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderHolder(RecyclerView.ViewHolder holder) {
        this.headerHolder = holder;
    }

    public void setHeaderEnabled(boolean enabled) {
        this.headerEnabled = enabled;
    }
    /**
     * Rebinds every row, not just the footer, so the footer text and progress bar follow the new
     * state.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    public void onBindCustomFooter(RecyclerView.ViewHolder holder, int position) {

    }

    public void setFooterClickListener(ItemClickListener2 footerClickListener){
        this.footerClickListener = footerClickListener;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    public boolean isLoading() {
        // Loading means the footer is enabled and in state 0, so a disabled footer never reports
        // loading.
        return isFooterEnabled() && footerState == 0;
    }

    public int getExtraCount() {
        // Example: a header holder set and enabled plus an enabled footer gives 2; with no header
        // holder the result is 1.
        extraCount = 0;
        extraCount += (isFooterEnabled() ? 1 : 0);
        extraCount += (isHeaderShown() ? 1 : 0);
        return extraCount;
    }

    public abstract int getDataCount();

    public int getDataPosition(int position) {
        // Removes the header slot to turn an adapter position into a data index. Example: with a
        // header shown, adapter position 3 is data item 2; without one it stays 3.
        return position + (isHeaderShown() ? -1 : 0);
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void onBindHeader(RecyclerView.ViewHolder holder, int position) {

    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public void setHeaderClickListener(ItemClickListener2 headerListener){
        this.headerClickListener = headerListener;
    }

    public boolean isHeaderShown() {
        return headerHolder != null && headerEnabled;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public abstract T getItem(int position);

    public void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_article_img).showImageOnFail(R.mipmap.default_article_img)
                .showImageForEmptyUri(R.mipmap.default_article_img).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
    @Override
    public int getItemCount() {
        // Example: 10 data items with both header and footer give 12 positions, with the footer at
        // position 11.
        return getDataCount() + getExtraCount();
    }

    // view type 1 is the header, 2 the footer
    @Override
    public int getItemViewType(int position) {
        int type;
        // The header is checked before the footer. Data item types must avoid 1 and 2, or those
        // rows are taken for the header or footer when holders are created and bound.
        if (position == 0 && isHeaderShown()){
            type = 1;
        }
        else if (position == getItemCount() - 1 && isFooterEnabled()) {
            type = 2;
        }
        else
        { type = getItem(getDataPosition(position)).getItemViewType(); }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Data rows receive the raw adapter position, so onBindItemViewHolder has to call
        // getDataPosition itself when a header is shown.
        switch (getItemViewType(position)) {
            case 1:
                onBindHeader(holder, position);
                break;
            case 2:
                // Only a FooterViewHolder2 gets the built-in state binding; any other holder
                // created for type 2 is handed to onBindCustomFooter.
                if ((holder instanceof FooterViewHolder2)) {
                    bindFooter(holder);
                }
                else {
                    onBindCustomFooter(holder, position);
                }
                break;
            default:
                onBindItemViewHolder(holder, position);
        }
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder2 footerViewHolder = (FooterViewHolder2) holder;
        // States outside 0 to 4 leave the previously shown text and progress bar as they were.
        if (footerState == 0) {
            footerViewHolder.progressBar.setVisibility(View.VISIBLE);
            footerViewHolder.hintTv.setText("加载更多");
        } else if (footerState == 1) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            footerViewHolder.hintTv.setText("网络不可用，点击重试");
        } else if (footerState == 2) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            footerViewHolder.hintTv.setText("没有更多的内容");
        } else if (footerState == 3) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            footerViewHolder.hintTv.setText("加载数据失败，点击重试");
        } else if (footerState == 4) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            footerViewHolder.hintTv.setText("没有消息");
        }
        // Stores the state on the footer layout's tag, so a click handler can read which state was
        // on screen.
        footerViewHolder.footerLayout.setTag(footerState);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                // Returns the single holder given to setHeaderHolder instead of creating a new
                // one.
                holder = headerHolder;
                break;
            case 2:
                if (footerHolder != null) {
                    holder = footerHolder;
                }
                else {
                    // Inflated against the parent with attach set to false, so the XML layout
                    // params apply.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_footer_view, parent, false);
                    // The footer click listener is captured at this moment, so
                    // setFooterClickListener has to be called before the footer is first created.
                    holder = new FooterViewHolder2(view, footerClickListener);
                }
                break;
            default:
                holder = onCreateItemViewHolder(parent, viewType);
        }
        return holder;
    }

}
