/*
 * Handles clicks in PublishUnloginFragment's prompt dialog. The enter button opens the login
 * screen from the fragment's host activity, the cancel button closes the publish activity without
 * a result, and clicks on any other view do nothing.
 */
package com.cn21.android.news.publish;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.PublishDetailActivity;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.news.client.app.R;

class DialogClickListener implements View.OnClickListener {

    final PublishUnloginFragment host;

    DialogClickListener(PublishUnloginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the UI event collector before the switch, so it is recorded
        // whichever branch runs.
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.dialog_enter:
                ThirdPartyLogin.startLoginActivity(host.hostActivity, 0, true);
                break;
            case R.id.dialog_cancel:
                ((PublishDetailActivity) host.hostActivity).finishWithAnim(false);
                break;
            default:
                break;
        }
    }
}
