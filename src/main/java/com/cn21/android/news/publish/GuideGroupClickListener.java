/*
 * Toggles a group in the interest guide's selection when its item is tapped, updating the
 * adapter's item view and the toolbar's right text from the selectedGroupIds shared in GuideStats.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.view.OnInterestClickListener;
import com.lhbg.qlyxqta.upsk.R;

class GuideGroupClickListener implements OnInterestClickListener {
    final GuideStats guideStats;

    GuideGroupClickListener(GuideStats guideStats) {
        this.guideStats = guideStats;
    }

    @Override
    public void onInterestClick(GroupListEntity.GroupEntity groupEntity, int position, boolean isChose) {
        // Ids are kept as strings, so each tap compares "" + groupId: an id already present is
        // removed, and an absent one is added.
        if (guideStats.selectedGroupIds.contains("" + groupEntity.groupId)) {
            guideStats.selectedGroupIds.remove("" + groupEntity.groupId);
            guideStats.groupAdapter.updateItem(groupEntity, position, isChose);
        } else {
            guideStats.selectedGroupIds.add("" + groupEntity.groupId);
            guideStats.groupAdapter.setItemPressView(position);
        }

        // The right text is white and clickable only while at least one group is selected;
        // deselecting the last one dims it and disables it.
        if (guideStats.selectedGroupIds.size() > 0) {
            guideStats.toolBar.setRightTxtColor(guideStats.getResources().getColor(R.color.white));
            guideStats.toolBar.setRightTxtClickable(true);
        } else {
            guideStats.toolBar.setRightTxtColor(guideStats.getResources().getColor(R.color.common_50_white));
            guideStats.toolBar.setRightTxtClickable(false);
        }
    }
}
