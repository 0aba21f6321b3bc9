/*
 * Adds animated expand and collapse to an expandable list by handing group positions to an
 * AnimatedExpandableAdapter, which setAdapter requires and links back to this view. Both animated
 * calls first turn the group position into a flat row index to see whether the group's row is on
 * screen. If that row reaches the list's bottom edge, the group changes state at once with no
 * adapter animation. Otherwise the adapter is told the group and a starting child index before the
 * list is updated. setAdapter must run before either animated call, since the adapter field is
 * only set there.
 */
package com.cn21.android.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    private AnimatedExpandableAdapter adapter;
    private static final String logTag = AnimatedExpandableAdapter.class.getSimpleName();

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Fixed value; final and package-private, so subclasses cannot change it and only package code
     * can read it.
     */
    final int getAnimationDuration() { return 300; }

    @SuppressLint("NewApi")
    public boolean expandGroupAnimated(int position) {
        boolean result;
        // The last group is expanded by the framework's own animation where available
        if (position == adapter.getGroupCount() - 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            result = expandGroup(position, true);
        } else {
            long packedPos = getPackedPositionForGroup(position);
            int flatPos = getFlatListPosition(packedPos);
            if (flatPos != -1) {
                int childIndex = flatPos - getFirstVisiblePosition();
                if (childIndex >= 0 && childIndex < getChildCount()) {
                    View itemView = getChildAt(childIndex);
                    // Compares the row's bottom with this list's getBottom; when the row reaches
                    // that edge, the adapter's height for the group is reset and the group opens
                    // without adapter animation.
                    if (itemView.getBottom() >= getBottom()) {
                        adapter.resetGroupHeight(position);
                        return expandGroup(position);
                    }
                }
            }
            // Also reached when flatPos is -1 or the row is off screen: the adapter is told to
            // animate from child 0, then the list expands normally.
            adapter.expandGroupAnimated(position, 0);
            result = expandGroup(position);
        }
        return result;
    }

    public boolean collapseGroupAnimated(int position) {
        int groupPos = position;
        long packedPos = getPackedPositionForGroup(groupPos);
        int flatPos = getFlatListPosition(packedPos);
        // A flatPos of -1 skips these checks and goes straight to the animated path below.
        if (flatPos != -1) {
            int childIndex = flatPos - getFirstVisiblePosition();
            if (childIndex < 0 || childIndex >= getChildCount()) {
                return collapseGroup(groupPos);
            }
            View itemView = getChildAt(childIndex);
            if (itemView.getBottom() >= getBottom()) {
                return collapseGroup(groupPos);
            }
        }
        // Finds which child, if any, sits in the topmost visible row. Example: if the top row is
        // child 3 of the group being collapsed, cpos stays 3; if it is a header (child -1) or
        // belongs to another group, cpos becomes 0.
        long expPos = getExpandableListPosition(getFirstVisiblePosition());
        int cpos = getPackedPositionChild(expPos);
        int gpos = getPackedPositionGroup(expPos);
        if (cpos == -1 || gpos != groupPos) {
            cpos = 0;
        }
        adapter.collapseGroupAnimated(groupPos, cpos);
        adapter.notifyDataSetChanged();
        // This path never calls collapseGroup, so the result is the list's expanded state right
        // after the adapter call and the data refresh.
        return isGroupExpanded(groupPos);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The adapter is installed before the type check, so a wrong type is already set on the
        // list when the ClassCastException is thrown.
        super.setAdapter(adapter);
        if (!(adapter instanceof AnimatedExpandableAdapter)) {
            throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");
        }
        this.adapter = (AnimatedExpandableAdapter) adapter;
        this.adapter.setListView(this);
    }
}
