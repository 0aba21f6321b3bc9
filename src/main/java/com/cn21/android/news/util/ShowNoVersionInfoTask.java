/*
 * Posted when a successful response carries no version info at all; shows the "already latest"
 * dialog.
 */
package com.cn21.android.news.util;

 class ShowNoVersionInfoTask implements Runnable {

    final VersionCheckCallback callback;

    ShowNoVersionInfoTask(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUpdater.showLatestVersionDialog(callback.activity);
    }
}
