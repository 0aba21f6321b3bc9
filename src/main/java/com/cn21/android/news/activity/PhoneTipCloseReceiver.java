/*
 * Finishes the owning PhoneTipActivity when it receives the "verify_close_broadcast" action; any
 * other action delivered to it is ignored.
 */
package com.cn21.android.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneTipCloseReceiver extends BroadcastReceiver {
   final PhoneTipActivity activity;
   
   PhoneTipCloseReceiver(PhoneTipActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if("verify_close_broadcast".equals(intent.getAction())) {
         this.activity.finish();
      }

   }
}
