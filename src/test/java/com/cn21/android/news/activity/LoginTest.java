package com.cn21.android.news.activity;

import static com.cn21.android.news.activity.PaymentScreens.await;
import static com.cn21.android.news.activity.PaymentScreens.awaitStart;
import static com.cn21.android.news.activity.PaymentScreens.idle;
import static com.cn21.android.news.activity.PaymentScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.wxapi.WXEntryActivity;
import com.lhbg.qlyxqta.upsk.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.NewsApiStandIn;
import standin.StandIns;
import standin.TelecomAccountStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void reset() throws Exception {
        NewsApiStandIn.reset();
        // The app's preferences outlive a test, so each starts signed out.
        UserInfo.clearAll();
    }

    @Test
    public void signedOutSettingsLogsInAndRegistersTheUser() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.out_of_login_btn).getVisibility());
        settings.findViewById(R.id.auth_identity_rly).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals("LoginActivity", target(login));

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, login).setup();
        controller.windowFocusChanged(true);
        LoginActivity activity = controller.get();
        // WeChat gets the one login request and answers on its entry screen; no second login starts.
        Intent answer = awaitStart(activity);
        assertEquals("WXEntryActivity", target(answer));
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        await(activity::isFinishing);

        assertEquals(1, TelecomAccountStandIn.CALLS.stream().filter(c -> c.get("path").endsWith("queryUserInfo.do")).count());
        assertTrue(WXAPIFactory.lastRequest instanceof SendAuth.Req);
        assertEquals(1, NewsApiStandIn.calls("/api/userCenter/register.do").size());
        assertEquals("4", NewsApiStandIn.calls("/api/userCenter/register.do").get(0).get("loginType"));
        assertTrue(ThirdPartyLogin.isLoggedIn());
        assertTrue(UserInfo.getOpenId().startsWith("user-4-"));
        assertTrue(UserInfo.getNickName().startsWith("WeChat user "));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.out_of_login_btn).getVisibility());

        // No phone bound yet: the phone tip opens and the caller gets no follow-up.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("login_to", -1));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("login_state", -1));
        Intent tip = awaitStart(activity);
        assertEquals("PhoneTipActivity", target(tip));
        assertEquals(1, tip.getIntExtra("phone_verify_from", -1));
    }

    @Test
    public void aFailedQqProfileRequestEndsTheLoginWithItsReason() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.tencent.connect.UserInfo.nextError = "profile unavailable";
        activity.loginByQuickLogin();
        await(activity::isFinishing);
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra("login_state", -1));
        assertEquals("profile unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(ThirdPartyLogin.isLoggedIn());
    }

    @Test
    public void withoutNetworkLoginEndsAtOnceWithState6() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("login_to", 5)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra("login_to", -1));
        assertEquals(6, shadowOf(activity).getResultIntent().getIntExtra("login_state", -1));
        assertEquals(0, NewsApiStandIn.calls("/api/userCenter/register.do").size());
    }

    @Test
    public void logoutFromSettingsDropsTheSavedUser() {
        UserInfo.setLoginedStyle(3);
        UserInfo.setOpenId("u0");
        UserInfo.setNickName("Wang Fang");
        UserInfo.setPhoneNum("13800001111");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.out_of_login_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(ThirdPartyLogin.isLoggedIn());
        assertEquals(UserInfo.getGuestOpenId(), UserInfo.getOpenId());
        assertEquals("", UserInfo.getNickName());
        assertEquals("", UserInfo.getPhoneNum());
        assertTrue(settings.isFinishing());
    }
}
