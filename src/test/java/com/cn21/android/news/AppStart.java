package com.cn21.android.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandIns;

/**
 * The host of the README's start command (mvn -q test -Dtest=AppStart): starts the stand-ins,
 * launches the manifest's launcher activity under MyApplication and does Android's part while its
 * timers run: the shown window draws a frame and has the focus each tick, the activities the app
 * starts go on a back stack (the one below is paused and stopped, and when the top finishes it
 * comes back with the finished one's result if it asked for one), and the services the app starts
 * or binds run (Robolectric makes the bound ones, robolectric.bindRealServices; a start goes to
 * the running instance). Each screen is printed (the activity and the texts it shows) as it is
 * left and at the end. -Dtap=a,b,... gives the user's input, one step each time the screen has
 * been still for 5 s: "swipe", "back", "id=text" (types text into the field with that id) or an
 * id to tap. The app's preferences are kept in target/app-data between runs, so a second run is a
 * later launch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static final File DATA = new File("target/app-data/shared_prefs.ser");

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** The activities shown, the top first. */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent each shown activity was started with. */
    final Map<ActivityController<? extends Activity>, Intent> startedWith = new HashMap<>();
    /** The started intents whose activity was started for a result. */
    final List<Intent> forResult = new ArrayList<>();
    final Map<ComponentName, Service> services = new HashMap<>();
    int startId;

    @Test
    public void start() throws Exception {
        restorePrefs();
        Application app = RuntimeEnvironment.getApplication();
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("tap", "").split(",")));
        taps.remove("");
        for (int i = 0, quiet = 0; i < 400 && (quiet < 50 || !taps.isEmpty()); i++, quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            runServices(app);
            Activity top = stack.peek().get();
            top.getWindow().getDecorView().draw(new Canvas());
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                forResult.add(next.intent);
            }
            if (top.isFinishing() && (stack.size() > 1 || !started.isEmpty())) {
                back();
                quiet = 0;
            }
            for (Intent next : started) {
                show(next);
                quiet = 0;
            }
            if (quiet >= 50 && !taps.isEmpty() && input(stack.peek().get(), taps.get(0))) {
                System.out.println("(" + taps.remove(0) + ")");
                quiet = 0;
            }
        }
        print(stack.peek().get());
        savePrefs();
    }

    /** Starts the activity on top of the one shown, which is paused and stopped under it. */
    void show(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            print(stack.peek().get());
            stack.peek().windowFocusChanged(false).pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        startedWith.put(stack.peek(), intent);
    }

    /**
     * The top activity has finished: it and any finished one under it go, and the one below comes
     * back, with the result of the one above it if it asked for one.
     */
    void back() {
        ActivityController<? extends Activity> done = stack.pop();
        print(done.get());
        done.windowFocusChanged(false).pause().stop().destroy();
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            done = stack.pop();
            done.destroy();
        }
        if (stack.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> below = stack.peek().restart();
        Intent started = startedWith.remove(done);
        if (forResult.remove(started)) {
            ShadowActivity finished = shadowOf(done.get());
            shadowOf(below.get()).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
        }
        below.resume().windowFocusChanged(true);
    }

    /** Runs each service the app started: a start goes to the running instance, else to a new one. */
    void runServices(Application app) throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ComponentName component = intent.getComponent() != null ? intent.getComponent()
                    : new ComponentName(app, app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
            Service service = services.get(component);
            if (service == null) {
                service = boundService(component);
            }
            if (service == null) {
                service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create().get();
            }
            services.put(component, service);
            service.onStartCommand(intent, 0, ++startId);
        }
    }

    /** The instance Robolectric made for the app's binds to the component, if it made one. */
    static Service boundService(ComponentName component) throws ReflectiveOperationException {
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        Field real = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
        real.setAccessible(true);
        Object record = ((Map<?, ?>) field(real.get(instrumentation), "records")).get(component);
        return record == null ? null : (Service) field(record, "service");
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The user's input: "swipe" turns the first pager shown to its next page; "back" presses the
     * back key; "id=text" types text into the field shown with that id; any other word taps the
     * first view shown with that id (or its nearest clickable parent).
     */
    static boolean input(Activity top, String what) {
        if ("back".equals(what)) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        String[] typed = what.split("=", 2);
        int id = top.getResources().getIdentifier(typed[0], "id", top.getPackageName());
        for (View view : onScreen(top.getWindow().getDecorView(), new ArrayList<View>())) {
            if ("swipe".equals(what) && view instanceof ViewPager) {
                ((ViewPager) view).setCurrentItem(((ViewPager) view).getCurrentItem() + 1, false);
                return true;
            }
            if (typed.length == 2 && view.getId() == id && view instanceof EditText) {
                view.requestFocus();
                ((EditText) view).getText().append(typed[1]);
                return true;
            }
            for (View v = typed.length == 1 && view.getId() == id ? view : null; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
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
