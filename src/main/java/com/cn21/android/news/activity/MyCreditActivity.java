/*
 * Shows the signed-in user's credit total as an animated number and links to the exchange,
 * exchange-rule and exchange-history pages. On create, the views are built and the locally stored
 * total is displayed at once. Then a score request is sent, if the network is available. A
 * successful reply animates from the stored total to the server total and writes the new total,
 * rank and needed credit back into UserInfo. Any failure shows the stored value instead, or "--"
 * when no positive total is known. The three rows open BrowserActivity pages whose URLs carry
 * encoded openid and timestamp parameters plus the stored total.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.CreditEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.OnEndListener;
import com.cn21.android.news.view.RiseNumberTextView;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCreditActivity extends BaseTitleActivity {
    static final String TAG = MyCreditActivity.class.getSimpleName();

    private ToolBarView toolBar;
    private Context context;

    private RelativeLayout exchangeFlowRly;
    private RelativeLayout exchangeFlowRule;
    private RelativeLayout exchangeHistory;
    /**
     * Field is package-visible and is used both by animateCredit and inside the UI-thread runnable
     * in showCredit.
     */
    RiseNumberTextView creditNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_credit_activity);
        // Must be set before loadData, because requestCredit reads context for the network check
        // and for building request parameters.
        context = this;

        initViews();
        loadData();
    }

    private void initViews() {
        initToolBar();
        exchangeFlowRly = (RelativeLayout) findViewById(R.id.exchange_flow_rly);
        exchangeFlowRule = (RelativeLayout) findViewById(R.id.exchange_flow_rule);
        exchangeHistory = (RelativeLayout) findViewById(R.id.exchange_history);
        exchangeFlowRly.setOnClickListener(clickListener);
        exchangeFlowRule.setOnClickListener(clickListener);
        exchangeHistory.setOnClickListener(clickListener);
        creditNumberView = (RiseNumberTextView) findViewById(R.id.my_credit_tv);
        int currentCredit = UserInfo.getTotalCredit();
        // Shows the cached total straight away, with the same value as both range ends, so the
        // screen is not blank while the server request runs.
        animateCredit(currentCredit, currentCredit);
    }

    /**
     * Sets the view's range, a one-second duration and starts the rise. The end listener then
     * writes value as plain text, so the final display is exactly value whatever the animation
     * last drew.
     */
    final void animateCredit(final int value, int startValue) {
        creditNumberView.setIntRange(value, startValue);
        creditNumberView.setDuration(1000);
        creditNumberView.startRise();
        creditNumberView.setOnEnd(new OnEndListener() {
            @Override
            public void onEnd() {
                creditNumberView.setText(value + "");
            }
        });
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.my_credit));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                closeActivity();
            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onRightTextClick() {
            }
        });
    }

    private void loadData() {
        requestCredit();
    }

    private void requestCredit() {
        // With no network nothing is requested, and the screen keeps the cached total set in
        // initViews.
        if (!(NetworkUtils.isNetworkAvailable(context))) {
            showNetworkUnavailable();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        // The timestamp goes into the request parameters, so each call sends a different parameter
        // set.
        params.put("timestamp", System.currentTimeMillis() + "");
        apiService.getScore(RequestParams
            .buildRequestParams(context, params), new Callback<CreditEntity>() {
            @Override
            public void success(CreditEntity t, Response response) {
                handleCredit(t, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // Skips view updates once the activity is finishing.
                if (isFinishing())
                    return;
                // -1 for the total is the sentinel that makes showCredit print "--" instead of
                // animating.
                showCredit(-1, -1);
            }
        });
    }

    /**
     * Handles the score reply. On success it animates to the server total; otherwise it falls back
     * to the cached total, or to "--".
     */
    void handleCredit(CreditEntity t, Response response) {
        if (isFinishing())
            return;
        if (t != null && t.succeed()) {
            AppLog.debug(TAG, "total credit" + t.totalCredit);
            // The stored total is read here as the start value before the next line overwrites it.
            // For example, with stored 120 and server 150 the view animates with 150 and 120, and
            // 150 is then saved.
            showCredit(t.totalCredit, UserInfo.getTotalCredit());
            UserInfo.setTotalCredit(t.totalCredit);
            UserInfo.setCreditRank(t.creditRank);
            UserInfo.setNeedCredit(t.needCredit);
        } else {
            // Fallback for a null or unsuccessful reply. Stored 80 gives animateCredit(80, 0).
            // Stored 0 or less becomes -1 and shows "--".
            int totalCredit = UserInfo.getTotalCredit();
            if (totalCredit <= 0) {
                totalCredit = -1;
            }
            showCredit(totalCredit, 0);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch (v.getId()) {
                case R.id.exchange_flow_rly:
                    openExchangeFlow();
                    break;
                case R.id.exchange_history:
                    openExchangeHistory();
                    break;
                case R.id.exchange_flow_rule:
                    openExchangeRule();
                    break;
                default:
                    break;
            }
        }
    };

    private void showCredit(final int totalCredit, final int currentCredit) {
        // Posts to the UI thread, so the view updates run there whichever thread invoked
        // showCredit.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any total of 0 or more animates; only negative values show the placeholder.
                if (totalCredit > -1) {
                    animateCredit(totalCredit, currentCredit);
                } else {
                    //设置--
                    AppLog.debug(TAG, "get credit data fail");
                    creditNumberView.setText("--");
                }
            }
        });
    }

    final void openExchangeRule() {
        IntentUtil.startActivityWithParams(this, BrowserActivity.class, new BasicNameValuePair("key_browser_title",
                getResources().getString(R.string.exchange_flow_rule)),
            new BasicNameValuePair("key_browser_url", "http://portal.example/api/score/integral_rule.html"));
    }

    final void openExchangeFlow() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        params.put("timestamp", System.currentTimeMillis() + "");
        // openid and timestamp are encoded together into encryptParams. The version, client type,
        // app version code and the cached total are appended as plain query fields.
        String url = "http://portal.example/api/score/exchange_rate.html?encryptParams="
            + RequestParams.encodeParams(params) + "&version=v4.0&clientType=2&clientVersion="
            + AppUtils.getVersionCode(context) + "&totalCredit=" + UserInfo.getTotalCredit();
        BrowserActivity.launch(this, getResources().getString(R.string.exchange_flow), url);
    }

    final void openExchangeHistory() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        params.put("timestamp", System.currentTimeMillis() + "");
        // The history page is asked for the first page of up to 100 entries.
        params.put("pageSize", "100");
        params.put("pageNum", "1");
        String url = "http://portal.example/api/score/rate_conversion.html?encryptParams="
            + RequestParams.encodeParams(params) + "&version=v4.0&clientType=2&clientVersion="
            + AppUtils.getVersionCode(context) + "&totalCredit=" + UserInfo.getTotalCredit();
        BrowserActivity.launch(this, getResources().getString(R.string.exchange_history), url);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCreditActivity.class);
        // The caller must pass an Activity; any other Context fails this cast with
        // ClassCastException.
        IntentUtil.startActivity((Activity) context, intent);
    }
}
