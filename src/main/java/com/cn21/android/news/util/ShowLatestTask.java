/*
 * UI-thread task posted when the server says there is no update and progress was shown; shows the
 * "already latest" dialog.
 */
package com.cn21.android.news.util;

 class ShowLatestTask implements Runnable {

    final VersionCheckCallback callback;

    ShowLatestTask(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUpdater.showLatestVersionDialog(callback.activity);
    }
}
