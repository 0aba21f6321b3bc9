package com.cn21.android.news.util;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders: images and downloaded apks under one root. The root is the external
 * files dir, or the internal files dir when there is no external storage. Each folder is created
 * when it is asked for.
 */
public class AppStorage {

    private static Context appContext;

    /**
     * Must run before any of the getters, which read the context stored here.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static File getRootDir() {
        File base = appContext.getExternalFilesDir(null);
        if (base == null) {
            base = appContext.getFilesDir();
        }
        return ensureDir(base);
    }

    public static File getImageDir() {
        return ensureDir(new File(getRootDir(), "image"));
    }

    public static File getApkDir() {
        return ensureDir(new File(getRootDir(), "apk"));
    }

    private static File ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
