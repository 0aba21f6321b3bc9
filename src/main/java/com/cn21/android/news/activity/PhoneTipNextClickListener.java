/*
 * Handles the next button: reports the click to UiEventCollector, then opens PhoneInputActivity
 * with the activity's context and its verifyFrom mode passed through unchanged.
 */
package com.cn21.android.news.activity;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;

class PhoneTipNextClickListener implements View.OnClickListener {
   final PhoneTipActivity activity;
   
   PhoneTipNextClickListener(PhoneTipActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      UiEventCollector.callOnClick(view);
      PhoneInputActivity.start(this.activity.context, this.activity.verifyFrom);
   }
}
