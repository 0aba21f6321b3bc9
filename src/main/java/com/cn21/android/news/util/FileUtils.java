/*
 * Measures and deletes the app's cache storage. getTotalCacheSize adds up the image, HTTP cache,
 * APK and private database directories through the recursive getFolderSize and getFileSize, then
 * turns the byte total into megabytes with at most two decimals. clearAllCache removes files under
 * the storage root and HTTP cache via deleteFile, which empties a directory with
 * deleteFolderContents before deleting the directory itself, then clears database tables,
 * preference caches and user lists. readAssetFile reads an asset into one string on its own.
 */
package com.cn21.android.news.util;

import android.content.Context;

import com.net.cache.CacheDirs;
import com.cn21.android.news.database.DBAccessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 获取指定文件大小
     * @param file
     * @return
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // available() on a freshly opened file stream gives the file length; a missing
                // file or a read failure leaves 0.
                size = fis.available();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            AppLog.debug("FileUtil", "get file size:file not exist!");
        }
        return size;
    }

    /**
     * 获取总缓存大小
     * @param context
     * @return
     */
    public static String getTotalCacheSize(Context context) {
        Long cacheSize = (long) 0;
        File imageCacheFolder = AppStorage.getImageDir();
        cacheSize = cacheSize + getFolderSize(imageCacheFolder);
        File httpCacheFolder = CacheDirs.getCacheDir(context);
        cacheSize = cacheSize + getFolderSize(httpCacheFolder);
        File apkCacheFolder = AppStorage.getApkDir();
        cacheSize = cacheSize + getFolderSize(apkCacheFolder);
        File database = context.getDir("database", Context.MODE_PRIVATE);
        cacheSize = cacheSize + getFolderSize(database);

        double temp = (double) (cacheSize);
        //保留两位小数
        double cacheSizeF = (int)(temp/(1024*1024)) + (int) Math.rint((temp/(1024*1024)-(int)(temp/(1024*1024)))*100)/100.0;

        BigDecimal bigD = new BigDecimal(cacheSizeF);
        cacheSizeF = bigD.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Concatenating a double drops trailing zeros, so the result reads 5.5 rather than 5.50,
        // and 0 bytes reads 0.0.
        return cacheSizeF + "";
    }

    public static String readAssetFile(Context context, String name) {
        String res = "";
        BufferedReader bufReader = null;
        try{
            InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(name) );
            bufReader = new BufferedReader(inputReader);
            String line = "";
            // Lines are joined with no separator, so line breaks are lost; on failure the text
            // read so far, possibly empty, is returned.
            while((line = bufReader.readLine()) != null)
                res += line;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    public static void deleteFile(String filePath) {
        try {
            // Contents go first because File.delete removes a directory only when it is empty; for
            // a plain file the contents step returns false and the file is deleted directly.
            deleteFolderContents(filePath);
            filePath = filePath.toString();
            File myDelFile = new File(filePath);
            myDelFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取目录大小
     * @param file
     * @return
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // Directories are summed recursively; anything else, including a missing path, goes to
        // getFileSize, which returns 0 when the file does not exist.
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + getFileSize(aFileList);
                }
            }
        } else {
            size = size + getFileSize(file);
        }
        return size;
    }

    /**
     * 清空所有缓存
     */
    public static void clearAllCache(Context context) {
        deleteFile(AppStorage.getRootDir().getAbsolutePath());
        deleteFile(CacheDirs.getCacheDir(context).getAbsolutePath());
        DBAccessor.clearAllTables();
        AppUtils.clearCachedData();
        UserInfo.clearLists();
    }

    public static boolean deleteFolderContents(String path) {
        // Returns true only when at least one subdirectory was removed; a missing path or a plain
        // file returns false untouched, and deleted plain files do not set the flag.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The separator is added only when the path lacks a trailing one, so both dir and dir/
            // resolve children correctly.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteFolderContents(path + "/" + tempList[i]);
                deleteFile(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }
}
