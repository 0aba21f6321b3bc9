package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cn21.android.news.util.PrefUtils;
import com.cyrovio.ads.view.AdFormatsTest;
import com.cyrovio.ads.view.AdImageView;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AdStandIn;
import standin.StandIns;

/** The enter-screen ad as StartActivity wires it. */
@RunWith(RobolectricTestRunner.class)
public class StartAdTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @After
    public void settle() throws InterruptedException {
        AdFormatsTest.quiet();
    }

    @Test
    public void laterLaunchShowsTheEnterScreenAdWhoseCloseOpensMain() throws Exception {
        AdStandIn.reset();
        PrefUtils.setInt("VersionCode", 1);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View ad = start.findViewById(R.id.full_ad);
        for (int i = 0; i < 200 && ad.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, AdFormatsTest.find(ad, AdImageView.class).size());
        assertTrue(AdStandIn.requests.get(0).contains("posId=enter_screen&posStyleType=8&"));
        assertFalse(start.isFinishing());

        AdFormatsTest.close(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
