package com.cn21.android.news.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.android.news.activity.BrowserActivity;
import com.cn21.android.news.activity.LoginActivity;
import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.activity.MyCreditActivity;
import com.cn21.android.news.activity.MyFollowActivity;
import com.cn21.android.news.activity.MyRecommendActivity;
import com.cn21.android.news.activity.MyScreensTest;
import com.cn21.android.news.activity.MyStoreActivity;
import com.cn21.android.news.activity.SettingsActivity;
import com.cn21.android.news.util.UserInfo;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.NewsApiStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    static View openMyTab(MainActivity main) {
        main.findViewById(R.id.bottom_btn_my).performClick();
        ViewPager pager = main.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
    }

    static String started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void myTabShowsTheProfileFromTheServerAndOpensItsScreens() throws Exception {
        MyScreensTest.signIn("u0");
        NewsApiStandIn.data.getAsJsonObject("startConfig").addProperty("hasActivity", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = openMyTab(main);

        TextView name = my.findViewById(R.id.user_name_tv);
        MyScreensTest.await(() -> "Wang Fang".equals(name.getText().toString())
                && my.findViewById(R.id.activity_lly).getVisibility() == View.VISIBLE);
        // 120 points held, 80 more needed: 120 / 200 of the bar.
        assertEquals(60, ((ProgressBar) my.findViewById(R.id.credit_progressbar)).getProgress());
        assertEquals("2", ((TextView) my.findViewById(R.id.user_recommend_tv)).getText().toString());

        int[] entries = {R.id.my_credit_lly, R.id.my_store_lly, R.id.my_attention_lly, R.id.my_rec_lly, R.id.my_setting_lly};
        Class<?>[] screens = {MyCreditActivity.class, MyStoreActivity.class, MyFollowActivity.class, MyRecommendActivity.class, SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            my.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }

        assertEquals(View.VISIBLE, my.findViewById(R.id.act_red_point_iv).getVisibility());
        my.findViewById(R.id.activity_lly).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("key_browser_url");
        assertTrue(url, url.startsWith("http://k.portal.example/api/activity/hotactive/index.html?encryptParams=")
                && url.endsWith("&login=1"));
        MyScreensTest.await(() -> my.findViewById(R.id.act_red_point_iv).getVisibility() == View.GONE);
    }

    @Test
    public void signedOutTheEntriesAskForLoginFirst() throws Exception {
        MyScreensTest.signIn("u0");
        UserInfo.clearAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = openMyTab(main);
        assertEquals(View.VISIBLE, my.findViewById(R.id.user_unlogin_lly).getVisibility());
        for (int entry : new int[] {R.id.my_credit_lly, R.id.my_store_lly, R.id.my_attention_lly, R.id.my_rec_lly}) {
            my.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), started(main));
        }
    }
}
