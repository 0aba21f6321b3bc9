/*
 * Runs the splash screen and decides, from the saved and installed version codes, whether the app
 * goes through GuideActivity or shows an ad and then MainActivity. An unchanged version, or an
 * upgrade from a saved code of 40 or more, shows the full-screen ad and posts message 101 so
 * launchMain runs after four seconds. A fresh install or an upgrade from a lower code instead sets
 * the isOpenInterest preference and opens the guide after three seconds, and upgrades also clear
 * cached data and log out. The guide's result codes come back through onActivityResult. launchMain
 * is guarded by the launched flag, so MainActivity starts at most once.
 */
package com.cn21.android.news.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.view.AdEnterScreen;
import com.news.reader.app.R;
import com.thirdparty.sdk.core.agent.StartupAgent;

public class StartActivity extends com.cn21.android.news.activity.BaseActivity {

    private ImageView splashLogo;
    /**
     * Created on the main thread with no looper argument, so message 101 is handled on the UI
     * thread, where it opens MainActivity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                launchMain();
            }
        }
    };

    private void scheduleLaunch() {
        // Four seconds of ad before launching; launchMain does nothing if MainActivity was already
        // started.
        handler.sendEmptyMessageDelayed(101, 4000L);
    }

    private void initAds() {
        AdManager.setLogMode(false);
        AdManager manager = AdManager.getInstance();
        manager.init(this, "YOUR_AD_APP_ID", "YOUR_AD_PUBLIC_KEY");
        manager.setLocationMode(this, false);
        manager.setAdEventHandledByAccessParty(true);
    }

    AdEnterScreen adScreen;
    boolean adLoaded;

    private void showAd() {
        adScreen = (AdEnterScreen) findViewById(R.id.full_ad);
        adScreen.setAnimationDefault();
        adScreen.setAdEnterScreenListener(new StartAdListener(this));
        adScreen.setCloseable(true);
        adScreen.start();
    }

    private void showSplashLogo() {
        splashLogo = (ImageView) findViewById(R.id.splashLogo);
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        splashLogo.startAnimation(logoAnimation);
    }

    private boolean launched = false;

    /**
     * The delayed message and the guide result can both reach this; synchronized plus the launched
     * flag let only the first one start MainActivity.
     */
    final synchronized void launchMain() {
        if (!launched) {
            launched = true;
            AppUtils.saveVersionCode(StartActivity.this);
            createShortcutIfNeeded();
            Intent intent = new Intent(this, com.cn21.android.news.activity.MainActivity.class);    //启动主页面
            try {
                startActivity(intent);
                finishWithAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void launchWithDelay() {
        createShortcutIfNeeded();
        // Three seconds of splash before the guide opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // With isOpenInterest set the guide is started outright and the splash closes;
                    // otherwise it is started for a result with request 104, and onActivityResult
                    // handles the codes 102 and 103.
                    if (PrefUtils.getBoolean("isOpenInterest", false)) {
                        GuideActivity.start(com.cn21.android.news.activity.StartActivity.this);
                        finishWithAnimation();
                    } else {
                        IntentUtil.startActivityForResult(StartActivity.this, GuideActivity.class, 104);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000L);
    }

    private void createShortcutIfNeeded() {
        // The created mark is written before the broadcast, so later calls from either launch path
        // skip it once AppUtils reports the shortcut as made.
        if (!AppUtils.hasShortcut()) {
            AppUtils.markShortcutCreated();
            createShortcut();
        }
    }

    private void createShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //如果不需要修改名称的话，可以不添加
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        //不允许重复创建
        shortcut.putExtra("duplicate", false);
        //定义当点击快捷方式后启动的应用程序界面
        Intent shortIntent = new Intent(Intent.ACTION_MAIN);
        //在这里匹配自己应用程序的包名与主类名
        shortIntent.setClass(getApplicationContext(), com.cn21.android.news.activity.StartActivity.class);
        shortIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortIntent);
        //添加快捷方式图片，如果不需要修改图片，可以不添加
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // The shortcut's tap intent points back to this splash screen as a launcher entry.
        sendBroadcast(shortcut);
    }


    @Override
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 goes straight to MainActivity; 103 clears isOpenInterest and falls back to the ad
        // path. Any other code, including a cancelled guide, leaves the splash as it is.
        if (resultCode == 102) {
            launchMain();
        } else if (resultCode == 103) {
            PrefUtils.setBoolean("isOpenInterest", false);
            showAd();
            scheduleLaunch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        PrefUtils.setLong("enter_time", System.currentTimeMillis());
        int currentVerison;
        int savedVersion = PrefUtils.getInt("VersionCode", 0);
        PackageManager pm = getPackageManager();
        initAds();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            currentVerison = info.versionCode;
        } else {
            // A failed package lookup counts as version 0, which is never greater than the saved
            // code, so the ad path is taken.
            currentVerison = 0;
        }
        showSplashLogo();
        if (currentVerison > savedVersion) {    //版本更新了
            // Upgrades from a saved code of 40 or more behave like a normal start.
            if (savedVersion >= 40) {
                showAd();
                scheduleLaunch();
            } else {
                // A saved code of 0 means none was ever stored, so this is treated as a fresh
                // install and the guide opens directly.
                if (savedVersion == 0) {
                    PrefUtils.setBoolean("isOpenInterest", true);
                } else if (PrefUtils.getBoolean("isOpenInterest", false) || ThirdPartyLogin.isLoggedIn()
                        || TextUtils.isEmpty(UserInfo.getOpenId())) {
                    // Set when the guide was already pending, a third-party login is active or
                    // there is no openId, so launchWithDelay opens the guide directly.
                    PrefUtils.setBoolean("isOpenInterest", true);
                } else {
                    // Otherwise the current openId is kept as the guest id with login style -1,
                    // and because isOpenInterest is now false the guide is started for a result.
                    PrefUtils.setBoolean("isOpenInterest", false);
                    UserInfo.setGuestOpenId(UserInfo.getOpenId());
                    UserInfo.setLoginedStyle(-1);
                }
                launchWithDelay();
                if (savedVersion != 0) {
                    // Only real upgrades, not fresh installs, clear cached data and log out of the
                    // third-party account.
                    AppUtils.clearCachedData();
                    ThirdPartyLogin.logout(StartActivity.this);
                }
            }
        } else {
            showAd();
            scheduleLaunch();
        }
        StartupAgent.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back is ignored, so the splash cannot be dismissed before one of the launch paths runs.
     */
    @Override
    public void onBackPressed() {

    }
}
