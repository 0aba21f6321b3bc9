/*
 * Re-shows the host fragment's login dialog. LoginResultHandler posts it for login states 3, 5 and
 * 6.
 */
package com.cn21.android.news.publish;

class ReloadTask implements Runnable {

    final PublishUnloginFragment host;

    ReloadTask(PublishUnloginFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.showLoginDialog();
    }
}
