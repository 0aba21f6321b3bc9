/*
 * In-app browser page. start and startForResult pass a title and URL as extras, and onCreate reads
 * them. initView then sets up the toolbar and a WebView with JavaScript and DOM storage enabled,
 * whose progress and navigation events go to WebProgressClient and WebNavigationClient. Both the
 * back key and the toolbar back button set result code 102 before closing. The WebView is torn
 * down in whichever of onDetachedFromWindow and onDestroy runs first.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

public class WebActivity extends SwipeBackActivity implements View.OnClickListener {

    private String tag = WebActivity.class.getSimpleName();
    private BaseActivity activity;
    private String url, title;
    ProgressBar progressBar;
    private WebView webView;
    private ToolBarView toolBar;

    /**
     * Unlike start, this lets the caller receive onActivityResult, with 102 when the page is left
     * through back. The slide-in animation is applied here directly instead of through IntentUtil.
     */
    public static void startForResult(Activity activity, String title, String url, int requestCode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_browser_title", title);
        intent.putExtra("key_browser_url", url);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_browser_title", title);
        intent.putExtra("key_browser_url", url);
        IntentUtil.startActivity((Activity) context, intent);
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click to the UI event collector; this activity adds no click behaviour
        // of its own.
        UiEventCollector.callOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_layout);
        activity = this;
        title = getIntent().getStringExtra("key_browser_title");
        url = getIntent().getStringExtra("key_browser_url");
        initView();

    }

    private void initView() {
        initToolBar();
        progressBar = (ProgressBar) findViewById(R.id.browser_progress);
        webView = (WebView) findViewById(R.id.browser_webview);
        WebSettings webSettings = webView.getSettings();
        // Password saving is off. JavaScript and DOM storage are on for pages that depend on them.
        webSettings.setSavePassword(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.setWebViewClient(new WebNavigationClient(this));

        AppLog.debug(tag, "browserUrl : " + url);
        // A null or empty URL leaves the WebView blank.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(title);
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setLeftIvResource(R.mipmap.article_detail_bottom_bar_back);
        toolBar.setLeftIvBg(R.drawable.article_detail_layout_selector);
        toolBar.setCenterTxtColor(getResources().getColor(R.color.common_3e));
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onLeftClick() {
                // The toolbar back button and the back key both set 102 before closing, so callers
                // of startForResult see the same code either way.
                setResult(102);
                closePage();
            }

        });
    }

    @Override
    public void onBackPressed() {
        setResult(102);
        closePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set to null after destroy, so onDetachedFromWindow, which uses the same
        // check, will not destroy the WebView a second time.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the window detaches before onDestroy, the WebView is destroyed here, and onDestroy
        // then finds the field null and skips it.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
