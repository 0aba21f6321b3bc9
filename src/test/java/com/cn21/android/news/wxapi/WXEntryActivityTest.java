package com.cn21.android.news.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.cn21.android.news.activity.LoginActivity;
import com.cn21.android.news.util.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.NewsApiStandIn;
import standin.StandIns;
import standin.TelecomAccountStandIn;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void approvedWeChatLoginIsVerifiedAndTheWeChatUserRegistered() throws Exception {
        NewsApiStandIn.reset();
        UserInfo.clearAll();
        // The login screen asks WeChat, which opens the entry screen with its answer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().windowFocusChanged(true).get();
        Intent[] answer = new Intent[1];
        await(() -> (answer[0] = shadowOf(login).getNextStartedActivity()) != null
                && answer[0].getComponent().getClassName().equals(WXEntryActivity.class.getName()));
        assertEquals(WXEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        String code = answer[0].getStringExtra("_wxapi_sendauth_resp_token");

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup().get();
        assertTrue(entry.isFinishing());
        await(() -> NewsApiStandIn.calls("/api/userCenter/register.do").stream().anyMatch(c -> "4".equals(c.get("loginType"))));
        assertTrue(NewsApiStandIn.calls("/api/userCenter/register.do").stream().anyMatch(c -> "4".equals(c.get("loginType"))));
        SharedPreferences weixin = entry.getSharedPreferences("WEIXIN", 0);
        assertEquals("wxtoken-" + code, weixin.getString("access_token", null));
        assertTrue(TelecomAccountStandIn.CALLS.stream().anyMatch(c -> code.equals(c.get("accessToken"))));
    }
}
