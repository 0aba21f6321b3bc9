/*
 * Backs the collected-articles RecyclerView and switches between browse and edit modes. Every card
 * reports taps to one shared ItemActionListener. In browse mode it forwards them to the
 * StoreItemListener; in edit mode it toggles the position in selectedPositions, redraws, and
 * reports the new count. Entering or leaving edit mode clears the selection. Callers read the
 * selection through getSelectedIds or getSelectedPositions, and remove rows with removePositions
 * or removeByIds.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adapter for the list of collected articles.
 */
public class StoreItemAdapter extends ArticleRecyclerAdapter {
    /**
     * The caller's list, kept by reference and changed in place by addItems, removeByIds and
     * removePositions.
     */
    private List<ArticleItem> items;

    // Selected item positions set.
    private Set<Integer> selectedPositions;
    
    /**
     * Starts in browse mode; in this class only enterEditMode and exitEditMode change it.
     */
    ListMode mode = ListMode.STATE_BROWSE;

    /**
     * Optional: every call on it is null-checked, so with none set, browse taps and count updates
     * go nowhere.
     */
    StoreItemListener listener;
    
    // Item tap actions as well as state switch listener.
    private final ItemActionListener itemActionListener = new ItemActionListener() {
        @Override
        public void onItemClick(int position) {
            if (mode == ListMode.STATE_EDIT) {
                toggleSelection(position);
            } else if (listener != null) {
                listener.onItemClick(getArticle(position), position);
            }
        }

        @Override
        public void onItemLongClick(int position) {
            if (mode == ListMode.STATE_BROWSE) {
                if (listener != null) {
                    listener.onEditModeEntered();
                }
            }

            // In browse mode the host is first told to enter edit mode. The toggle then selects
            // the pressed card only if the host has already switched this adapter to STATE_EDIT,
            // because toggleSelection does nothing in browse mode.
            toggleSelection(position);
        }

        @Override
        public void onPortraitClick(int position) {
            if (mode == ListMode.STATE_EDIT) {
                toggleSelection(position);
            } else if (listener != null) {
                listener.onUserClick(getArticle(position), position);
            }
        }
    };

    public StoreItemAdapter(Context context, List<ArticleItem> items) {
        super(context);

        if (items == null) {
            // Rejecting null here lets the rest of the class use items without null checks.
            throw new IllegalArgumentException("List of comments shouldn't be null.");
        }

        this.items = items;
        this.selectedPositions = new HashSet<>();
    }

    /**
     * Does nothing outside edit mode. Otherwise it adds or removes the position, redraws every
     * card so the check marks update, and reports the set's size. Selecting 2, then 5, then 2
     * again leaves {5} and reports 1, 2, 1.
     */
    final void toggleSelection(int position) {
        if (mode == ListMode.STATE_EDIT) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
                notifyDataSetChanged();
            } else {
                selectedPositions.add(position);
                notifyDataSetChanged();
            }

            if (listener != null) {
                listener.onSelectedCountChanged(selectedPositions.size());
            }
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, final int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the view itself.
        final View basicView = LayoutInflater.from(context)
                .inflate(R.layout.store_item_layout, parent, false);
        StoreItemViewHolder viewHolder;

        // 5 is the three-picture view type
        if (viewType == BaseItemEntity.TYPE_THREE_PIC_ITEM) {
            ((ViewStub) basicView.findViewById(R.id.stub_three_pics)).inflate();
            // Only the matching stub is inflated, so a three-picture holder has no single-picture
            // view and the reverse; the casts in onBindItemViewHolder rely on this.
            viewHolder = new StoreThreePicHolder(basicView);
        } else {
            ((ViewStub) basicView.findViewById(R.id.stub_single_pic)).inflate();
            viewHolder = new StoreSinglePicHolder(basicView);
        }

        return viewHolder;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        return getArticle(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreItemViewHolder viewHolder = (StoreItemViewHolder) holder;
        // All holders share the same listener instance, set again on each bind.
        viewHolder.setListener(itemActionListener);

        // Display edit mask
        if (mode == ListMode.STATE_EDIT) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
            // Activation marks whether this position is in the selection; in browse mode the check
            // view is hidden instead.
            viewHolder.checkView.setActivated(selectedPositions.contains(position));
        } else {
            viewHolder.checkView.setVisibility(View.GONE);
        }

