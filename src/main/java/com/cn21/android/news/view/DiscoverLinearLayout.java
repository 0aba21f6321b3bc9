/*
 * Lays out every item of a BaseAdapter as a child of this layout, each followed by a divider. Taps
 * are routed to an ItemClickListener with the item's index. The layout does not observe the
 * adapter, so bindViews must be called again after the data changes.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.lhbg.qlyxqta.upsk.R;

public class DiscoverLinearLayout extends LinearLayout {
    private Context context;
    private BaseAdapter adapter;
    private int dividerHeight;
    public DiscoverLinearLayout(Context context) {
        this(context, null);
    }

    public DiscoverLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        dividerHeight = AppUtils.dpToPx(context,1);
    }

    /**
     * With a null adapter nothing happens and old children stay; otherwise all children are
     * removed and rebuilt. Example: 3 items give 6 children, with a divider after the last item
     * too.
     */
    public void bindViews() {
        if(null != adapter) {
            int size =adapter.getCount();
            AppLog.info("devuser", "bindView  count --->" + size);
            removeAllViews();

            for(int i =0; i < size; i++) {
                final int finalIndex = i;
                // Each view is created new, with no convertView and no parent, so getView must
                // handle a null parent.
                View view = adapter.getView(i, null, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiEventCollector.callOnClick(v);
                        // The listener is read at click time, so it can be set after binding; a
                        // click with none set throws NullPointerException.
                        itemClickListener.onItemClick(v,finalIndex);
                    }
                });
                addView(view);
                DividerLineView dividerLineView = new DividerLineView(context);
                dividerLineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DividerLineView.getDividerHeight(context)));
                // DividerLineView replaces this color with its own divider color on each layout
                // pass.
                dividerLineView.setBackgroundColor(getResources().getColor(R.color.common_e5));
                addView(dividerLineView);
            }
        }
    }

    /**
     * Binds at once; setting the same adapter again is a way to rebind after data changes.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        bindViews();
    }

    ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
