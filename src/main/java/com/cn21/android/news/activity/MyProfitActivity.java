/*
 * Shows the user's revenue screen: initViews first fills the labels from the revenue cached in
 * UserInfo, and then onCreate starts two requests whose replies refresh those labels, save them
 * back to UserInfo and fill two charts on a two-page ViewPager. Amounts are integers passed
 * through AppUtils.formatFenAsYuan, and -1 is shown as "--". The headline figure animates between
 * the value saved under "lastProfit" in PrefUtils and the newly loaded revenue. The apply button
 * first fetches identity-card info. It then routes to the cash screen or to AuthInitActivity,
 * depending on whether a phone number is bound and on the identity status.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.IDCardInfoEntity;
import com.cn21.android.news.model.ListIncomePvEntity;
import com.cn21.android.news.model.ProfitEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.MyProfitChartView;
import com.cn21.android.news.view.OnEndListener;
import com.cn21.android.news.view.RiseNumberTextView;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;


/**
 * 我的收益
 */

public class MyProfitActivity extends BaseActivity {
    /**
     * Tag for the AppLog debug messages written by the request callbacks.
     */
    static final String TAG = MyProfitActivity.class.getSimpleName();

    private Button applyToCashButton;
    private TextView yesterdayProfitView;
    private TextView canApplyView;
    private TextView totalProfitView;
    private ToolBarView toolBarView;

    /**
     * Headline revenue figure. initViews sets it from the cache, and animateProfit later replaces
     * it with the server value.
     */
    RiseNumberTextView profitNumberView;

    private ProgressDialog progressDialog;

    private ViewPager profitPager;
    /**
     * 收益
     */
    private List<Integer> incomeAmounts = new ArrayList<>();

    /**
     * 有效阅读
     */
    private List<Integer> pageviews = new ArrayList<>();

    /**
     * Page indicator dots, looked up in initViewPager. Unlike most fields they are
     * package-visible, and the activity itself is handed to MyProfitPageChangeListener.
     */
    ImageView guideDot0;
    ImageView guideDot1;

    MyProfitChartView incomeChartView;
    MyProfitChartView validReadChartView;

    /**
     * One listener serves both the help icon and the apply button. The click is reported to
     * UiEventCollector before the switch on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UiEventCollector.callOnClick(view);
            switch (view.getId()) {
                case R.id.what_icon_iv:
                    String url = getResources().getString(R.string.how_to_get_profit);
                    // Opens BrowserActivity with the help text resource and a fixed page address.
                    BrowserActivity.launch(MyProfitActivity.this, url, "http://k.portal.example/api/score/earn_income.html");
                    break;
                case R.id.apply_to_cash_btn:
                    applyForCash();
                    break;
            }
        }
    };

    /**
     * 收益动画
     */
    private void animateProfit(final int profit, int lastProfit) {
        // When old and new values match there is nothing to animate, so the text is set directly;
        // two -1 values still give "--".
        if (profit == lastProfit) {
            profitNumberView.setText(formatRevenue(profit));
        } else {

            // Amounts are integer hundredths, so dividing by 100.0f turns 1234 into 12.34f for the
            // animated range.
            profitNumberView.setFloatRange(profit / 100.0f, lastProfit / 100.0f);
            profitNumberView.setDuration(1000);
            profitNumberView.startRise();
            // After the animation ends, the text is overwritten with the exactly formatted value.
            // This mirrors formatRevenue, so -1 ends as "--" instead of a number.
            profitNumberView.setOnEnd(new OnEndListener() {

                @Override
                public void onEnd() {
                    if (profit == -1) {
                        profitNumberView.setText("--");
                    } else {
                        profitNumberView.setText(AppUtils.formatFenAsYuan(profit) + "");
                    }
                }
            });
        }
    }

    private void openCashMain(Bundle bundle) {
        IntentUtil.startActivity(this, ToCashMainActivity.class, bundle);
    }

    /**
     * Called only from a successful loadProfitInfo reply, before saveProfitInfo. The starting
     * value comes from "lastProfit", which initViews set from the cached revenue, so the animation
     * begins at the figure already on screen.
     */
    private void showProfitInfo(ProfitEntity entity) {
        yesterdayProfitView.setText(formatRevenue(entity.dayRevenue));
        canApplyView.setText(formatRevenue(entity.availableRevenue));
        totalProfitView.setText(formatRevenue(entity.totalRevenue));
        animateProfit(entity.revenue, PrefUtils.getInt("lastProfit",0));
    }

    /**
     * Appends without clearing. loadData runs only from onCreate, so the lists are filled once per
     * activity.
     */
    private void fillChartData(List<ListIncomePvEntity.IncomePv> items) {
        for( int k = 0; k < items.size(); k ++ ){
            ListIncomePvEntity.IncomePv one = items.get(k);
            incomeAmounts.add(one.incomeAmount);
            pageviews.add(one.pageview);
        }
    }


    /**
     * -1 marks an unknown amount and becomes "--"; any other value, for example 500, goes through
     * formatFenAsYuan.
     */
    private String formatRevenue(int revenue){
        return revenue == -1 ? "--" : AppUtils.formatFenAsYuan(revenue) + "";
    }

