/*
 * Toolbar callbacks for the group picker, where only the left button acts: it clears any selection
 * and finishes, so the caller gets result 1 without a group.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.view.ToolBarClickListener;

class PublishTypeToolBarListener implements ToolBarClickListener {
   final PublishTypeSelectActivity activity;
   
   PublishTypeToolBarListener(PublishTypeSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLeftClick() {
      this.activity.hasSelection = false;
      this.activity.finishWithResult();
   }

   @Override
   public void onRightIconClick() {
   }

   @Override
   public void onRightTextClick() {
   }
}
