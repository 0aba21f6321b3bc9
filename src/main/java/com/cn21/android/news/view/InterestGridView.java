/*
 * Lays out interest groups as a horizontal set of vertical strips of up to four items inside an
 * inflated container. Sizes depend on the container height and the screen width, so the layout is
 * built only after the first global layout pass reports them. Each item's click goes to an
 * optional OnInterestClickListener with the group's list index. updateItem and setItemPressView
 * then restyle one cell later by turning that index into a strip and a slot.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.util.AppUtils;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class InterestGridView extends LinearLayout {
    private Context context;
    LinearLayout container;
    private List<GroupListEntity.GroupEntity> groups;
    private View rootView;
    LinearLayout currentRow;
    OnInterestClickListener itemClickListener;
    boolean selectable = true;
    int width;
    int height;
    private InterestItemView currentItem;

    public InterestGridView(Context context, List<GroupListEntity.GroupEntity> groups, boolean selectable) {
        super(context);
        this.context = context;
        this.groups = groups;
        this.selectable = selectable;
        rootView = LayoutInflater.from(context).inflate(R.layout.interest_view_layout, this);
        container = (LinearLayout) rootView.findViewById(R.id.interest_container);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the build run only once, since later layout
                // passes would otherwise add the strips again.
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = container.getHeight();
                WindowManager wm = (WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                width = wm.getDefaultDisplay().getWidth();
                buildRows();
            }
        });
    }

    // Lays the items out in columns of four, each column half the screen wide
    final void buildRows() {
        int len = groups.size();
        int padding = 4;
        int d = AppUtils.dpToPx(context, padding);
        // Strip width leaves room for eleven padding units. If d is 12px on a 1080px screen, w is
        // (1080 - 132) / 2 = 474px.
        int w = (width - 11 * d) / 2;
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(w, height);
        // Item height splits the height left after ten padding units into four: with height 1000
        // and d 12, (1000 - 120) / 4 = 220px.
        LinearLayout.LayoutParams rowParms = new LinearLayout.LayoutParams(w, (height - 5 * 2 * d) / 4);
        container.setPadding(d, d, d, d);
        rowParms.setMargins(0, d, 0, d);
        rootParams.setMargins(d, 0, d, 0);

        currentRow = new LinearLayout(context);
        currentRow.setOrientation(VERTICAL);

        int i = 0;
        for (; i < len; i++) {
            final GroupListEntity.GroupEntity data = groups.get(i);
            // Entries with groupId 0 get no view, but they still count in i and index.
            if (data.groupId == 0) {
                continue;
            }

            currentItem = new InterestItemView(context);
            currentItem.bind(data, selectable);
            final int index = i;
            currentItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click to the instrumentation collector before handing it to the
                    // listener.
                    UiEventCollector.callOnClick(v);
                    if (itemClickListener != null) {
                        itemClickListener.onInterestClick(data, index, selectable);
                    }
                }
            });
            currentRow.addView(currentItem, rowParms);

            int n = (i + 1) % 4;
            // Closes a strip after every fourth index or at the last index. When the list has a
            // single item, index is 0 and the strip is added by the check after the loop instead.
            if (index > 0 && (n == 0 || index == len - 1)) {
                container.addView(currentRow, rootParams);
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(VERTICAL);
            }
        }
        // Adds a trailing partial strip that was not closed inside the loop.
        if (currentRow.getChildCount() > 0) {
            container.addView(currentRow, rootParams);
        }


    }

    public void updateItem(GroupListEntity.GroupEntity data, int index, boolean selectable) {
        // The index maps to strip index / 4 and slot index % 4, so index 6 is strip 1, slot 2.
        // This holds only while no earlier groupId 0 entry was skipped.
        int i = index / 4;
        int j = index % 4;
        LinearLayout ll = (LinearLayout) container.getChildAt(i);
        View view = ll.getChildAt(j);
        ((InterestItemView) view).setNormalStyle(data, selectable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItemClickListener(OnInterestClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Finds the cell the same way as updateItem and only changes its look, not the group data.
     */
    public void setItemPressView(int index) {
        int i = index / 4;
        int j = index % 4;
        LinearLayout ll = (LinearLayout) container.getChildAt(i);
        View view = ll.getChildAt(j);
        ((InterestItemView) view).setPressedStyle();
    }

}
