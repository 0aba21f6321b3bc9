package com.cn21.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cn21.android.news.activity.ArticleDetailActivity;
import com.cn21.android.news.activity.BrowserActivity;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.SubscribeStateStore;
import com.cn21.push.PushServiceManager;
import com.cn21.push.service.IPushService;
import com.cn21.push.service.PushService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.NewsApiStandIn;
import standin.PushStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static final String ARTICLE = "{\"msgType\":\"1\",\"articleType\":\"2\",\"articleId\":\"42\"}";

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    /**
     * Every test's app subscribes at start, and the push manager (one per process) refuses a
     * second subscribe while one runs: let it finish so the next test's app is not refused.
     */
    @After
    public void awaitSubscribed() throws InterruptedException {
        await(() -> SubscribeStateStore.getSubscribeState(RuntimeEnvironment.getApplication(), 3275649L) != null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String payload(String title, String extra) {
        return "{\"msgId\":1,\"dispatch\":1,\"title\":\"" + title + "\",\"summary\":\"S\",\"extra\":"
                + (extra == null ? "\"\"" : "\"" + extra.replace("\"", "\\\"") + "\"") + "}";
    }

    private static List<Notification> notifications(Context app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void brokerMessageForThePubIdOpensTheArticle() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // At start the app subscribed, saved the openId and reported it to the news server.
        BooleanSupplier reported = () -> {
            List<Map<String, String>> calls = NewsApiStandIn.calls("/api/message/submitOpenid.do");
            String openId = SubscribeStateStore.getSubscribeState(app, 3275649L);
            return openId != null && !calls.isEmpty() && openId.equals(calls.get(calls.size() - 1).get("openId"));
        };
        await(reported);
        assertTrue(reported.getAsBoolean());

        // Robolectric starts no service: hand the app's connection the service's binder and let
        // the manager bind again, as it does when the service drops.
        Intent bind = new Intent(IPushService.class.getName()).setClass(app, PushService.class);
        PushService service = Robolectric.buildService(PushService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), service.onBind(bind));
        PushServiceManager.getInstance().reBindReceive();
        await(() -> PushServiceManager.getInstance().isUserOnline());
        assertTrue(PushStandIn.awaitSubscription("3275649", 10000));

        PushStandIn.publish("3275649", payload("T", ARTICLE));
        await(() -> !notifications(app).isEmpty());
        Notification notification = notifications(app).get(0);
        assertEquals("T", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ArticleDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("42", opens.getStringExtra("articleId"));
        assertEquals(4, opens.getIntExtra("fromView", 0));
    }

    @Test
    public void payloadsThatNameNoScreenShowNothing() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.showPushNotification(app, payload("bad type", "{\"msgType\":\"9\",\"articleId\":\"42\"}"));
        app.showPushNotification(app, payload("no extra", null));
        app.showPushNotification(app, payload("no article", "{\"msgType\":\"1\",\"articleType\":\"2\"}"));
        app.showPushNotification(app, payload("no subject", "{\"msgType\":\"2\"}"));
        assertTrue(notifications(app).isEmpty());
    }

    @Test
    public void switchOffKeepsPushesQuietAndOnOpensTheBrowser() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String page = payload("T", "{\"msgType\":\"3\",\"subtitle\":\"Sub\",\"url\":\"http://portal.example/p.html\"}");
        PrefUtils.setBoolean("push_news_switch", false);
        new PushMessageListener(app).onPushResponse(3275649L, page);
        assertTrue(notifications(app).isEmpty());
        PrefUtils.setBoolean("push_news_switch", true);
        new PushMessageListener(app).onPushResponse(3275649L, page);
        Intent opens = shadowOf(notifications(app).get(0).contentIntent).getSavedIntent();
        assertEquals(BrowserActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("http://portal.example/p.html", opens.getStringExtra("key_browser_url"));
    }
}
