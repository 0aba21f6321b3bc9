package com.cn21.android.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandIns;

/**
 * The host of the README's start command (mvn -q test -Dtest=AppStart): starts the stand-ins,
 * launches the manifest's launcher activity under MyApplication, lets its timers run while
 * following the activities it starts until the screen has been still for 5 s, and prints each
 * screen (the activity and the texts it shows). -Dtap=a,b,... gives the user's input, one step
 * each time the screen has been still for 5 s. The app's preferences are kept in target/app-data
 * between runs, so a second run is a later launch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static final File DATA = new File("target/app-data/shared_prefs.ser");

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Test
    public void start() throws Exception {
        restorePrefs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity top = build(launch);
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("tap", "").split(",")));
        taps.remove("");
        for (int i = 0, quiet = 0; i < 400 && (quiet < 50 || !taps.isEmpty()); i++, quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                print(top);
                top = build(next);
                quiet = 0;
            } else if (quiet >= 50 && !taps.isEmpty() && tap(top, taps.get(0))) {
                System.out.println("(" + taps.remove(0) + ")");
                quiet = 0;
            }
        }
        print(top);
        savePrefs();
    }

    /**
     * The user's input: "swipe" turns the first pager shown to its next page; any other word
     * taps the first view shown with that id (or its nearest clickable parent).
     */
    static boolean tap(Activity top, String what) {
        int id = top.getResources().getIdentifier(what, "id", top.getPackageName());
        for (View view : onScreen(top.getWindow().getDecorView(), new ArrayList<View>())) {
            if ("swipe".equals(what) && view instanceof ViewPager) {
                ((ViewPager) view).setCurrentItem(((ViewPager) view).getCurrentItem() + 1, false);
                return true;
            }
            for (View v = view.getId() == id ? view : null; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        return false;
    }

    /** The views shown, in tree order, leaving out the pages a pager keeps off screen. */
    static List<View> onScreen(View view, List<View> into) {
        if (view.isShown()) {
            into.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    onScreen(child, into);
                }
            }
        }
        return into;
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (View view : onScreen(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
        }
    }

    static Activity build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static void restorePrefs() throws Exception {
        if (!DATA.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(DATA))) {
            for (Map.Entry<String, Map<String, Object>> file : ((Map<String, Map<String, Object>>) in.readObject()).entrySet()) {
                SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(file.getKey(), 0).edit();
                for (Map.Entry<String, Object> e : file.getValue().entrySet()) {
                    Object v = e.getValue();
                    if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                    else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                    else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                    else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                    else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
                    else editor.putString(e.getKey(), (String) v);
                }
                editor.commit();
            }
        }
    }

    static void savePrefs() throws Exception {
        HashMap<String, HashMap<String, Object>> all = new HashMap<>();
        String[] files = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs").list();
        for (String name : files == null ? new String[0] : files) {
            name = name.replaceFirst("\\.xml$", "");
            all.put(name, new HashMap<>(RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getAll()));
        }
        DATA.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(DATA))) {
            out.writeObject(all);
        }
    }
}