        ArticleItem article = getArticle(position);
        if (article != null) {
            // Each cast holds only while getItemViewType returns the same type the holder was
            // created for.
            switch (getItemViewType(position)) {
                case BaseItemEntity.TYPE_SINGLE_PIC_ITEM: {
                    StoreSinglePicHolder singlePicHolder = (StoreSinglePicHolder) holder;

                    if (article.user != null) {
                        ImageLoaderHelper.displayHeaderImage(context, article.user.iconUrl, singlePicHolder.portraitView);
                        singlePicHolder.presenterView.setText(
                                article.user.nickName + context.getString(R.string.store_item_presenter_suffix));
                    }
                    // The time text is a fixed label followed by the relative publish time.
                    singlePicHolder.timeView.setText("收藏于 " + AppUtils.formatRelativeTime(article.publishTime));
                    if (article.thumbPicList != null) {
                        ImageLoaderHelper.displaySinglePicImage(context, article.thumbPicList.get(0), singlePicHolder.singlePicView);
                    }
                    singlePicHolder.titleView.setText(article.title);
                }; break;

                case BaseItemEntity.TYPE_THREE_PIC_ITEM: {
                    StoreThreePicHolder threePicHolder = (StoreThreePicHolder) holder;
                    if (article.user != null) {
                        ImageLoaderHelper.displayHeaderImage(context, article.user.iconUrl, threePicHolder.portraitView);
                        threePicHolder.presenterView.setText(
                                article.user.nickName + context.getString(R.string.store_item_presenter_suffix));
                    }
                    threePicHolder.timeView.setText("收藏于 " + AppUtils.formatRelativeTime(article.publishTime));
                    // Reads thumbnail indexes 0 to 2, so a non-null list must hold at least three
                    // entries for this row type.
                    if (article.thumbPicList != null) {
                        ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(0), threePicHolder.picView1);
                        ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(1), threePicHolder.picView2);
                        ImageLoaderHelper.displayArticleImage(context, article.thumbPicList.get(2), threePicHolder.picView3);
                    }
                    threePicHolder.titleView.setText(article.title);
                }; break;
            }
        }
    }

    public void setListener(StoreItemListener listener) {
        this.listener = listener;
    }

    public void addItems(List<ArticleItem> items) {
        if (this.items != null) {
            // Appends to the held list, which is the caller's list too, and then redraws
            // everything.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeByIds(Set<String> ids) {
        // Walks backwards so removing index i does not shift indexes not yet visited. For example,
        // if ids match indexes 1 and 3 of 5, index 3 goes first, then 1.
        for (int i = items.size() - 1; i >= 0; i--) {
            ArticleItem item = items.get(i);
            if (item != null && ids.contains(item.id)) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void removePositions(int[] positions) {
        if (positions == null || positions.length == 0) {
            return;
        }

        // Sorts the caller's array in place, then removes from the highest position down;
        // positions outside 0..size-1 are skipped. For example, [4, 1] on 5 items sorts to [1, 4],
        // removing 4 and then 1.
        Arrays.sort(positions);
        for (int i = positions.length - 1; i >= 0; i--) {
            int position = positions[i];
            if (position >= 0 && position < items.size()) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public ArticleItem getArticle(int position) {
        // No bounds check, so List.get throws IndexOutOfBoundsException for a position out of
        // range.
        return items.get(position);
    }

    /**
     * Joins the selected articles' ids with commas, in HashSet iteration order rather than list
     * order. Returns an empty string in browse mode or when nothing is selected.
     */
    public String getSelectedIds() {
        String ids = "";
        if (mode == ListMode.STATE_EDIT) {
            StringBuilder builder = new StringBuilder();
            Iterator<Integer> iterator = selectedPositions.iterator();
            while (iterator.hasNext()) {
                int position = iterator.next();
                builder.append(getArticle(position).id);
                if (iterator.hasNext()) {
                    builder.append(",");
                }
            }
            ids = builder.toString();
        }

        return ids;
    }

    public int[] getSelectedPositions() {
        int[] result = null;
        // Null in browse mode, and an empty array in edit mode with nothing selected; the order is
        // not sorted, but removePositions sorts it.
        if (mode == ListMode.STATE_EDIT) {
            result = new int[selectedPositions.size()];
            Iterator<Integer> iterator = selectedPositions.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                result[i++] = iterator.next();
            }
        }

        return result;
    }

    public void enterEditMode() {
        mode = ListMode.STATE_EDIT;
        // Clearing before the redraw makes every check mark start unselected.
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        mode = ListMode.STATE_BROWSE;
        // Clearing here makes the next entry into edit mode start empty as well, and the redraw
        // hides the check views.
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return mode == ListMode.STATE_EDIT;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
