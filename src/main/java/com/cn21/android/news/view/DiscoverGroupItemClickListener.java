/*
 * Opens the article list of a tapped group, taking the group from the clicked view's tag and the
 * context from the adapter's DiscoverGroupView. Any failure, such as a missing tag or a tag of the
 * wrong type, is caught and only printed.
 */
package com.cn21.android.news.view;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.GroupArticleActivity;
import com.cn21.android.news.model.ArticleGroupEntity;

class DiscoverGroupItemClickListener implements View.OnClickListener {
    final DiscoverGroupAdapter adapter;

    DiscoverGroupItemClickListener(DiscoverGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        try {
            ArticleGroupEntity tag = (ArticleGroupEntity) v.getTag();
            GroupArticleActivity.start(adapter.groupView.context, tag.groupId, tag.groupName, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
