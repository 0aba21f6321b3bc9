package com.cyrovio.ads.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyrovio.ads.listener.AdInterspaceListener;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.view.AdFormatsTest;
import com.cyrovio.ads.view.AdInterspace;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import standin.AdStandIn;
import standin.StandIns;

/** The rules the ad loaders rest on: the placement cache and the encrypted request parameters. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderRulesTest {

    private Activity activity;
    /** The ad under load: the SDK holds its controller only weakly. */
    private AdInterspace ad;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void setUp() {
        AdStandIn.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().init(activity, "YOUR_AD_APP_ID", "YOUR_AD_PUBLIC_KEY");
    }

    @After
    public void settle() throws InterruptedException {
        AdFormatsTest.quiet();
    }

    /** Starts an interstitial on the slot and waits for its first answer. */
    private void load(String slot) throws InterruptedException {
        int before = calls.size();
        AdInterspaceListener listener = (AdInterspaceListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AdInterspaceListener.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                });
        (ad = new AdInterspace(activity, slot)).setAdInterspaceListener(listener).start();
        for (int i = 0; i < 200 && calls.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no answer for " + slot, calls.size() > before);
    }

    private static List<String> requests(String path) {
        return AdStandIn.requests.stream().filter(r -> r.startsWith("adserver.example" + path + "?"))
                .collect(Collectors.toList());
    }

    @Test
    public void placementIsReusedUntilItExpires() throws Exception {
        load("cached-1");
        load("cached-1");
        assertEquals(1, requests("/api/client/fetchAlliance").size());
        assertEquals("[onReceiveInterspaceAd, onReceiveInterspaceAd]", calls.toString());

        AdStandIn.arrangementTtlMillis = 0;
        load("expiring-1");
        Thread.sleep(5);
        load("expiring-1");
        assertEquals(3, requests("/api/client/fetchAlliance").size());
    }

    @Test
    public void requestsCarryTheSlotEncryptedWithTheAppSecret() throws Exception {
        load("params-1");
        String alliance = requests("/api/client/fetchAlliance").get(0);
        String ad = requests("/api/client/cashow").get(0);
        assertTrue(alliance, alliance.contains("posId=params-1&posStyleType=7&"));
        assertTrue(ad, ad.contains("posId=params-1&"));
        assertTrue(ad, ad.contains("&posStyleType=7"));

        AdManager.getInstance().init(activity, "YOUR_AD_APP_ID", "ANOTHER_SECRET_1");
        load("params-2");
        assertEquals("onReceiveFailed", calls.get(calls.size() - 1));
        assertTrue(requests("/api/client/fetchAlliance").stream().noneMatch(r -> r.contains("posId=params-2")));
    }

    @Test
    public void aPlatformTheSdkDoesNotKnowIsPassedOverForTheDefaultAd() throws Exception {
        AdStandIn.platform = "newplatform";
        load("unknown-1");
        assertEquals("[onReceiveInterspaceAd]", calls.toString());
    }
}
