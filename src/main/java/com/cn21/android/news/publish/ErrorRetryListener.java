/*
 * Retry handler for the error page: offline it only shows a toast; otherwise it switches to the
 * loading state and calls the fragment's refresh, which restarts from page 1 when a user is logged
 * in.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.view.OnErrorListener;
import com.cn21.android.news.view.CommonStateView;
import com.lhbg.qlyxqta.upsk.R;

class ErrorRetryListener implements OnErrorListener
{
    final MyMessageFragment outerFragment;

    ErrorRetryListener(MyMessageFragment fragment)
    {
        super();

        this.outerFragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        if (!NetworkUtils.isNetworkAvailable(outerFragment.context))
            outerFragment.showToast(outerFragment.getString(R.string.net_not_available));
        else
        {
            outerFragment.stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
            outerFragment.refresh();
        }
    }
}
