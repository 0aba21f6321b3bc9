/*
 * Receives a tap on an interest item with its group, list index and mode.
 */
package com.cn21.android.news.view;

import com.cn21.android.news.model.GroupListEntity;

public interface OnInterestClickListener {

        public void onInterestClick(GroupListEntity.GroupEntity data, int index, boolean selectable);

}
