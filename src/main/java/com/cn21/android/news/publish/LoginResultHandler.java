/*
 * Handles the login screen's result for PublishUnloginFragment, and hides its dialog on back. Only
 * request code 200 with a non-null intent is examined, and login_state picks the outcome. A
 * missing state reads as -1 and falls to the default branch, which finishes the host activity.
 */
package com.cn21.android.news.publish;

import android.content.Intent;
import android.view.View;

import com.cn21.android.news.activity.ActivityResultHandler;
import com.cn21.android.news.util.AppLog;
import com.news.client.app.R;

class LoginResultHandler implements ActivityResultHandler {

    final PublishUnloginFragment host;

    LoginResultHandler(PublishUnloginFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && data != null) {
            int loginState = data.getIntExtra("login_state", -1);
            AppLog.info("TAG", "publishUnLoginFragment_result: " + loginState);
            switch (loginState) {
                case 3:
                    host.showMessage(host.getResources().getString(R.string.login_fail));
                    host.loginConfirmed = false;
                    // ReloadTask is posted to the fragment's handler, so the login dialog shows
                    // again on a later pass of the message queue, not inside this callback.
                    host.handler.post(new ReloadTask(host));
                    break;
                case 5:
                    host.showMessage(host.getResources().getString(R.string.login_fail));
                    host.loginConfirmed = false;
                    host.handler.post(new ReloadTask(host));
                    break;
                case 2:
                case 7:
                    break;
                // State 6 clears loginConfirmed and re-shows the dialog like 3 and 5, but without
                // the failure message.
                case 6:
                    host.loginConfirmed = false;
                    host.handler.post(new ReloadTask(host));
                    break;
                default:
                    host.hostActivity.finish();
                    break;
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (host.dialogLayout != null) {
            host.dialogLayout.setVisibility(View.GONE);
        }
        // Returning false leaves the back press unconsumed even after the dialog is hidden.
        return false;
    }
}
