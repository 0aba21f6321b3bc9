/*
 * Shows the "checking" progress dialog on the UI thread and stores it in AppUpdater.progressDialog
 * so later tasks can dismiss it.
 */
package com.cn21.android.news.util;

import android.app.ProgressDialog;

import com.lhbg.qlyxqta.upsk.R;

final class ShowProgressTask implements Runnable {
    final CheckUpdateThread thread;

    ShowProgressTask(CheckUpdateThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Null title, indeterminate, and cancelable, so the user can close it before the response
        // arrives.
        AppUpdater.progressDialog = ProgressDialog.show(thread.activity, null, thread.activity.getResources().getString(R.string.upgrade_checking), true, true);
    }
}
