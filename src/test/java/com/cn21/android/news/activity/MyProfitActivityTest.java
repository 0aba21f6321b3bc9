package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cn21.android.news.util.UserInfo;
import com.google.gson.JsonObject;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import standin.NewsApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyProfitActivityTest extends PaymentScreens {

    private MyProfitActivity open() {
        return Robolectric.buildActivity(MyProfitActivity.class).setup().get();
    }

    private void identityStatus(int status) {
        JsonObject identity = new JsonObject();
        identity.addProperty("status", status);
        NewsApiStandIn.data.getAsJsonObject("identities").add("u1", identity);
    }

    private static List<Integer> pageviews(MyProfitActivity activity) {
        return ReflectionHelpers.getField(activity.validReadChartView, "values");
    }

    @Test
    public void showsTheEarningsAndTheHowToEarnPage() throws Exception {
        MyProfitActivity activity = open();
        TextView available = activity.findViewById(R.id.can_to_apply_tv);
        await(() -> "120.00".equals(available.getText().toString()));
        assertEquals("120.00", available.getText().toString());
        assertEquals(5000, UserInfo.getMinimumAmount());
        await(() -> pageviews(activity).size() == 3);
        assertEquals(Arrays.asList(120, 300, 210), pageviews(activity));

        Intent page = clickAndAwaitStart(activity, R.id.what_icon_iv);
        assertEquals("BrowserActivity", target(page));
        assertEquals("http://k.portal.example/api/score/earn_income.html", page.getStringExtra("key_browser_url"));
    }

    @Test
    public void withdrawGoesToCashMainWhenPhoneBoundAndIdentitySet() throws Exception {
        UserInfo.setPhoneNum("13800000000");
        identityStatus(1);
        Intent next = clickAndAwaitStart(open(), R.id.apply_to_cash_btn);
        assertEquals("ToCashMainActivity", target(next));
        assertEquals(1, next.getIntExtra("identityStatus", -1));
        assertEquals(1, UserInfo.getIdCardStatus());
    }

    @Test
    public void withdrawGoesThroughAuthInitOtherwise() throws Exception {
        UserInfo.setPhoneNum("13800000000");
        Intent next = clickAndAwaitStart(open(), R.id.apply_to_cash_btn);
        assertEquals("AuthInitActivity", target(next));
        assertTrue(next.getBooleanExtra("isMobileBound", false));
        assertEquals(0, next.getIntExtra("identityStatus", -1));

        UserInfo.setPhoneNum("");
        identityStatus(1);
        next = clickAndAwaitStart(open(), R.id.apply_to_cash_btn);
        assertEquals("AuthInitActivity", target(next));
        assertFalse(next.getBooleanExtra("isMobileBound", true));
    }
}
