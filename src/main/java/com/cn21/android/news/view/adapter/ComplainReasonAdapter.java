package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.ComplainActivity;
import com.lhbg.qlyxqta.upsk.R;

public class ComplainReasonAdapter extends BaseAdapter {
    Context context;
    private final String[] reasons;
    /**
     * One flag per row, indexed by row position. Index 4 is never set, because taps on that row do
     * not toggle.
     */
    final boolean[] checked;
    /**
     * Equal to the number of true entries in checked, since each toggle changes both together.
     */
    int checkedCount = 0;

    public ComplainReasonAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();
        reasons = res.getStringArray(R.array.complain_reasons);
        checked = new boolean[]{false, false, false, false, false};
    }

    /**
     * Sizes the result by checkedCount and fills it in row order. For example, rows 0 and 2 ticked
     * give a two-element array holding reasons 0 and 2.
     */
    public String[] getCheckedReasons() {
        int size = checkedCount;
        String[] reasons;
        if (size < 0) {
            reasons = new String[]{};
        } else {
            reasons = new String[size];
            // Starts at -1 because it is incremented before each store, so the first ticked reason
            // lands at index 0.
            int count = -1;
            for (int i = 0; i < checked.length; ++i) {
                if (checked[i]) {
                    count++;
                    reasons[count] = this.reasons[i];
                }
            }
        }
        return reasons;
    }

    @Override
    public int getViewTypeCount() {
        // Two types: check rows (0) and the last row (1). The ListView reuses a recycled view only
        // for a row of the same type.
        return 2;
    }

    @Override
    public int getCount() {
        // Fixed at five rows, matching the length of checked. The reasons array needs at least
        // five entries for getItem and getView.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return reasons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 4 is the special row.
        return position == 4 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReasonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.complain_reason_item, null);
            final ReasonViewHolder holder1 = new ReasonViewHolder(this);
            holder = holder1;
            holder1.label = (TextView)convertView.findViewById(R.id.complain_reason_item_label_tv);
            holder1.checkFlag = (ImageView)convertView.findViewById(R.id.complain_reason_item_check_flag_iv);
            convertView.setTag(holder1);
        } else {
            holder = (ReasonViewHolder) convertView.getTag();
        }

        int viewType = getItemViewType(position);
        // The last row hides its check mark and never shows a ticked state.
        if (viewType == 1) {
            holder.checkFlag.setVisibility(View.GONE);
        } else {
            if (checked[position]) {
                holder.checkFlag.setImageResource(R.mipmap.publish_is_check);
            } else {
                holder.checkFlag.setImageResource(R.mipmap.publish_un_check);
            }
        }
        holder.label.setText(reasons[position]);

        // A fresh listener is set on every getView so that it captures the current position and
        // this view's holder. Tapping updates the check mark in place without rebinding the list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiEventCollector.callOnClick(v);
                int viewType = getItemViewType(position);
                if (viewType != 1) {
                    if (checked[position]) {
                        checked[position] = false;
                        checkedCount--;
                        holder.checkFlag.setImageResource(R.mipmap.publish_un_check);
                    } else {
                        checked[position] = true;
                        checkedCount++;
                        holder.checkFlag.setImageResource(R.mipmap.publish_is_check);
                    }
                } else {
                    if (context instanceof ComplainActivity) {
                        ComplainActivity complainActivity = (ComplainActivity) context;
                        complainActivity.openCopyrightCallback();
                    }
                }
            }
        });

        return convertView;
    }
}
