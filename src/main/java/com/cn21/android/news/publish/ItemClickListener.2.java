package com.cn21.android.news.publish;

import android.view.View;

import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.news.reader.app.R;

class ItemClickListener implements ItemClickListener2 {
    final BaseListFragment owner;

    ItemClickListener(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The view tag must be an Integer; a null tag or any other type throws here. States 1 and
        // 3 retry the failed load.
        switch ((int) view.getTag()) {
            case 1:    //网络开小差，无网络
            case 3:
                if (!NetworkUtils.isNetworkAvailable(owner.context)) {
                    owner.showMessage(owner.getString(R.string.net_not_available));
                } else if (owner.loading) {
                    owner.showMessage("请稍后重试");
                } else {
                    // The footer is reset to state 0 before the retry request is sent.
                    owner.adapter.setFooterState(0);
                    if (owner.page == 1) {
                        owner.refreshData();
                    } else {
                        owner.loadNextPage();
                    }
                }
                break;
            default:
                break;
        }
    }
}
