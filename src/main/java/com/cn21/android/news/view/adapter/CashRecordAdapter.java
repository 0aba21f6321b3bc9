/*
 * Expandable list adapter with one header row per group and one child row per cash record. Child
 * rows show the amount passed through AppUtils.formatFenAsYuan plus the yuan unit, and the time as
 * month-day hour:minute. They also show a status label and color picked from the status code.
 * Group rows split the group title on a dash into year and month. Child counts and child views
 * come through getRealChildrenCount and getRealChildView, which override hooks of
 * AnimatedExpandableAdapter.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.view.AnimatedExpandableAdapter;
import com.lhbg.qlyxqta.upsk.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class CashRecordAdapter extends AnimatedExpandableAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<CashRecordGroup> groups;

    public CashRecordAdapter(Context context, List<CashRecordGroup> groups) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.groups = groups;

    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The group list and each group's records list must be non-null; an empty group returns 0.
        return groups.get(groupPosition).records.size();
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        CashRecord record = this.getRecord(groupPosition, childPosition);

        CashRecordChildHolder holder;

        if (convertView == null) {

            holder = new CashRecordChildHolder();

            convertView = inflater.inflate(R.layout.to_cash_record_child_item, parent, false);

            holder.amountTv = (TextView)convertView.findViewById(R.id.cash_amount_tv);
            holder.timeTv = (TextView)convertView.findViewById(R.id.update_time_tv);
            holder.statusTv = (TextView)convertView.findViewById(R.id.order_status_tv);

            convertView.setTag(holder);
        }
        else {
            holder = (CashRecordChildHolder) convertView.getTag();
        }

        if (record != null) {

            // Formats in the default time zone and drops the year. Example: a moment at 14:05
            // local time on the 15th of month 3 prints 03-15 14:05.
            String timeStr = new SimpleDateFormat("MM-dd HH:mm").format(record.time);

            // The double is cast to int before formatting, so any fractional part is dropped.
            // Example: 1050.7 is passed on as 1050.
            holder.amountTv.setText(AppUtils.formatFenAsYuan((int) record.amount) + context.getResources().getString(R.string.yuan));
            holder.timeTv.setText(timeStr);

            // Status 2 shows the success text, -1 the failure text, and any other code the
            // in-progress text, each in its own color.
            if (record.status == 2) {
                holder.statusTv.setText(context.getResources().getString(R.string.to_cash_success));
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.common_a3));
            } else if (record.status == -1) {
                holder.statusTv.setText(context.getResources().getString(R.string.to_cash_fail));
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.common_ff));
            } else {
                holder.statusTv.setText(context.getResources().getString(R.string.to_cash_doing));
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.common_f1));
            }
        }
        return convertView;
    }

    /**
     * Only replaces the reference; no notifyDataSetChanged is issued here.
     */
    public void setGroups(List<CashRecordGroup> groups) {
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.getRecord(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not keep them
        // across data changes.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupAt(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        CashRecordGroup groupRecord = this.getGroupAt(groupPosition);

        CashRecordGroupHolder groupHolder;

        if (convertView == null) {

            groupHolder = new CashRecordGroupHolder();

            convertView = inflater.inflate(R.layout.to_cash_record_group_item, parent, false);

            groupHolder.monthTv = (TextView) convertView.findViewById(R.id.month_tv);
            groupHolder.yearTv = (TextView) convertView.findViewById(R.id.year_tv);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (CashRecordGroupHolder) convertView.getTag();
        }

        if (groupRecord != null) {

            // Expects a dash in the title. Example: a title of 12-3 splits into 12 and 3. A title
            // without a dash yields a single element, and reading index 1 below then throws.
            String[] test = groupRecord.title.split("-");

            // Both the year and the month go into monthTv, each followed by its unit string.
            groupHolder.monthTv.setText(test[0] + context.getResources().getString(R.string.year) + test[1] + context.getResources().getString(R.string.month));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both indexes must be in range; an out-of-range index throws IndexOutOfBoundsException from
     * the lists.
     */
    public CashRecord getRecord(int groupPosition, int childPosition) {
        return groups.get(groupPosition).records.get(childPosition);
    }

    public CashRecordGroup getGroupAt(int index) {
        return groups.get(index);
    }
}
