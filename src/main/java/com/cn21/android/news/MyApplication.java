/*
 * Starts the app's shared services when the process launches and turns incoming push payloads into
 * system notifications. onCreate publishes the static instance, prepares storage, installs
 * CrashHandler, configures the image loader with a size-limited disk cache, builds the display
 * options, sets up push and finally creates the NewsApi service. Push setup registers the app and
 * binds PushMessageListener for incoming messages. It subscribes only when no openId has been
 * stored yet; PushSubscribeListener then stores the openId and posts it through apiService. Each
 * push payload goes through showPushNotification, which picks one of three target screens and
 * hands the resulting Intent to showNotification2.
 */
package com.cn21.android.news;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.cn21.android.news.activity.BrowserActivity;
import com.cn21.android.news.activity.ArticleDetailActivity;
import com.cn21.android.news.activity.ArticleDetailUrlActivity;
import com.cn21.android.news.activity.SpecialSubjectActivity;
import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.util.AppStorage;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.SubscribeStateStore;
import com.cn21.push.PushServiceManager;
import com.news.reader.app.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    protected static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Filled by initDisplayOptions during onCreate, so it is null before startup has run.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * Created last in onCreate. PushSubscribeListener calls submitOpenid on this field after a
     * successful subscribe.
     */
    NewsApi apiService;

    /**
     * Set at the start of onCreate. DatabaseHelper.getInstance reads it to get a Context, so the
     * database can't be opened before it is set.
     */
    public static MyApplication instance;

    /**
     * Registers with the push service and binds the listener that receives messages. It subscribes
     * only when SubscribeStateStore has no openId saved under the same pub id.
     */
    private void initPush() {
        // 设置调试模式，发布时为false
        PushServiceManager.getInstance().setDebugMode(false);
        // 注册应用
        PushServiceManager.getInstance().registerApp(this, 3275145L, "YOUR_PUSH_APP_SECRET");
        // 绑定推送服务
        PushServiceManager.getInstance().bindPushService(3275649L, new PushMessageListener(this));

        // 检查保存的订阅状态，如果为空，则订阅
        String openId = SubscribeStateStore.getSubscribeState(this, 3275649L);
        // PushSubscribeListener saves the openId after a successful subscribe, so a stored value means
        // subscribing is skipped.
        if (null == openId) {
            subscribePush();
        }
    }

    /**
     * 显示推送通知
     */
    final void showPushNotification(Context context, String dataStr) {
        AppLog.debug(TAG, "showPushNotification dataStr: " + dataStr);
        // Every field starts as an empty string, so a payload that fails to parse leaves
        // curMsgType empty and stops at the msgType check below.
        String title = "", summary = "", curMsgType = "", extra = "";

        try {
            // extra is JSON text nested inside the payload. optString returns it as a string (an
            // object value comes back as its JSON text), and that string is parsed again to read
            // msgType. For example, extra {msgType:'1', articleId:'7', articleType:'2'} leads to
            // the article branch.
            JSONObject jRes = new JSONObject(dataStr);
            title = jRes.optString("title");
            summary = jRes.optString("summary");
            extra = jRes.optString("extra");
            if (extra != null) {
                JSONObject jExtra = new JSONObject(extra);
                curMsgType = jExtra.optString("msgType");
            }
        } catch (Exception e) {
            AppLog.verbose(TAG, "showNotification() ----> exception while parsing json, e: " + e);
            e.printStackTrace();
        }

        // A missing or unparseable msgType produces no notification.
        if (TextUtils.isEmpty(curMsgType)) {
            AppLog.verbose(TAG, "showNotification() ----> illegal msgType");
            return;
        }

        Intent intent = null;

        // msgType 1 is an article. Both articleId and articleType are required, and articleType
        // picks the screen that opens.
        if ("1".equals(curMsgType) ) {
            String articleId = "", articleType = "";
            if (extra != null) {
                try {
                    JSONObject mExtra = new JSONObject(extra);
                    articleId = mExtra.optString("articleId");
                    articleType = mExtra.optString("articleType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(articleType)) {
                AppLog.verbose(TAG, "showNotification() ----> msgType=1, illegal articleId or articleType");
                return;
            }

            if ("1".equals(articleType)) { // 1-url类型
                intent = new Intent(context, ArticleDetailUrlActivity.class);
            } else if ("2".equals(articleType))  { // 2-普通图文类型
                intent = new Intent(context, ArticleDetailActivity.class);
            } else {
                // Any articleType other than 1 or 2 shows nothing.
                return;
            }

            intent.putExtra("articleId", articleId);
            intent.putExtra("fromView", 4); // fromView = 4：表示从推送通知进入文章细节页
        } else if ("2".equals(curMsgType)) {
            String articleId = "";
            if (extra != null) {
                try {
                    JSONObject mExtra = new JSONObject(extra);
                    articleId = mExtra.optString("articleId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(articleId)) {
                AppLog.verbose(TAG, "showNotification() ----> msgType=2, illegal articleId");
                return;
            }

            intent = new Intent(context, SpecialSubjectActivity.class);
            intent.putExtra("specialId", Integer.valueOf(articleId));
            intent.putExtra("is_from_notification", true);
        } else if ("3".equals(curMsgType)) {
            String subtitle = "", url = "";
            if (extra != null) {
                try {
                    JSONObject jExtra = new JSONObject(extra);
                    subtitle = jExtra.optString("subtitle");
                    url = jExtra.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(url)) {
                AppLog.verbose(TAG, "showNotification() ----> msgType=3, illegal subtitle or url");
                return;
            }

            intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("key_browser_title", subtitle);
            intent.putExtra("key_browser_url", url);

            // This branch uses the extra key from, not fromView as the article branch does.
            intent.putExtra("from", 4);
        } else {
            // Unknown msgType values are dropped without a notification.
            return;
        }

        // The launcher icon is decoded on each call and used as the large icon. Title and summary
        // come straight from the payload and may be empty strings.
        showNotification2(intent, title, summary, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification2(Intent intent, String title, String text, Bitmap largeIcon) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent that matches this one
        // takes the new extras instead of keeping its old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 推送业务通知
        Notification.Builder builder=new Notification.Builder(this)
                .setSmallIcon(R.mipmap.notification_logo)
                .setLargeIcon(largeIcon)
                .setTicker(getString(R.string.app_name))
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent);
        Notification notification;
        // build() exists from Jelly Bean on; older versions use the deprecated getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification = builder.build();
        else
            notification = builder.getNotification();
        // Tapping the notification also dismisses it.
        notification.flags|=Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= 8;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The id is always R.string.app_name, so each new push notification replaces the one still
        // shown.
        notificationManager.notify(R.string.app_name, notification);
    }

    /**
     * Builds an LRU disk cache capped at 20 MB (20 * 1024 * 1024 = 20,971,520 bytes) and 100
     * files, with hash-code file names and no reserve directory. If opening it throws, it falls
     * back to an unlimited cache in the same directory.
     */
    private static DiskCache createDiskCache(File cacheDir) {
        try {
            return new LruDiscCache(cacheDir, null, new HashCodeFileNameGenerator(), 20 * 1024 * 1024, 100);
        } catch (IOException e) {
            AppLog.verbose(TAG, "createDiskCache() ----> e: " + e);
            return new UnlimitedDiscCache(cacheDir);
        }
    }

    /**
     * The listener saves the returned openId and submits it to the server.
     */
    private void subscribePush() {
        PushServiceManager.getInstance().subscribePub(this, 3275649L, null, new PushSubscribeListener(this));
    }

    private void initDisplayOptions() {
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Storage is initialised before getImageDir is read below.
        AppStorage.init(this);

        // CrashHandler captures the current default handler when it is built, so it wraps whatever
        // was installed before and still passes crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        File cacheDir = AppStorage.getImageDir();
        // Image loader settings: three worker threads just below normal priority, one cached size
        // per image in memory, a 2 MB LRU memory cache, and the disk cache from createDiskCache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(createDiskCache(cacheDir))
                .diskCacheSize(20 * 1024 * 1024)
                .diskCacheFileCount(100)
                .build();
        ImageLoader.getInstance().init(config);
        initDisplayOptions();
        initPush();
        apiService = ServiceFactory.createService(this, NewsApi.class);
    }
}
