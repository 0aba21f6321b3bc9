package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.android.news.manage.CashAccountStore;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.NewsApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ToCashTest extends PaymentScreens {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A bank account the server knows under serverId; the device caches wd1-2 as its default. */
    private void bankAccount(String serverId) {
        JsonObject account = new JsonObject();
        account.addProperty("accountId", serverId);
        account.addProperty("wdAccountType", 2);
        account.addProperty("wdAccount", "6222001234567890");
        account.addProperty("bank", "Bank of Example");
        account.addProperty("isDefault", 1);
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        NewsApiStandIn.data.getAsJsonObject("wdAccounts").add("u1", accounts);
        CashAccountStore.setBankAccountId("wd1-2");
        CashAccountStore.setBankAccount("6222001234567890");
        CashAccountStore.setDefaultType(2);
    }

    private static void withdraw(ToCashMainActivity activity, String yuan) {
        type(activity, R.id.to_cash_amount_et, yuan);
        activity.findViewById(R.id.to_cash_submit_btn).performClick();
    }

    @Test
    public void savedBankAccountIsListedByTheMethodScreen() throws Exception {
        ToCashMainActivity main = open(ToCashMainActivity.class, new Intent());
        Intent next = clickAndAwaitStart(main, R.id.to_cash_method_rly);
        assertEquals("ToCashMethodActivity", target(next));
        next = clickAndAwaitStart(open(ToCashMethodActivity.class, next), R.id.bank_method_rly);
        assertEquals("2", next.getStringExtra("to_cash_type"));

        ToCashAccountSettingActivity setting = open(ToCashAccountSettingActivity.class, next);
        setting.findViewById(R.id.bank_choose_lly).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(303, choose.requestCode);
        BankListActivity banks = open(BankListActivity.class, choose.intent);
        ListView list = banks.findViewById(R.id.bank_listView);
        list.performItemClick(null, 1, 1);
        assertEquals(304, shadowOf(banks).getResultCode());
        String bank = shadowOf(banks).getResultIntent().getStringExtra("bank_name");
        shadowOf(setting).receiveResult(choose.intent, 304, shadowOf(banks).getResultIntent());

        type(setting, R.id.account_et, "6222001234567890");
        setting.findViewById(R.id.submit_btn).performClick();
        await(setting::isFinishing);
        assertTrue(setting.isFinishing());
        assertEquals(bank, NewsApiStandIn.calls("/api/payment/savewdaccount.do").get(0).get("bank"));

        // A device without the cache asks the server.
        CashAccountStore.clearAccounts();
        ToCashMethodActivity method = open(ToCashMethodActivity.class, new Intent());
        TextView card = method.findViewById(R.id.bank_account_tv);
        await(() -> card.getText().toString().endsWith("7890"));
        assertEquals(bank, ((TextView) method.findViewById(R.id.bank_name_tv)).getText().toString());
        method.findViewById(R.id.bank_checked_iv).performClick();
        assertEquals(301, shadowOf(method).getResultCode());

        main = open(ToCashMainActivity.class, new Intent());
        assertTrue(((TextView) main.findViewById(R.id.to_cash_account_tv)).getText().toString().endsWith("7890"));
    }

    @Test
    public void withdrawalShowsInTheRecords() throws Exception {
        bankAccount("wd1-2");
        UserInfo.setAvailableRevenue(12000);
        ToCashMainActivity main = open(ToCashMainActivity.class, new Intent());
        withdraw(main, "60");
        Intent result = awaitStart(main);
        assertEquals("ToCashResultActivity", target(result));
        assertTrue(result.getBooleanExtra("isSuccess", false));
        assertEquals("6000", NewsApiStandIn.calls("/api/payment/withdrawV2.do").get(0).get("wdAmount"));
        // 60.00 is left on the server, though the device still counts 120.00
        ToCashMainActivity again = open(ToCashMainActivity.class, new Intent());
        withdraw(again, "60.50");
        result = awaitStart(again);
        assertFalse(result.getBooleanExtra("isSuccess", true));
        assertEquals("not enough available revenue", result.getStringExtra("errorMsg"));

        ToCashRecordActivity records = open(ToCashRecordActivity.class, new Intent());
        CommonStateView state = records.findViewById(R.id.stateView);
        await(() -> state.getPageState() == 0);
        assertEquals(0, state.getPageState());
        assertEquals(1, records.adapter.getGroupCount());
        assertEquals(1, records.adapter.getRealChildrenCount(0));
    }

    @Test
    public void cashMainChecksAmountAndAccountBeforeSending() throws Exception {
        UserInfo.setAvailableRevenue(100000);
        ToCashMainActivity main = open(ToCashMainActivity.class, new Intent());
        withdraw(main, "49.99");
        assertEquals(main.getString(R.string.to_cash_money_false, "50.00"), ShadowToast.getTextOfLatestToast());
        withdraw(main, "500.01");
        assertEquals(main.getString(R.string.to_cash_most, "500.00"), ShadowToast.getTextOfLatestToast());
        withdraw(main, "60");
        assertEquals(main.getString(R.string.to_cash_method_false), ShadowToast.getTextOfLatestToast());
        bankAccount("wd1-2");
        UserInfo.setAvailableRevenue(5500);
        withdraw(main, "60");
        assertEquals(main.getString(R.string.over_money_false), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/api/payment/withdrawV2.do"));
    }

    @Test
    public void refusedWithdrawalShowsTheServersMessage() throws Exception {
        bankAccount("wd9-2");
        UserInfo.setAvailableRevenue(12000);
        ToCashMainActivity main = open(ToCashMainActivity.class, new Intent());
        withdraw(main, "60");
        Intent result = awaitStart(main);
        assertFalse(main.isFinishing());
        ToCashResultActivity page = open(ToCashResultActivity.class, result);
        assertEquals("no such withdrawal account",
                ((TextView) page.findViewById(R.id.to_cash_result_tip1)).getText().toString());
    }

    @Test
    public void accountSettingRejectsShortAccounts() throws Exception {
        ToCashAccountSettingActivity setting = open(ToCashAccountSettingActivity.class,
                new Intent().putExtra("to_cash_type", "1"));
        type(setting, R.id.account_et, "abc");
        setting.findViewById(R.id.submit_btn).performClick();
        assertEquals(setting.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/api/payment/savewdaccount.do"));
    }
}