    /**
     * Cached values are shown before any request so the screen is never blank. initViewPager runs
     * last because it needs profitPager, which is looked up just above it.
     */
    private void initViews() {
        initToolBar();
        profitNumberView = (RiseNumberTextView) findViewById(R.id.my_profit_tv);
        applyToCashButton = (Button) findViewById(R.id.apply_to_cash_btn);
        applyToCashButton.setOnClickListener(clickListener);
        yesterdayProfitView = (TextView) findViewById(R.id.yesterday_profit_tv);
        canApplyView = (TextView) findViewById(R.id.can_to_apply_tv);

        totalProfitView = (TextView) findViewById(R.id.total_profit_tv);

        yesterdayProfitView.setText(formatRevenue(UserInfo.getDayRevenue()));
        canApplyView.setText(formatRevenue(UserInfo.getAvailableRevenue()));
        totalProfitView.setText(formatRevenue(UserInfo.getTotalRevenue()));
        profitNumberView.setText(formatRevenue(UserInfo.getRevenue()));
        // Must run before loadData so that showProfitInfo animates from the value shown here.
        PrefUtils.setInt("lastProfit",UserInfo.getRevenue());
        profitPager = (ViewPager) findViewById(R.id.my_profit_view_pager);
        findViewById(R.id.what_icon_iv).setOnClickListener(clickListener);
        initViewPager();
    }


    /**
     * Stores the server values in UserInfo, so the next time this screen opens, initViews shows
     * them before the network replies. The minimum and maximum amounts are saved here, but this
     * class never reads them.
     */
    private void saveProfitInfo(ProfitEntity entity) {
        UserInfo.setAvailableRevenue(entity.availableRevenue);
        UserInfo.setTotalRevenue(entity.totalRevenue);
        UserInfo.setRevenue(entity.revenue);
        UserInfo.setDayRevenue(entity.dayRevenue);
        UserInfo.setMinimumAmount(entity.minimumAmount);
        UserInfo.setMaximumAmount(entity.maxAmount);
    }

    private void initToolBar() {
        toolBarView = (ToolBarView) findViewById(R.id.toolbar);
        // Installs the custom toolbar as the action bar before its title, icon and click handlers
        // are set.
        setSupportActionBar(toolBarView);
        // 设置标题
        toolBarView.setCenterTitleTxt(getResources().getString(R.string.my_profit));
        // 设置菜单
        toolBarView.setRightTxtVisibility(View.GONE);
        // The right-hand icon is the only menu item. Clicking it opens the withdrawal record via
        // openCashRecord.
        toolBarView.setRightIvVisibility(View.VISIBLE);
        toolBarView.setRightIvResource(R.mipmap.withdrawalsrecord_icon);
        toolBarView.setClickListener(new ToolBarClickListener() {

            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onRightIconClick() {
                openCashRecord();
            }

            @Override
            public void onLeftClick() {
                finishActivity();
            }
        });
    }

    /**
     * The two requests are independent, and their callbacks may arrive in either order.
     */
    private void loadData() {
        loadProfitInfo();
        loadIncomePv();
    }

    private void loadProfitInfo() {
        // Only this request checks connectivity first; loadIncomePv sends its request regardless.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showNoNetwork();
            return;
        }

