/*
 * Handles the interest guide's toolbar: the left button records a preference flag, and the right
 * text submits the selected groups.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.view.ToolBarClickListener;
import com.lhbg.qlyxqta.upsk.R;

class GuideToolBarClickListener implements ToolBarClickListener {
    final GuideStats guideStats;

    GuideToolBarClickListener(GuideStats guideStats) {
        this.guideStats = guideStats;
    }

    @Override
    public void onLeftClick() {
        PrefUtils.setBoolean("isOpenInterest", true);
    }

    @Override
    public void onRightTextClick() {
        // The network is checked first, so an offline tap only shows a toast; with no groups
        // selected, the tap does nothing.
        if (!NetworkUtils.isNetworkAvailable(guideStats.context)) {
            ToastUtil.showToast(guideStats.context, guideStats.getResources().getString(R.string.net_not_available));
            return;
        }
        if (guideStats.selectedGroupIds.size() > 0) {
            guideStats.submitInterests();
        }
    }

    @Override
    public void onRightIconClick() {
    }
}
