/*
 * UI-thread task that offers a newer version. It is posted even for silent checks, and updateType
 * decides inside showUpdateDialog whether the offer is forced.
 */
package com.cn21.android.news.util;

import com.cn21.android.news.model.VersionInfoEntity;

 class ShowUpdateDialogTask implements Runnable {

    final VersionCheckCallback callback;
    final VersionInfoEntity entity;

    ShowUpdateDialogTask(VersionCheckCallback callback, VersionInfoEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        AppUpdater.showForcedUpdateDialog(callback.activity, entity);
    }
}
