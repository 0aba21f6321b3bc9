package com.cn21.android.news.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.material.view.MaterialProgressWheel;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ToastUtil;
import com.lhbg.qlyxqta.upsk.R;

/**
 * Base of the app's screens: the news API, toasts, closing with the slide-out, a loading overlay,
 * refresh-time checks, and paging for a ListView whose footer shows while more pages exist.
 */
public class BaseActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;

    /**
     * One NewsApi for the screen. ServiceFactory caches its RestAdapter and does not use the
     * context, so it is made with the activity. The other names are the same instance, as the
     * screens call it.
     */
    protected NewsApi apiService = ServiceFactory.createService(this, NewsApi.class);
    protected NewsApi api = apiService;
    protected NewsApi commentApi = apiService;
    protected NewsApi CApi = apiService;

    /**
     * Loading overlay. Screens that use it set these in onCreate; showLoading and hideLoading
     * work on loadingLayout, loadingView and loadFailView.
     */
    protected View loadingLayout;
    protected MaterialProgressWheel loadingView;
    protected MaterialProgressWheel loadingWheel;
    protected TextView loadFailView;
    protected TextView loadFailTv;
    protected View placeholderView;

    /**
     * Footer of a paged ListView that has this activity as its scroll listener. It is visible
     * only while more pages exist.
     */
    protected View footerView;

    public NewsApi getApiService() {
        return apiService;
    }

    public NewsApi getNewsApi() {
        return apiService;
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    protected void showNoNetwork() {
        showToast(getString(R.string.net_not_available));
    }

    protected void showNoNetworkTip() {
        showNoNetwork();
    }

    void showNetworkError() {
        showNoNetwork();
    }

    protected void showNetworkUnavailable() {
        showNoNetwork();
    }

    /**
     * Finishes with the slide-out to the right that answers the slide-in screens are opened with.
     */
    public void closePage() {
        finish();
        overridePendingTransition(R.anim.activity_notmove, R.anim.push_right_out);
    }

    protected void closeActivity() {
        closePage();
    }

    protected void finishActivity() {
        closePage();
    }

    void goBack() {
        closePage();
    }

    public void finish2() {
        closePage();
    }

    /**
     * Finishes with the forward slide, for a screen that hands over to the next one.
     */
    void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the loading overlay and lets go of its views. It may run more than once.
     */
    protected void clearResources() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        loadingLayout = null;
        loadingView = null;
        loadingWheel = null;
        loadFailView = null;
        loadFailTv = null;
        placeholderView = null;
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

    /**
     * From KitKat on the status bar is made translucent, so the window's content reaches the top
     * of the screen.
     */
    protected void initWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void initSystemBar() {
        initWindow(this);
    }

    /**
     * Clears the window background, so the screen below shows wherever this one draws nothing.
     */
    protected void setupSwipeBack(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setFooterVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    public void updateLoadMore(int visibility) {
        setFooterVisibility(visibility);
    }

    /**
     * Asks for the next page of the list; called when the list is scrolled to its visible footer.
     */
    protected void onRefresh() {
    }

    /**
     * Hook of the comment screen for loading its next page of comments.
     */
    protected void loadComments() {
    }

    /**
     * Hook for a screen whose login was cancelled.
     */
    public void onCancelLogin() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is visible only while more pages exist, so reaching it asks for the next one.
        // It fires on every scroll event at the end; onRefresh ignores calls while a page loads.
        if (footerView != null && footerView.getVisibility() == View.VISIBLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onRefresh();
        }
    }
}
