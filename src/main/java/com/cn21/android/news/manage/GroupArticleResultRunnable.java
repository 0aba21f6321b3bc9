/*
 * Main-thread step that passes the load task's result and page to its callback, and is skipped
 * when no callback was given.
 */
package com.cn21.android.news.manage;

class GroupArticleResultRunnable implements Runnable {
    final GroupArticleLoadTask owner;

    GroupArticleResultRunnable (GroupArticleLoadTask owner) {
        this.owner = owner;

    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onLoaded(owner.result, owner.page);
        }
    }
}
