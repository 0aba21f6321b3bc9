package com.cn21.android.news.util;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cn21.android.news.model.VersionInfoEntity;
import com.lhbg.qlyxqta.upsk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK (downUrl) into the APK folder. The progress notification
 * (AppUpdater.showDownloadProgress) follows each whole percent; at 100 it opens the installer.
 * A failed download shows a toast and leaves no partial file.
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, File> {
    private static final String TAG = ApkDownloadTask.class.getSimpleName();

    private final Activity activity;
    private final VersionInfoEntity entity;
    private File apkFile;

    public ApkDownloadTask(Activity activity, VersionInfoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    protected File doInBackground(String... params) {
        String name = Uri.parse(entity.downUrl).getLastPathSegment();
        apkFile = new File(AppStorage.getApkDir(), name == null ? entity.versionCode + ".apk" : name);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(entity.downUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppLog.error(TAG, "download: HTTP " + connection.getResponseCode());
                return null;
            }
            long total = connection.getContentLength();
            long done = 0;
            int shown = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != shown && progress < 100) {
                        shown = progress;
                        publishProgress(progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return apkFile;
        } catch (IOException e) {
            AppLog.error(TAG, "download: " + e.getMessage());
            apkFile.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        AppUpdater.showDownloadProgress(activity, values[0], apkFile);
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            AppUpdater.showDownloadProgress(activity, 100, file);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.upgrade_download_fail), Toast.LENGTH_LONG).show();
        }
    }
}
