package com.cn21.android.news.activity;

import static com.cn21.android.news.activity.PaymentScreens.await;
import static com.cn21.android.news.activity.PaymentScreens.clickAndAwaitStart;
import static com.cn21.android.news.activity.PaymentScreens.idle;
import static com.cn21.android.news.activity.PaymentScreens.target;
import static com.cn21.android.news.activity.PaymentScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cn21.android.news.util.UserInfo;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.NewsApiStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyTest {
    private static final String PHONE = "13800001111";

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void signIn() throws Exception {
        NewsApiStandIn.reset();
        UserInfo.clearAll();
        UserInfo.setLoginedStyle(3);
        UserInfo.setOpenId("u0");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void settingsVerifiesANumberAndClosesTheSteps() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        Intent next = clickAndAwaitStart(settings, R.id.auth_identity_rly);
        assertEquals(2, next.getIntExtra("phone_verify_from", -1));
        PhoneTipActivity tip = open(PhoneTipActivity.class, next);
        PhoneInputActivity input = open(PhoneInputActivity.class, clickAndAwaitStart(tip, R.id.next));
        type(input, R.id.phone_txt, PHONE);
        next = clickAndAwaitStart(input, R.id.next);
        assertEquals("PhoneVerifyActivity", target(next));
        PhoneVerifyActivity verify = open(PhoneVerifyActivity.class, next);
        assertFalse(verify.findViewById(R.id.btn_send_verify_code).isClickable());

        // A wrong code is refused and binds nothing.
        type(verify, R.id.verify_editText, "x");
        verify.findViewById(R.id.next).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", UserInfo.getPhoneNum());

        String code = NewsApiStandIn.data.getAsJsonArray("verifyCodes").get(0).getAsJsonObject().get("code").getAsString();
        type(verify, R.id.verify_editText, code);
        next = clickAndAwaitStart(verify, R.id.next);
        idle();
        assertEquals("VerifyPhoneSuccessActivity", target(next));
        assertEquals(PHONE, UserInfo.getPhoneNum());
        assertTrue(verify.isFinishing() && input.isFinishing() && tip.isFinishing());
        assertEquals(PHONE, NewsApiStandIn.data.getAsJsonArray("users").get(0).getAsJsonObject().get("phone").getAsString());

        // Back in settings the masked number shows.
        assertEquals("138****1111", ((android.widget.TextView) open(SettingsActivity.class, new Intent()).findViewById(R.id.auth_identity_tv)).getText().toString());
    }

    @Test
    public void phoneInputRefusesShortAndAlreadyBoundNumbers() throws Exception {
        UserInfo.setPhoneNum(PHONE);
        PhoneInputActivity input = open(PhoneInputActivity.class, new Intent());
        type(input, R.id.phone_txt, "1380000");
        input.submitPhone();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(input, R.id.phone_txt, PHONE);
        input.submitPhone();
        assertEquals("输入的手机号与绑定的手机号相同", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(0, NewsApiStandIn.calls("/api/userCenter/sendVerifyCode.do").size());
    }

    @Test
    public void phoneInputSendsNoNumberMadeInvalidAtFullLength() throws Exception {
        PhoneInputActivity input = open(PhoneInputActivity.class, new Intent());
        type(input, R.id.phone_txt, PHONE);
        assertTrue(input.findViewById(R.id.next).isClickable());
        type(input, R.id.phone_txt, "2" + PHONE.substring(1));
        assertFalse(input.findViewById(R.id.next).isClickable());
        input.submitPhone();
        idle();
        assertEquals(0, NewsApiStandIn.calls("/api/userCenter/sendVerifyCode.do").size());
    }
}
