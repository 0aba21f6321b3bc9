/*
 * Click handler for the optional update dialog's upgrade button. It dismisses the dialog, shows a
 * long "start download" toast, and starts an ApkDownloadTask for the offered version. The
 * instanceof test picks between the task's own execute and the instrumentation helper's execute
 * with the same empty argument array. This dialog also has a cancel button, so the handler runs
 * only when the user accepts.
 */
package com.cn21.android.news.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cn21.android.news.model.VersionInfoEntity;
import com.lhbg.qlyxqta.upsk.R;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final VersionInfoEntity entity;

    UpgradeClickListener(Activity activity, VersionInfoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        Toast.makeText(activity,
                activity.getResources().getString(R.string.upgrade_start_download),
                Toast.LENGTH_LONG).show();
        ApkDownloadTask downloadTask = new ApkDownloadTask(activity, entity);
        // Empty argument array: the task reads the activity and version from its constructor.
        String[] params = new String[0];
        if (!(downloadTask instanceof AsyncTask)) {
            downloadTask.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) downloadTask, params);
        }
    }
}
