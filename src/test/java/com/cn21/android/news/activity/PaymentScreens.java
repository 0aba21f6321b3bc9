package com.cn21.android.news.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.cn21.android.news.manage.CashAccountStore;
import com.cn21.android.news.util.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import standin.NewsApiStandIn;
import standin.StandIns;

/** Shared set-up of the earnings, identity and withdrawal tests: user u1 signed in. */
abstract class PaymentScreens {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void signIn() throws Exception {
        NewsApiStandIn.reset();
        // The app keeps its preferences in a static field that outlives each test's application.
        UserInfo.clearAll();
        CashAccountStore.clearAccounts();
        // As LoginActivity saves a signed-in user.
        UserInfo.setLoginedStyle(1);
        UserInfo.setOpenId("u1");
        UserInfo.setNickName("Li Lei");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and waits for the latest activity the screen starts (null if none). */
    static Intent clickAndAwaitStart(Activity activity, int viewId) throws InterruptedException {
        activity.findViewById(viewId).performClick();
        return awaitStart(activity);
    }

    static Intent awaitStart(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String target(Intent intent) {
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /**
     * Types into the field as the keyboard does: the field must be on screen and take input; its
     * text is selected and replaced through the field's input connection.
     */
    static void type(Activity activity, int viewId, String text) {
        TextView field = activity.findViewById(viewId);
        assertTrue("not a field on screen", field.isShown() && field.isEnabled());
        assertTrue("takes no input", field.onCheckIsTextEditor() && field.requestFocus());
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        assertNotNull("takes no input", input);
        input.setSelection(0, field.length());
        input.commitText(text, 1);
    }

    static int calls(String path) {
        return NewsApiStandIn.calls(path).size();
    }
}
