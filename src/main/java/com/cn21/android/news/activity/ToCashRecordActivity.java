/*
 * Lists the user's withdrawal orders grouped by month in an animated expandable list. onCreate
 * sets up the toolbar and state view, attaches CashRecordAdapter to the shared groups list, and
 * then calls loadRecords if a network is available. loadRecords asks apiService.listWithdrawOrder
 * for the first 100 orders. The response sets stateView: the tip state for an empty list, the
 * error state for a failure or a nonzero ret. Otherwise buildGroups turns the orders into month
 * groups and the adapter is refreshed. The state view's error listener retries the load.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.ToCashRecordEntity;
import com.cn21.android.news.model.ToCashRecordEntity.OrderInfo;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.AnimatedExpandableListView;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.CashRecord;
import com.cn21.android.news.view.adapter.CashRecordAdapter;
import com.cn21.android.news.view.adapter.CashRecordGroup;
import com.lhbg.qlyxqta.upsk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ToCashRecordActivity extends BaseTitleActivity {
    private final String TAG = ToCashRecordActivity.class.getSimpleName();
    private ToolBarView toolBar;
    AnimatedExpandableListView listView;
    CommonStateView stateView;
    CashRecordAdapter adapter;

    private Activity activity;

    /**
     * The same list object is handed to the adapter and filled by buildGroups. buildGroups only
     * adds to it.
     */
    List<CashRecordGroup> groups = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_cash_record_activity);
        activity = this;
        initToolBar();
        initStateView();
        listView = (AnimatedExpandableListView) findViewById(R.id.listView);
        adapter = new CashRecordAdapter(this, groups);
        listView.setGroupIndicator(null);
        // Returning true marks the click as handled, so only the animated expand and collapse run,
        // not the list's default toggle.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupAnimated(groupPosition);
                } else {
                    listView.expandGroupAnimated(groupPosition);
                }
                return true;
            }
        });
        listView.setAdapter(adapter);

        // With no network the page goes straight to the error state and sends no request; the
        // error listener can retry later.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            return;
        }
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        loadRecords();
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.apply_to_cash_record));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onRightIconClick() {

            }
        });

    }


    // groups the orders by the month of their update time
    private void buildGroups(List<OrderInfo> recordList) {
        // Each order's updateTime is formatted as a four-digit year, a dash and a two-digit month.
        // Orders with the same string share a group.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        // LinkedHashMap keeps months in the order each is first met, so the groups follow the
        // server's order and are not sorted here.
        Map dataMap = new LinkedHashMap<String, List<OrderInfo>>();
        List<String> titles = new ArrayList();
        for (OrderInfo orderInfo : recordList) {
            String title = sf.format(orderInfo.updateTime);
            if (!dataMap.containsKey(title)) {
                List<OrderInfo> list = new ArrayList<OrderInfo>();
                list.add(orderInfo);
                dataMap.put(title, list);
            } else {
                List<OrderInfo> list = (List<OrderInfo>) dataMap.get(title);
                list.add(orderInfo);
                dataMap.put(title, list);
            }
        }

        Set set = dataMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            CashRecordGroup group = new CashRecordGroup();
            Map.Entry entry = (Map.Entry) iterator.next();
            group.title = (String) entry.getKey();
            List<OrderInfo> list = (List<OrderInfo>) entry.getValue();
            for (OrderInfo orderInfo : list) {
                CashRecord record = new CashRecord();
                // The grouping key comes from updateTime, but each record shows the order's
                // createTime.
                record.amount = orderInfo.wdAmount;
                record.status = orderInfo.orderStatus;
                record.time = orderInfo.createTime;
                group.records.add(record);
            }
            groups.add(group);
        }

    }

    private void initStateView() {
        stateView = (CommonStateView) findViewById(R.id.stateView);
        stateView.setPageFrom(5);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A retry without a network only shows a toast and leaves the page in its error
                // state.
                if (!NetworkUtils.isNetworkAvailable(ToCashRecordActivity.this)) {
                    showToast(getString(R.string.net_not_available));
                    return;
                } else {
                    stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                }
                loadRecords();
            }
        });
    }

    final void loadRecords() {
        Map ps = new HashMap();
        final String openid = UserInfo.getOpenId();
        // Only page 1 with at most 100 orders is requested, so any later orders are never loaded.
        ps.put("pageNo", "1");
        ps.put("pageSize", "100");
        ps.put("openid", openid);

        Callback<ToCashRecordEntity> callback = new Callback<ToCashRecordEntity>() {
            public void onRecordsLoaded(ToCashRecordEntity toCashRecordEntity, Response response) {
                if (isFinishing())
                    return;
                // A ret of 0 is treated as success; any other value, or a null body, shows the
                // error state.
                if (toCashRecordEntity != null && toCashRecordEntity.ret == 0) {
                    if (toCashRecordEntity.items == null || toCashRecordEntity.items.size() <= 0) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                        return;
                    }
                    // The list is made visible before the groups are built and the adapter is told
                    // its data changed.
                    stateView.setPageState(0);
                    listView.setVisibility(View.VISIBLE);
                    buildGroups(toCashRecordEntity.items);
                    adapter.setGroups(groups);
                    adapter.notifyDataSetChanged();
                } else {
                    stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing())
                    return;
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            }

            @Override
            public void success(ToCashRecordEntity toCashRecordEntity, Response response) {
                onRecordsLoaded(toCashRecordEntity, response);
            }
        };
        apiService.listWithdrawOrder(RequestParams.buildRequestParams(activity, ps), callback);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch (v.getId()) {
                case R.id.header_left_iv:
                    goBack();
                    break;
                default:
                    break;
            }
        }
    };

}
