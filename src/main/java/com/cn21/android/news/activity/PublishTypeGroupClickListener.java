/*
 * Handles a tap on a group in the picker. It marks that a selection exists and takes the group at
 * the tapped adapter position from the activity's groups list. It then copies the activity's
 * needPublish flag onto that group and finishes with the result.
 */
package com.cn21.android.news.activity;

import android.view.View;

import com.cn21.android.news.model.GroupEntity;
import com.cn21.android.news.view.adapter.OnGroupClickListener;

class PublishTypeGroupClickListener implements OnGroupClickListener {
   final PublishTypeSelectActivity activity;
   
   PublishTypeGroupClickListener(PublishTypeSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onGroupClick(View view, int position) {
      this.activity.hasSelection = true;
      this.activity.selectedGroup = this.activity.groups.get(position);
      this.activity.selectedGroup.isNeedPublish = this.activity.needPublish;
      this.activity.finishWithResult();
   }
}
