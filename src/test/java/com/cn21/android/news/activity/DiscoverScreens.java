package com.cn21.android.news.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cn21.android.news.util.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.NewsApiStandIn;
import standin.StandIns;

/** Shared set-up of the discover, search, recommender and user page tests: nobody signed in. */
public abstract class DiscoverScreens {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void resetStore() throws Exception {
        NewsApiStandIn.reset();
        // The app's preferences outlive a test: each starts signed out, with no cached user page.
        UserInfo.clearAll();
    }

    /** As LoginActivity saves a signed-in user. */
    public static void signIn(String openId) {
        UserInfo.setLoginedStyle(1);
        UserInfo.setOpenId(openId);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent awaitStart(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lays the list out and taps its row at position. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static List<Map<String, String>> calls(String path) {
        return NewsApiStandIn.calls(path);
    }

    public static Map<String, String> lastCall(String path) {
        List<Map<String, String>> all = NewsApiStandIn.calls(path);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
