/*
 * Retry handler for the picker's error view: with no network it only shows a toast, otherwise it
 * asks the presenter to refresh the group list.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.view.RefreshListener;
import com.lhbg.qlyxqta.upsk.R;

class PublishTypeRetryListener implements RefreshListener {
   final PublishTypeSelectActivity activity;
   
   PublishTypeRetryListener(PublishTypeSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefresh() {
      if(!NetworkUtils.isNetworkAvailable(this.activity)) {
         this.activity.showToast(this.activity.getString(R.string.net_not_available));
      } else {
         this.activity.presenter.refresh();
      }

   }
}
