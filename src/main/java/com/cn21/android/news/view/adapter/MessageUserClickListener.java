/*
 * Opens a user's profile when an avatar is tapped: the openid that MessageAdapter stored on the
 * avatar under R.id.user_img_tag is read back and passed to UserInfoActivity.start with the
 * adapter's context.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.UserInfoActivity;
import com.lhbg.qlyxqta.upsk.R;

class MessageUserClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    MessageUserClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        try {
            // A tag that is not a String throws ClassCastException, which is printed and swallowed
            // below; an absent tag gives null, which is passed on as is.
            String openid = (String) v.getTag(R.id.user_img_tag);
            UserInfoActivity.start(adapter.context, openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
