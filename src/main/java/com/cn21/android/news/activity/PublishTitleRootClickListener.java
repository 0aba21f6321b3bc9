/*
 * A tap on the background of the title editor reports the click to UiEventCollector and hides the
 * soft keyboard through the tapped view's window token, when the input method manager is active.
 */
package com.cn21.android.news.activity;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;

class PublishTitleRootClickListener implements View.OnClickListener {
   final PublishTitleEditActivity activity;
   
   PublishTitleRootClickListener(PublishTitleEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      UiEventCollector.callOnClick(view);
      if(this.activity.inputMethodManager.isActive()) {
         this.activity.inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
      }

   }
}
