package com.cn21.android.news.activity;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;

class PhoneTipActivity$1 implements View.OnClickListener {
   final PhoneTipActivity activity;
   
   PhoneTipActivity$1(PhoneTipActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      UiEventCollector.callOnClick(view);
      // Passes verifyFrom on so the input page gets the same entry point. context was set in
      // onCreate.
      PhoneInputActivity.start(this.activity.context, this.activity.verifyFrom);
   }
}
