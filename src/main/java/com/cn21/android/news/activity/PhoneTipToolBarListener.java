/*
 * Toolbar callbacks for PhoneTipActivity, where only the left button acts. Like onBackPressed, it
 * records the per-user "skip_" preference when the mode is 1, then calls closePage.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarClickListener;

class PhoneTipToolBarListener implements ToolBarClickListener {
   final PhoneTipActivity activity;
   
   PhoneTipToolBarListener(PhoneTipActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLeftClick() {
      if(this.activity.verifyFrom == 1) {
         PrefUtils.setBoolean("skip_" + UserInfo.getOpenId(), true);
      }

      this.activity.closePage();
   }

   @Override
   public void onRightIconClick() {
   }

   @Override
   public void onRightTextClick() {
   }
}
