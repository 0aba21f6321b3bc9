/*
 * Opens the search screen from the Discover tab's title bar button, after passing the click to
 * UiEventCollector.
 */
package com.cn21.android.news.publish;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.SearchActivity;
import com.cn21.android.news.util.IntentUtil;

class SearchClickListener implements View.OnClickListener {
    final DiscoverFragment fragment;

    SearchClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        IntentUtil.startActivity(fragment.getActivity(), SearchActivity.class);
    }
}
