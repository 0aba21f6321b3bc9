/*
 * Runs the in-app version check, shows its result dialogs, and posts the APK download
 * notification. startUpdateCheck starts a CheckUpdateThread. That thread may post a progress
 * dialog to the UI thread, then calls queryVersionInfo, which sends one signed status request. The
 * request's VersionCheckCallback posts UI tasks that end in showUpdateDialog. The static
 * progressDialog is state shared across these classes: ShowProgressTask sets it, and the dismiss
 * and toast tasks close it. showDownloadProgress stands apart and turns a download percentage into
 * a notification.
 */
package com.cn21.android.news.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.model.VersionInfoEntity;
import com.lhbg.qlyxqta.upsk.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUpdater {
    /**
     * Log tag also used by CheckUpdateThread and VersionCheckCallback.
     */
    static final String TAG = AppUpdater.class.getSimpleName();

    /**
     * Set only when a check runs with showProgress true, so it stays null until then. After
     * dismissal it still holds the old dialog, which is why readers test both null and isShowing
     * before dismissing.
     */
    static ProgressDialog progressDialog;

    /**
     * Silent check with no progress dialog. VersionCheckCallback then skips the "latest" and
     * failure feedback, and only a newer version produces a dialog.
     */
    public static void checkUpdate(Activity activity) {
        startUpdateCheck(activity, false);
    }

    /**
     * Builds one of three dialogs. With showUpdate and non-null info, updateType 1 gives a
     * non-cancelable dialog whose single button starts the download. Any other type adds a cancel
     * button. Otherwise it builds an "already latest" dialog with a confirm button. Nothing is
     * shown while the activity is finishing, so no dialog is attached to an activity that is going
     * away.
     */
    private static void showUpdateDialog(Activity activity, VersionInfoEntity updateInfo, boolean showUpdate) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
            if (showUpdate && updateInfo != null) {
                if (updateInfo.updateType == 1) {
                    //forced update
                    builder.setMessage(updateInfo.updateDecription)
                            .setCancelable(false)
                            .setTitle(updateInfo.versionName)
                            .setPositiveButton(activity.getResources().getString(R.string.upgrade), new ForceUpgradeClickListener(activity, updateInfo))
                            .setOnKeyListener(new BackKeyListener(activity));//back key dismisses the dialog and finishes the activity
                } else {
                    //non-forced update
                    builder.setMessage(updateInfo.updateDecription)
                            .setTitle(updateInfo.versionName)
                            .setPositiveButton(activity.getResources().getString(R.string.upgrade), new UpgradeClickListener(activity, updateInfo))
                            .setNegativeButton(activity.getResources().getString(R.string.common_cancel), new CancelClickListener());
                }
            } else {
                // The message is empty, so only the "latest" title text appears.
                builder.setMessage("").setTitle(activity.getResources().getString(R.string.upgrade_is_lastest))
                        .setPositiveButton(activity.getResources().getString(R.string.common_sure), new SureClickListener());
            }
            AlertDialog dlg = builder.create();
            dlg.show();
        }
    }

    /**
     * Check current client's version
     *
     * @param activity     the activity that shows the dialogs
     * @param showProgress whether a progress dialog and the result dialogs are shown while checking
     */
    public static void startUpdateCheck(final Activity activity, final boolean showProgress) {
        // The thread only sends the request; the result arrives later through
        // VersionCheckCallback.
        new CheckUpdateThread(showProgress, activity).start();
    }


    /**
     * Posts notification id 1012 with auto-cancel, so tapping it clears it. Each call replaces the
     * previous one instead of stacking, and the text reads like "<downloading> 42 %".
     */
    public static void showDownloadProgress(Context context, int downloadProgress, File downloadFile) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = context.getApplicationInfo().icon;
        notification.when = System.currentTimeMillis();
        // Only exactly 100 counts as finished: that case opens the package installer on tap. Any
        // other value, including anything above 100, shows progress text with no tap action.
        if (downloadProgress == 100) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.upgrade_click_package), pendingIntent);
        } else {
            notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.upgrade_downloading) + "" + downloadProgress + " %", null);
        }
        notificationManager.notify(1012, notification);
    }

    /**
     * Passes showUpdate true; whether the dialog is forced depends on info.updateType, not on this
     * method.
     */
    static void showForcedUpdateDialog(final Activity activity, final VersionInfoEntity info) {
        showUpdateDialog(activity, info, true);
    }

    static void showLatestVersionDialog(final Activity activity) {
        showUpdateDialog(activity, null, false);
    }


    /**
     * One request asks for several status kinds at once: message, newVersion, "activity:2" and
     * groups. VersionCheckCallback handles all of them from the same response.
     */
    static void queryVersionInfo(Activity activity, boolean showProgress) {
        NewsApi service = ServiceFactory.createService(activity, NewsApi.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        params.put("deviceId", AppUtils.getDeviceId(activity));
        params.put("reqTypes", "message,newVersion,activity:2,groups");

        // The plain parameters are turned into signed ones by RequestParams before sending.
        Map<String, String> signedParams = RequestParams.buildRequestParams(activity, params);
        service.checkStatus(signedParams, new VersionCheckCallback(activity, showProgress));
    }
}
