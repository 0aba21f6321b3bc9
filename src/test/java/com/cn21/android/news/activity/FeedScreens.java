package com.cn21.android.news.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.util.PrefUtils;

import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.NewsApiStandIn;
import standin.StandIns;

/** Shared set-up of the feed, special, hot-list and group tests: a fresh store, no user signed in. */
public abstract class FeedScreens {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void resetStore() throws Exception {
        NewsApiStandIn.reset();
        // PrefUtils and DBAccessor hold the first test's stores in static fields: empty them.
        Field prefs = PrefUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        DBAccessor.clearAllTables();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root showing text (or described by it). */
    public static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Clicks the view showing text as a finger does: the nearest clickable view around it takes the click. */
    public static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Clicks the view showing text and waits for the screen it opens. */
    public static Intent tap(Activity activity, String text) throws InterruptedException {
        click(activity, text);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String target(Intent intent) {
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    public static int calls(String path) {
        return NewsApiStandIn.calls(path).size();
    }
}
