package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.publish.DiscoverFragment;
import com.cn21.android.news.publish.MainFragment;
import com.cn21.android.news.publish.MyFragment;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.GroupTipsPopup;
import com.cn21.android.news.view.InterestItemView;
import com.cyrovio.ads.view.AdImageView;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AdStandIn;
import standin.NewsApiStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    /** A fresh install: PrefUtils keeps one preferences object for the whole JVM. */
    @Before
    public void freshInstall() throws Exception {
        NewsApiStandIn.reset();
        AdStandIn.reset();
        Field prefs = PrefUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends View> List<T> find(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    @Test
    public void firstLaunchGoesThroughGuideAndInterestsToMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.isFinishing());
        assertTrue(shadowOf(start).getBroadcastIntents().stream()
                .anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next(start, GuideActivity.class)).setup().get();
        guide.pages.get(2).findViewById(R.id.guide_start_iv).performClick();
        InterestActivity interest = Robolectric.buildActivity(InterestActivity.class, next(guide, InterestActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<InterestItemView> items = find(interest.tagLayout, InterestItemView.class, new ArrayList<>());
        items.get(2).performClick();
        items.get(0).performClick();
        interest.findViewById(R.id.right_tv).performClick();
        await(interest::isFinishing);
        next(interest, MainActivity.class);
        assertEquals("3,1", NewsApiStandIn.calls("/api/userCenter/initTags.do").get(0).get("answers"));
        assertEquals("guest-1", UserInfo.getOpenId());
        assertEquals(1, PrefUtils.getInt("VersionCode", 0));
    }

    @Test
    public void laterLaunchShowsTheAdThenMain() throws Exception {
        PrefUtils.setInt("VersionCode", 1);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> !AdStandIn.requests.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(start, MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPageWhoseResultOpensMain() throws Exception {
        PrefUtils.setInt("VersionCode", 1);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> AdStandIn.tracked.size() > 0);
        AdImageView ad = find(start.adScreen, AdImageView.class, new ArrayList<>()).get(0);
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ad.getWidth() / 2, ad.getHeight() / 2, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, ad.getWidth() / 2, ad.getHeight() / 2, 0));
        await(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent page = next(start, WebActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(start).receiveResult(page, 102, null);
        next(start, MainActivity.class);
    }

    @Test
    public void guidePageAfterTheThreeSendsTheInterestsLeftChosen() throws Exception {
        PrefUtils.setBoolean("isOpenInterest", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<InterestItemView> items = find(guide.guideStats.getView(), InterestItemView.class, new ArrayList<>());
        items.get(1).performClick();
        items.get(2).performClick();
        items.get(1).performClick();
        guide.guideStats.getView().findViewById(R.id.right_tv).performClick();
        await(guide::isFinishing);
        next(guide, MainActivity.class);
        assertEquals("3", NewsApiStandIn.calls("/api/userCenter/initTags.do").get(0).get("answers"));
    }

    @Test
    public void mainOpensEachTabWithMessagesAndPublishBehindLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(GroupTipsPopup.isShowing());
        ViewPager pager = main.findViewById(R.id.pager);
        MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
        int[] buttons = {R.id.bottom_btn_main, R.id.bottom_btn_discover, R.id.bottom_btn_my};
        int[] tabs = {0, 1, 3};
        Class<?>[] types = {MainFragment.class, DiscoverFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = adapter.getItem(tabs[i]);
            assertEquals(tabs[i], pager.getCurrentItem());
            assertTrue(types[i].isInstance(tab) && tab.isResumed() && tab.getUserVisibleHint() && tab.getView() != null);
        }
        main.findViewById(R.id.bottom_btn_msg).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(2, next(main, LoginActivity.class).getIntExtra("login_to", 0));
        main.findViewById(R.id.bottom_btn_recommend).performClick();
        assertEquals(1, next(main, LoginActivity.class).getIntExtra("login_to", 0));
        UserInfo.setLoginedStyle(1);
        main.findViewById(R.id.bottom_btn_recommend).performClick();
        next(main, PublishDetailActivity.class);
        main.findViewById(R.id.bottom_btn_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(adapter.getItem(2).getUserVisibleHint());
    }

    @Test
    public void signedInLaunchScoresTheDayOnceAndShowsUnreadMessages() throws Exception {
        UserInfo.setLoginedStyle(1);
        UserInfo.setOpenId("u0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserInfo.getTotalCredit() == 125 && main.findViewById(R.id.red_point_iv).getVisibility() == View.VISIBLE);
        assertEquals(125, UserInfo.getTotalCredit());
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_point_iv).getVisibility());
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> NewsApiStandIn.calls("/api/userCenter/checkStatus.do").size() == 2);
        Thread.sleep(300);
        assertEquals(1, NewsApiStandIn.calls("/api/score/submitScore.do").size());
    }

    @Test
    public void backTwiceLeavesMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
