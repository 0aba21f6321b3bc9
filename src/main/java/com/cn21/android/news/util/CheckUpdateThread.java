/*
 * Background thread that starts one version check. It posts the progress dialog to the UI thread
 * when asked, then sends the request. Any exception thrown while posting or sending is logged at
 * debug level and dropped.
 */
package com.cn21.android.news.util;

import android.app.Activity;
import android.util.Log;

final class CheckUpdateThread extends Thread {
    final boolean showProgress;
    final Activity activity;

    CheckUpdateThread(boolean showProgress, Activity activity) {
        this.showProgress = showProgress;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (showProgress) {
                // Posted rather than run here because the dialog must be created on the UI thread.
                // The request may leave before the dialog appears.
                activity.runOnUiThread(new ShowProgressTask(this));
            }
            AppUpdater.queryVersionInfo(activity, showProgress);
        } catch (Exception e) {
            Log.d(AppUpdater.TAG, " " + e.getMessage());
        }
    }
}
