/*
 * Opens the article that a message refers to when its referenced-content text is tapped, reading
 * the MessageEntity that MessageAdapter stored as that view's tag and starting one of two detail
 * screens with the adapter's context.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.ArticleDetailActivity;
import com.cn21.android.news.activity.ArticleDetailUrlActivity;
import com.cn21.android.news.model.MessageEntity;

class MessageArticleClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    MessageArticleClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        try {
            MessageEntity entity = (MessageEntity) v.getTag();
            // refType 1 opens ArticleDetailUrlActivity; any other value opens
            // ArticleDetailActivity, both given refId.
            if (entity.refType == 1) {
                ArticleDetailUrlActivity.startArticleDetail(adapter.context, entity.refId);
            } else {
                ArticleDetailActivity.start(adapter.context, entity.refId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
