/*
 * UI-thread task that closes the shared progress dialog once a successful status response arrives.
 */
package com.cn21.android.news.util;

 class DismissProgressTask implements Runnable {

    final VersionCheckCallback callback;

    DismissProgressTask(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // These checks skip the case where no progress dialog was ever created, and the case where
        // the user already cancelled it.
        if (!callback.activity.isFinishing()
                && AppUpdater.progressDialog != null
                && AppUpdater.progressDialog.isShowing()) {
            AppUpdater.progressDialog.dismiss();
        }
    }
}
