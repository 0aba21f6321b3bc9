package com.cn21.android.news.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.TelecomAccountStandIn;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Test
    public void approvedWeChatLoginIsVerifiedAndItsTokenStored() throws Exception {
        // As WeChat opens the screen with the answer to the app's SendAuth request.
        Intent answer = new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_sendauth_resp_token", "c0de");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        SharedPreferences weixin = entry.getSharedPreferences("WEIXIN", 0);
        for (int i = 0; i < 100 && !weixin.contains("access_token"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("wxtoken-c0de", weixin.getString("access_token", null));
        assertTrue(weixin.getString("openid", "").startsWith("wx"));
        assertTrue(TelecomAccountStandIn.CALLS.stream().anyMatch(c -> "c0de".equals(c.get("accessToken"))));
    }
}
