/*
 * A timer task scheduled by focusEditor that toggles the soft keyboard for the title editor's
 * window, but only when the input method manager reports it is active.
 */
package com.cn21.android.news.activity;

import java.util.TimerTask;

class PublishTitleKeyboardTask extends TimerTask {
   final PublishTitleEditActivity activity;
   
   PublishTitleKeyboardTask(PublishTitleEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(this.activity.inputMethodManager.isActive()) {
         this.activity.inputMethodManager.toggleSoftInputFromWindow(this.activity.titleEdit.getWindowToken(), 0, 2);
      }

   }
}
