package com.cyrovio.ads.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cyrovio.ads.log.FileLogger;

import java.io.File;
import java.io.FileInputStream;

/**
 * Process-wide bitmap cache: an LRU in memory sized from the device memory class, plus reads from
 * the ads disk cache folder.
 */
public final class BitmapCache
{
    private static BitmapCache instance = null;
    /**
     * Memory caching object, LruCache to keep a reference to the infrequently-used objects are
     * garbage collected
     */
    private LruCache<String, Bitmap> memoryCache;
    private Context context;

    private BitmapCache(Context context)
    {
        // Only the context from the first getInstance call is kept; contexts passed in later calls
        // are ignored.
        this.context = context;
    }

    /**
     * Get an object from memory cache
     * 
     * @param cacheKey bitmap cache name
     * @return Bitmap
     */
    private Bitmap getBitmapFromMemory(String cacheKey)
    {
        Bitmap bitmap = null;
        // A null key returns null without calling LruCache.get, which rejects null keys.
        if (cacheKey != null)
        {
            FileLogger.log("从内存缓存获取bitmap");
            bitmap = this.memoryCache.get(cacheKey);
        }
        return bitmap;
    }

    /**
     * Obtain object from the disk cache
     * 
     * @param cacheKey Cache name
     * @return Bitmap
     */
    private Bitmap loadFromDisk(String cacheKey)
    {
        Bitmap result = null;
        try
        {
            File cache = new File(SystemUtils.getDiskCacheDir(this.context,
                    AdUtil.AD_DISK_CACHE_DIR), cacheKey);
            // A missing file gives null. Any exception while opening or decoding is logged and
            // also gives null.
            if (cache.exists())
            {
                FileInputStream in = new FileInputStream(cache);
                try
                {
                    result = BitmapFactoryInstrumentation.decodeStream(in);
                }
                finally
                {
                    in.close();
                }
            }
        }
        catch (Exception e)
        {
            FileLogger.log("get from disk cache error:" + e.getMessage());
        }
        return result;
    }

    /**
     * add object to Mem cache
     * 
     * @param cacheKey bitmap cache name
     * @param bitmap bitmap
     */
    private void putToMemory(String cacheKey, Bitmap bitmap)
    {
        if (cacheKey == null) return;
        FileLogger.log("添加bitmap到内存缓存");
        memoryCache.put(cacheKey, bitmap);
    }

    /**
     * Initiate the object to the memory cache
     */
    private void initMemoryCache()
    {
        FileLogger.log("初始化内存缓存");
        ActivityManager am = (ActivityManager) this.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        // One eighth of the app memory class, in bytes: a class of 64 gives 1024*1024*64/8 =
        // 8,388,608. The multiplication is done in int before the division, so memClass must stay
        // below 2048.
        int cacheSize = 1024 * 1024 * memClass / 8;
        this.memoryCache = new LruCache<String, Bitmap>(cacheSize)
        {
            /**
             * A bitmap ram space area calculated
             */
            private int measureBitmap(Bitmap bitmap)
            {
                // Bytes per row times rows, so size is counted in bytes like the max size. A
                // 100x50 ARGB_8888 bitmap counts 400*50 = 20,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected int sizeOf(String key, Bitmap value)
            {
                return measureBitmap(value);
            }
        };
    }

    /**
     * Create a singleton
     * 
     * @return BitmapCache
     */
    public static BitmapCache getInstance(Context context)
    {
        // The instance is created and its memory cache sized on the first call only.
        if (instance == null)
        {
            instance = new BitmapCache(context);
            instance.initMemoryCache();
        }

        return instance;
    }

    /**
     * Get version number
     */
    private static int getVersionCode(Context context)
    {
        // Falls back to 1 when the package cannot be found.
        int currentVersion = 1;
        try
        {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            currentVersion = 1;
        }
        return currentVersion;
    }

    /**
     * Get an object from memory cache
     * 
     * @param cacheKey bitmap cache name
     * @return Bitmap
     */
    public final Bitmap getFromMemory(String cacheKey)
    {
        Bitmap bitmap = null;
        if (cacheKey != null)
        {
            FileLogger.log("从内存缓存获取bitmap");
            bitmap = this.memoryCache.get(cacheKey);
        }
        return bitmap;
    }

    /**
     * add object to Mem cache
     * 
     * @param cacheKey bitmap cache name
     * @param bitmap bitmap
     */
    public final void putBitmap(String cacheKey, Bitmap bitmap)
    {
        // A null key is skipped. LruCache.put also throws on a null bitmap, so callers must pass
        // one.
        if (cacheKey != null)
        {
            FileLogger.log("添加bitmap到内存缓存");
            this.memoryCache.put(cacheKey, bitmap);
        }
    }
}
