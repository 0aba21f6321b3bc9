/*
 * Posted when the server flags an update but its version code is not above the installed one;
 * shows the "already latest" dialog.
 */
package com.cn21.android.news.util;

 class ShowNoUpdateTask implements Runnable {

    final VersionCheckCallback callback;

    ShowNoUpdateTask(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUpdater.showLatestVersionDialog(callback.activity);
    }
}
