/*
 * Wires the title editor's toolbar: the left button closes without saving through cancel, the
 * right text saves the typed title through saveTitle, and the right icon does nothing.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.view.ToolBarClickListener;

class PublishTitleToolBarListener implements ToolBarClickListener {
   final PublishTitleEditActivity activity;
   
   PublishTitleToolBarListener(PublishTitleEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLeftClick() {
      this.activity.cancel();
   }

   @Override
   public void onRightIconClick() {
   }

   @Override
   public void onRightTextClick() {
      this.activity.saveTitle();
   }
}
