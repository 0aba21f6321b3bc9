package com.cn21.android.news.net;

import android.os.AsyncTask;

import com.cn21.android.news.model.ImageListEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.JsonUtils;

/**
 * Uploads one or two pictures through ImageUploader.uploadPicture in the background and hands the
 * answer to the UploadCallback on the main thread. On success the code is 0 and the urls follow
 * in file order (the second is null for a single picture); otherwise the code is -1 and the
 * server's msg comes second.
 */
public class UploadTask extends AsyncTask<String, Void, String> {
    private static final String TAG = UploadTask.class.getSimpleName();

    private final String fileName;
    private final String logoFileName;
    private final UploadCallback callback;

    public UploadTask(String fileName, String logoFileName, UploadCallback callback) {
        this.fileName = fileName;
        this.logoFileName = logoFileName;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        return ImageUploader.uploadPicture(fileName, logoFileName);
    }

    @Override
    protected void onPostExecute(String result) {
        ImageListEntity entity = JsonUtils.fromJson(result, ImageListEntity.class);
        if (entity != null && entity.succeed() && entity.list != null && entity.list.size() > 0) {
            String second = entity.list.size() > 1 ? entity.list.get(1).url : null;
            callback.onUploadResult(0, entity.list.get(0).url, second);
        } else {
            AppLog.debug(TAG, "upload failed : " + result);
            callback.onUploadResult(-1, entity != null ? entity.msg : null, null);
        }
    }
}
