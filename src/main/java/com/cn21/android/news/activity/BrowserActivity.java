/*
 * Shows one web page in an in-app WebView under a toolbar that carries a title. launch puts the
 * title and URL into the intent, and onCreate reads them back before building the views. That
 * order matters because initToolBar uses the title and initWebView loads the URL. JavaScript and
 * DOM storage are switched on, and nothing loads when the URL is null or empty. Whichever of
 * onDestroy or onDetachedFromWindow runs first tears the WebView down.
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

import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

public class BrowserActivity extends SwipeBackActivity {

    String tag = BrowserActivity.class.getSimpleName();

    private BaseActivity host;
    private WebView webView;
    ProgressBar progressBar;

    private ToolBarView toolBar;

    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_layout);

        // Held as the activity's own base type.
        host = this;

        // Both extras are read before initWebView, because initToolBar shows the title on the
        // toolbar.
        title = getIntent().getStringExtra("key_browser_title");
        url = getIntent().getStringExtra("key_browser_url");
        initWebView();
    }

    private void initWebView() {
        initToolBar();

        progressBar = (ProgressBar) findViewById(R.id.browser_progress);
        webView = (WebView) findViewById(R.id.browser_webview);
        WebSettings webSettings = webView.getSettings();
        // Stops the WebView from offering to save passwords typed into the page.
        webSettings.setSavePassword(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // Both clients are given this activity so they can act on the host screen, for example on
        // the progress bar or the toolbar.
        webView.setWebChromeClient(new ActivityBrowserChromeClient(this));
        webView.setWebViewClient(new ActivityBrowserWebClient(this));
        AppLog.debug(tag, "browserUrl : " + url);
        // A missing or empty URL leaves the view blank instead of loading nothing.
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
            public void onRightTextClick() {
            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onLeftClick() {
                goBack();
            }
        });
    }

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("key_browser_title", title);
        intent.putExtra("key_browser_url", url);
        // The cast means launch has to be called with an Activity; any other Context throws
        // ClassCastException.
        IntentUtil.startActivity((Activity) context, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDetachedFromWindow may already have destroyed the view and cleared the field, so a
        // second teardown is skipped.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the toolbar back button.
        goBack();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting the field to null here stops onDestroy from touching a WebView that has already
        // been destroyed.
        if (webView != null) {
            AppLog.debug(tag, "onDetachedFromWindow---webview");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
