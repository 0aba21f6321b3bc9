package com.cn21.android.news.activity;

import static com.cn21.android.news.activity.PaymentScreens.await;
import static com.cn21.android.news.activity.PaymentScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cn21.android.news.util.AppStorage;
import com.cn21.android.news.util.PrefUtils;
import com.google.gson.JsonObject;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import standin.NewsApiStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void reset() throws Exception {
        NewsApiStandIn.reset();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** The stand-in offers version 2 (the app is 1) with the given updateType. */
    private static AlertDialog offerUpdate(SettingsActivity settings, int updateType) throws Exception {
        JsonObject version = NewsApiStandIn.data.getAsJsonObject("startConfig").getAsJsonObject("latestVersion");
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "2.0");
        version.addProperty("downUrl", "http://portal.example/apk/news-2.apk");
        version.addProperty("updateType", updateType);
        settings.findViewById(R.id.upgrade_rly).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateDownloadsTheApkWithProgressNotification() throws Exception {
        SettingsActivity settings = settings();
        AlertDialog dialog = offerUpdate(settings, 0);
        assertTrue(PrefUtils.getBoolean("has_new_version", false));
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File apk = new File(AppStorage.getApkDir(), "news-2.apk");
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> apk.length() == 65536 && shadowOf(notifications).getNotification(1012) != null
                && shadowOf(notifications).getNotification(1012).contentIntent != null);
        assertEquals(65536, apk.length());
        assertNotNull(shadowOf(notifications).getNotification(1012).contentIntent);
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        AlertDialog dialog = offerUpdate(settings(), 1);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void pushSwitchAndClearCache() throws Exception {
        File image = new File(AppStorage.getImageDir(), "cached.jpg");
        try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
            file.setLength(2 * 1024 * 1024);
        }
        SettingsActivity settings = settings();
        TextView cacheSize = (TextView) settings.findViewById(R.id.clear_cache_des_tv);
        await(() -> "2.0M".equals(cacheSize.getText().toString()));
        assertEquals("2.0M", cacheSize.getText().toString());
        settings.findViewById(R.id.clear_cache_rly).performClick();
        await(() -> "0.0M".equals(cacheSize.getText().toString()));
        assertFalse(image.exists());

        settings.findViewById(R.id.switch_iv).performClick();
        assertFalse(PrefUtils.getBoolean("push_news_switch", true));
        settings.findViewById(R.id.switch_iv).performClick();
        assertTrue(PrefUtils.getBoolean("push_news_switch", false));
    }

    @Test
    public void feedbackIsSentToTheHelpService() throws Exception {
        Intent next = PaymentScreens.clickAndAwaitStart(settings(), R.id.feedback_rly);
        UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class, next).setup().get();
        type(feedback, R.id.feedback_content, "The font is too small");
        type(feedback, R.id.linkNum, "13800001111");
        feedback.findViewById(R.id.right_tv).performClick();
        await(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals("The font is too small", NewsApiStandIn.calls("/feedback/addFeedback.do").get(0).get("FContent"));
    }
}
