package com.cn21.android.news.publish;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ToastUtil;
import com.lhbg.qlyxqta.upsk.R;

/**
 * Base of the tab and publish fragments: pull-to-refresh, scroll paging, one loading flag,
 * toasts and a waiting dialog. Subclasses that load data override loadFirstPageData,
 * loadNextPage and refresh.
 */
public class BaseFragment extends Fragment {

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;

    /**
     * Set before a request starts and cleared by the subclass when it ends.
     */
    protected boolean loading;

    private ProgressDialog progressDialog;

    public boolean isLoading() {
        return loading;
    }

    protected void loadFirstPageData() {
    }

    protected void loadNextPage() {
    }

    protected void refresh() {
        loadFirstPageData();
    }

    protected void initData() {
        initRefreshListener();
    }

    protected void initRefreshLayout() {
        setupRefreshLayout();
    }

    protected void initRefreshListener() {
        setupRefreshLayout();
    }

    /**
     * Gives the list a vertical LinearLayoutManager, then attaches the paging listener.
     */
    protected void initRecyclerView() {
        if (recyclerView != null) {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        }
        setupScrollListener();
    }

    protected void initLoadMoreListener() {
        setupScrollListener();
    }

    public void setupRefreshLayout() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new BaseFragmentRefreshListener(this));
        }
    }

    protected void setupScrollListener() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new BaseFragmentScrollListener(this));
        }
    }

    /**
     * True when the time stored under key is more than interval milliseconds ago. A key never
     * stored reads as 0, so it counts as expired.
     */
    protected boolean isExpired(String key, long interval) {
        return System.currentTimeMillis() - PrefUtils.getLong(key, 0) > interval;
    }

    protected boolean isRefreshExpired(String key, long interval) {
        return isExpired(key, interval);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * At most one dialog is shown; a dialog still showing is dismissed before the new one.
     */
    protected void showLoadingDialog() {
        dismissLoadingDialog();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