        Map<String, String> postData = new HashMap<>();
        postData.put("openid", UserInfo.getOpenId());
        apiService.getIncomeAccount(RequestParams.buildRequestParams(this, postData), new Callback<ProfitEntity>() {

            @Override
            public void success(ProfitEntity profitEntity, Response response) {
                // Replies that arrive after the activity has begun finishing are ignored, so no
                // views are touched.
                if(!isFinishing()){
                    if(profitEntity != null && profitEntity.succeed()){
                        showProfitInfo(profitEntity);
                        saveProfitInfo(profitEntity);
                    }else{
                        AppLog.debug(TAG, "get profit info fail");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                AppLog.debug(TAG, "get profit info fail");
            }
        });

    }

    private void loadIncomePv() {
        Map<String, String> postData = new HashMap<>();
        postData.put("openid", UserInfo.getOpenId());
        apiService.listIncomePv(RequestParams.buildRequestParams(this, postData), new Callback<ListIncomePvEntity>() {

            @Override
            public void success(ListIncomePvEntity entity, Response response) {

                if (!isFinishing()) {
                    if (entity != null && entity.succeed()) {
                        // With no items the method returns before filling, so the charts are left
                        // unset here.
                        if (entity.items == null || entity.items.size() <= 0) {
                            AppLog.debug(TAG, "getListincomepv success but no data");
                            return;
                        }
                        AppLog.debug(TAG, "getListincomepv success");
                        fillChartData(entity.items);
                        fillIncomeChart();
                        fillPvChart();
                    } else {
                        AppLog.debug(TAG, "getListincomepv fail");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {

                }
            }
        });
    }

    /**
     * 填充收益走势
     */
    final void fillIncomeChart() {
        // With no data, seven placeholder values of 200 are drawn so the chart is not empty.
        if (incomeAmounts.size() == 0) {
            for (int i = 0, len = 7; i < len; i++) {
                incomeAmounts.add(200);
            }
        }
        incomeChartView.setList(incomeAmounts);
    }

    /**
     * 填充有效阅读
     */
    final void fillPvChart() {
        // Same seven-point placeholder as the income chart.
        if(pageviews.size() == 0){
            for (int i = 0, len = 7; i < len; i++) {
                pageviews.add(200);
            }
        }
        validReadChartView.setList(pageviews);
    }

    private void initViewPager() {
        guideDot0 = (ImageView) findViewById(R.id.guide_dots0);
        guideDot1 = (ImageView) findViewById(R.id.guide_dots1);

        LayoutInflater lf = LayoutInflater.from(this);
        // Both pages are inflated once, with no parent; the adapter then adds and removes these
        // same two views.
        final View page1 = lf.inflate(R.layout.my_profit_view_page1, null);
        final View page2 = lf.inflate(R.layout.my_profit_view_page2, null);
        final List<View> pages = new ArrayList<>();
        pages.add(page1);
        pages.add(page2);

        // The chart views are found inside the inflated pages, not the activity layout, because
        // the pages are not attached yet.
        incomeChartView = (MyProfitChartView) page1.findViewById(R.id.my_profit_chart_view);
        validReadChartView = (MyProfitChartView) page2.findViewById(R.id.my_valid_read_chart_view);

        // Each page view is also its own key: instantiateItem returns the view it added, and
        // isViewFromObject compares by identity.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };

        profitPager.setAdapter(adapter);
        profitPager.setOnPageChangeListener(new MyProfitPageChangeListener(MyProfitActivity.this));
    }

    /**
     * 提现记录
     */
    final void openCashRecord() {
        IntentUtil.startActivity(this, ToCashRecordActivity.class);
    }

    /**
     * 申请提现
     */
    final void applyForCash() {
        // Checks connectivity before showing the progress dialog, so no dialog appears when
        // offline.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showNoNetwork();
            return;
        }

        showProgress();
        String openid = UserInfo.getOpenId();
        Map<String,String> postData = new HashMap<>();
        // Each request carries the current time in milliseconds as a timestamp parameter.
        postData.put("timestamp", System.currentTimeMillis() + "");
        postData.put("openid", openid);
        apiService.getIdentityInfo(RequestParams.buildRequestParams(this, postData), new Callback<IDCardInfoEntity>() {
            @Override
            public void success(IDCardInfoEntity idCardInfoEntity, Response response) {
                if(!isFinishing()){
                    dismissProgress();
                    if(idCardInfoEntity != null && idCardInfoEntity.succeed()){
                        // The returned identity fields are cached in UserInfo before routing, so
                        // the next screen can read them.
                        UserInfo.setIdCardNum(idCardInfoEntity.identityNum);
                        UserInfo.setIdCardRealName(idCardInfoEntity.realname);
                        UserInfo.setIdCardStatus(idCardInfoEntity.status);
                        UserInfo.setIdCardIdentityCause(idCardInfoEntity.remark);

                        Bundle bundle = new Bundle();
                        // Any stored phone number other than the empty string counts as bound.
                        boolean isMobileBound = !"".equals(UserInfo.getPhoneNum());
                        final int status = idCardInfoEntity.status;
                        // Only a bound phone together with a non-zero status leads to the cash
                        // screen. For example, bound with status 0, or unbound with status 2, both
                        // go to AuthInitActivity, which receives both the flag and the status.
                        if(isMobileBound && status != 0){
                            bundle.putInt("identityStatus", status);
                            openCashMain(bundle);
                        }else{
                            bundle.putBoolean("isMobileBound", isMobileBound);
                            bundle.putInt("identityStatus", status);
                            IntentUtil.startActivity(MyProfitActivity.this, AuthInitActivity.class, bundle);
                        }
                    }else{
                        if(idCardInfoEntity != null){
                            ToastUtil.showToast(MyProfitActivity.this,
                                    getResources().getString(R.string.get_id_card_info_fail));
                        }else{
                            ToastUtil.showToast(MyProfitActivity.this,
                                    getResources().getString(R.string.get_id_card_info_fail));
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request also dismisses the dialog and shows the same failure message as
                // an unsuccessful reply.
                if(!isFinishing()){
                    dismissProgress();
                    ToastUtil.showToast(MyProfitActivity.this,
                            getResources().getString(R.string.get_id_card_info_fail));
                }
            }
        });
    }

    private void showProgress(){
        // A new dialog is created on each call. It is cancelable, so the user can close it while
        // the request keeps running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Safe to call when no dialog exists or it is already closed, so both the callbacks and
     * onDestroy can use it.
     */
    final void dismissProgress(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profit_activity);

        // Broadcasts the profit action with the red-point flag set to false, as soon as this
        // screen opens.
        Intent intent = new Intent();
        intent.putExtra("key_is_show_profit_red_point",false);
        intent.setAction("com.cn21.breaking.news.profit.broadcast");
        sendBroadcast(intent);

        initViews();

        loadData();
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog still showing before the activity is torn down.
        dismissProgress();
        super.onDestroy();
    }
}
