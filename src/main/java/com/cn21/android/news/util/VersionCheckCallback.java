/*
 * Handles the reply to the combined status request from queryVersionInfo. On a successful body it
 * stores revenue, hot threshold, ad user tags, unread count and activity flag, and sends two
 * broadcasts. It then compares the server version code with the installed one to choose which
 * UI-thread task to post. showProgress decides what the user sees: the progress dialog is closed,
 * and "latest" and failure results are shown, only when it is true. A newer version is offered in
 * either case.
 */
package com.cn21.android.news.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cn21.android.news.model.CheckStatusEntity;
import com.cn21.android.news.model.VersionInfoEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class VersionCheckCallback implements Callback<CheckStatusEntity> {
    final Activity activity;
    final boolean showProgress;

    VersionCheckCallback(Activity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    public void handleResponse(CheckStatusEntity response, Response httpResponse) {
        // Logs the HTTP reason phrase before the body is inspected.
        Log.d(AppUpdater.TAG, httpResponse.getReason());
        if (response != null && response.succeed()) {
            UserInfo.setRevenueDayLast(response.lastRevenue);
            UserInfo.setLastRevenueDay(response.lastRevenueDay);
            ArticleUtils.setHotThreshold(response.hotThreshold);

            // A null or empty list leaves the previously stored tag string untouched.
            if (response.groups != null && response.groups.size() > 0) {
                String userTags = "";
                for (Integer i : response.groups) {
                    userTags += i + ",";
                }
                // The loop yields e.g. "3,7,12," from [3, 7, 12]; dropping the last character
                // stores "3,7,12".
                PrefUtils.setString("KEY_AD_USER_TAG", userTags.substring(0, userTags.length() - 1));
            }

            // The count is stored even when it is 0, so an old count is overwritten; the broadcast
            // is sent only for a positive count.
            PrefUtils.setInt("key_msg_amount", response.unreadCount);
            if (response.unreadCount > 0) {
                Intent iMyMsgReceiver = new Intent();
                iMyMsgReceiver.putExtra("my_msg_account", response.unreadCount);
                iMyMsgReceiver.setAction("com.cn21.breaking.news.messageunreadcount");
                activity.sendBroadcast(iMyMsgReceiver);
            }

            PrefUtils.setInt("has_activity", response.hasActivity);
            // Sent on every successful response whatever hasActivity is; receivers can read the
            // stored "has_activity" value.
            Intent iActivityBroadcast = new Intent();
            iActivityBroadcast.setAction("com.cn21.breaking.news.activity.broadcast");
            activity.sendBroadcast(iActivityBroadcast);

            // The installed versionCode is read from the package manager and compared with the
            // server's code below.
            PackageInfo pinfo = null;
            try {
                pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            int localCode = pinfo.versionCode;

            if (showProgress) {
                // Posted before any result task, so the UI thread closes the progress dialog
                // before the result dialog appears.
                activity.runOnUiThread(new DismissProgressTask(this));
            }
            VersionInfoEntity newVersion = response.newVersion;
            if (newVersion != null) {
                // key_is_need_update mirrors the server flag, while has_new_version is true only
                // when the server code exceeds the local one.
                PrefUtils.setBoolean("key_is_need_update", newVersion.hasUpdate);
                if (newVersion.hasUpdate) {
                    int newCode = newVersion.versionCode;
                    PrefUtils.setInt("new_version_code", newCode);
                    // Example: with local code 40, server 41 posts the update dialog. Server 40 or
                    // lower stores false and shows "latest" only with showProgress.
                    if (newCode > localCode) {
                        PrefUtils.setBoolean("has_new_version", true);
                        activity.runOnUiThread(new ShowUpdateDialogTask(this, newVersion));
                    } else {
                        PrefUtils.setBoolean("has_new_version", false);
                        if (showProgress) {
                            activity.runOnUiThread(new ShowNoUpdateTask(this));
                        }
                    }
                } else {
                    if (showProgress) {
                        activity.runOnUiThread(new ShowLatestTask(this));
                    }
                    PrefUtils.setBoolean("has_new_version", false);
                }
            } else {
                // Without version info, none of the version preferences are changed.
                if (showProgress) {
                    activity.runOnUiThread(new ShowNoVersionInfoTask(this));
                }
            }
        } else {
            // An empty or non-success body leaves all stored values as they were.
            if (showProgress) {
                activity.runOnUiThread(new FetchFailedToastTask(this));
            }
        }
    }

    @Override
    public void success(CheckStatusEntity authEntity, Response response) {
        handleResponse(authEntity, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Transport failures are reported only to visible checks; silent checks ignore them.
        if (showProgress) {
            activity.runOnUiThread(new FailureToastTask(this));
        }
    }
}
