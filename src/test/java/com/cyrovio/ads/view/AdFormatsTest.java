package com.cyrovio.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrovio.ads.listener.AdEnterScreenListener;
import com.cyrovio.ads.listener.AdFullScreenListener;
import com.cyrovio.ads.listener.AdInterspaceListener;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.manage.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.AdStandIn;
import standin.StandIns;

/** Each ad format from its public call against the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    private Activity activity;
    /** Every listener call, as "method" or "method(args)". */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /** Ads the test holds no variable for: the SDK holds their controllers only weakly. */
    private final List<Object> ads = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void setUp() {
        AdStandIn.reset();
        AdManager.getInstance().setAdEventHandledByAccessParty(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().init(activity, "YOUR_AD_APP_ID", "YOUR_AD_PUBLIC_KEY");
    }

    @After
    public void settle() throws InterruptedException {
        quiet();
    }

    /** Waits until the stand-in has heard nothing new for half a second: no SDK task outlives its test. */
    public static void quiet() throws InterruptedException {
        for (int i = 0, seen = -1; i < 40; i++) {
            int now = AdStandIn.requests.size() + AdStandIn.tracked.size();
            if (now == seen) {
                break;
            }
            seen = now;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
        }
    }

    private <T> T keep(T ad) {
        ads.add(ad);
        return ad;
    }

    /** One listener of any of the four kinds, recording its calls. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        InvocationHandler h = (proxy, m, args) -> {
            calls.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitCall(String call) throws InterruptedException {
        await(() -> calls.contains(call));
        assertTrue(call + " in " + calls, calls.contains(call));
    }

    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    public static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks the ad's close button (the one clickable ImageView that is not the creative). */
    public static void close(View root) {
        for (ImageView button : find(root, ImageView.class)) {
            if (!(button instanceof AdImageView) && button.hasOnClickListeners()) {
                button.performClick();
            }
        }
    }

    /** The shown dialog: tap the ad, then its close button. */
    private Dialog tapAndClose(String click, String close) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        tap(find(root, AdImageView.class).get(0));
        awaitCall(click);
        close(root);
        awaitCall(close);
        return dialog;
    }

    @Test
    public void interstitialLoadsShowsClicksAndCloses() throws Exception {
        AdInterspace ad = new AdInterspace(activity, "inter-1").setAdInterspaceListener(listener(AdInterspaceListener.class));
        ad.start();
        awaitCall("onReceiveInterspaceAd");
        ad.show();
        awaitCall("onDisplayInterspaceAd");
        Dialog dialog = tapAndClose("onClickInterspaceAd", "onCloseInterspaceAd");
        assertFalse(dialog.isShowing());
        await(() -> AdStandIn.tracked.contains("http://adshows.example/track/6?cid=cr-inter-1-0"));
        assertTrue(AdStandIn.tracked.toString(), AdStandIn.tracked.containsAll(Arrays.asList(
                "http://adshows.example/track/101?cid=cr-inter-1-0", "http://adshows.example/track/1?cid=cr-inter-1-0",
                "http://adshows.example/track/6?cid=cr-inter-1-0")));
    }

    @Test
    public void fullScreenLoadsShowsClicksAndCloses() throws Exception {
        AdFullScreen ad = new AdFullScreen(activity, "full-1", false).setAdFullScreenListener(listener(AdFullScreenListener.class));
        ad.start();
        awaitCall("onReceiveFullScreenAd");
        ad.show();
        awaitCall("onDisplayFullScreenAd");
        tapAndClose("onClickFullScreenAd", "onCloseFullScreenAd");
        assertTrue(AdStandIn.requests.get(AdStandIn.requests.size() - 1).contains("posStyleType=8"));
    }

    /** A banner in a layout: hidden until shown, gone once closed. */
    private AdView banner(String slot) throws InterruptedException {
        AdView ad = new AdView(activity, slot, false, AdSize.FIT_SCREEN).setAdViewListener(listener(AdViewListener.class));
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(ad);
        activity.setContentView(layout);
        ad.setCloseable(true);
        ad.start();
        awaitCall("onReceiveAd");
        assertEquals(View.GONE, ad.getVisibility());
        ad.show();
        awaitCall("onDisplayAd");
        assertEquals(View.VISIBLE, ad.getVisibility());
        return ad;
    }

    private void closeBanner(AdView ad) throws InterruptedException {
        close(ad);
        awaitCall("onCloseAd");
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void bannerLoadsShowsClicksAndCloses() throws Exception {
        AdView ad = banner("banner-1");
        tap(find(ad, AdImageView.class).get(0));
        awaitCall("onClickAd");
        closeBanner(ad);
    }

    @Test
    public void aDragThatComesBackIsNoClick() throws Exception {
        AdView ad = banner("drag-1");
        AdImageView image = find(ad, AdImageView.class).get(0);
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x + 200, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 8, MotionEvent.ACTION_MOVE, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calls.toString(), calls.contains("onClickAd"));
    }

    @Test
    public void loopBannerTurnsItsCreativesAndReportsEach() throws Exception {
        AdStandIn.creatives = 3;
        AdView ad = banner("loop-1");
        AdPagerView pager = find(ad, AdPagerView.class).get(0);
        assertEquals(5, pager.pager.getAdapter().getCount());
        assertEquals(1, pager.pager.getCurrentItem());
        tap(pager);
        awaitCall("onClickAd");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, pager.pager.getCurrentItem());
        await(() -> AdStandIn.tracked.contains("http://adshows.example/track/101?cid=cr-loop-1-1"));
        assertTrue(AdStandIn.tracked.toString(), AdStandIn.tracked.contains("http://adshows.example/track/101?cid=cr-loop-1-1"));
        closeBanner(ad);
    }

    @Test
    public void enterScreenHandsTheClickToTheApp() throws Exception {
        AdManager.getInstance().setAdEventHandledByAccessParty(true);
        AdEnterScreen ad = new AdEnterScreen(activity, "enter-1", false);
        activity.setContentView(ad);
        ad.setAdEnterScreenListener(listener(AdEnterScreenListener.class));
        ad.setCloseable(true);
        ad.start();
        awaitCall("onReceiveEnterScreenAd");
        ad.show();
        awaitCall("onDisplayEnterScreenAd");
        tap(find(ad, AdImageView.class).get(0));
        awaitCall("onClickEnterScreenAd[1, http://adshows.example/landing/cr-enter-1-0]");
        assertFalse(calls.contains("onClickEnterScreenAd"));
        close(ad);
        awaitCall("onCloseEnterScreenAd");
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void noAdIsReportedAsFailureByEveryFormat() throws Exception {
        AdStandIn.noAds = true;
        keep(new AdInterspace(activity, "none-1")).setAdInterspaceListener(listener(AdInterspaceListener.class)).start();
        keep(new AdFullScreen(activity, "none-2", true)).setAdFullScreenListener(listener(AdFullScreenListener.class)).start();
        keep(new AdView(activity, "none-3", false, AdSize.FIT_SCREEN)).setAdViewListener(listener(AdViewListener.class)).start();
        AdEnterScreen enter = keep(new AdEnterScreen(activity, "none-4", false));
        enter.setAdEnterScreenListener(listener(AdEnterScreenListener.class)).start();
        await(() -> calls.size() >= 4);
        assertEquals(Arrays.asList("onReceiveFailed", "onReceiveFailed", "onReceiveFailed", "onReceiveFailed"), calls);
    }
}
