/*
 * Same steps as FailureToastTask, but posted when the server replies with an empty or non-success
 * body rather than failing at transport level.
 */
package com.cn21.android.news.util;

import android.widget.Toast;

 class FetchFailedToastTask implements Runnable {

    final VersionCheckCallback callback;

    FetchFailedToastTask(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.activity.isFinishing() && AppUpdater.progressDialog != null && AppUpdater.progressDialog.isShowing()) {
            AppUpdater.progressDialog.dismiss();
        }
        Toast.makeText(callback.activity, "获取数据失败", Toast.LENGTH_SHORT).show();
    }

}
