/*
 * Renders ad material given as URL-encoded HTML and turns short, unmoved presses into click
 * reports. init configures the settings and installs AdWebViewClient and AdWebChromeClient, both
 * bound to this view. After loadHtml starts a load, the client reads clickListener and the loaded
 * flag to report onAdSuccess or onRequestError. Touches never reach the page itself:
 * dispatchTouchEvent consumes them all and calls onRequestStart for each tap anywhere on the view.
 */
package com.cyrovio.ads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URLDecoder;

import com.cyrovio.ads.listener.AdRequestListener;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.SystemUtils;

/**
 * 展示广告素材相关信息
 *
 */
public final class AdWebView extends WebView {
    private static String ENCODING = "UTF-8";
    private static String MIME_TYPE = "text/html";
    /**
     * Starts true. AdWebViewClient clears it on a load error, so onPageFinished no longer reports
     * onAdSuccess.
     */
    boolean loaded = true;
    /**
     * Shared with AdWebViewClient, which reports load success and errors to it; it also receives
     * onRequestStart for taps. Set it before loadHtml so load results are not missed.
     */
    AdRequestListener clickListener = null;

    private int reserved;

    private float downX = 0;
    private float downY = 0;
    /**
     * Starts as a dp count and is replaced by its pixel value once, in init.
     */
    private float touchSlop = 5;
    private boolean moved = false;
    private long downTime = 0;

    private void updateTouchSlop() {
        touchSlop = SystemUtils.dipToPx(getContext(), touchSlop);
    }

    private void setClients() {
        setWebViewClient(new AdWebViewClient(this));

        setWebChromeClient(new AdWebChromeClient(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setDefaultTextEncodingName(ENCODING);//设置默认为utf-8
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setSupportZoom(false);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // File URLs may be loaded, but on API 16 and up, where these setters exist, a page loaded
        // from a file may not reach other files or origins.
        getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        setScrollbarFadingEnabled(true);

        // adjusting webview ZoomDensity.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity dstZoomDens = WebSettings.ZoomDensity.MEDIUM;
        // Only the three listed densities change the zoom; any other density, such as 320 dpi,
        // keeps MEDIUM.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_HIGH://240dpi
                dstZoomDens = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM://160dpi
                dstZoomDens = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW://120dpi
                dstZoomDens = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        // 0 leaves the initial scale to WebView's default, which with wide viewport and overview
        // mode fits the page width to the view.
        setInitialScale(0);
        getSettings().setDefaultZoom(dstZoomDens);
        // Every constructor runs init, so the success and error callbacks are in place before any
        // loadHtml.
        setWebViewClient(new AdWebViewClient(this));
        setWebChromeClient(new AdWebChromeClient(this));

        setPadding(0, 0, 0, 0);

        // Must run only once, since it feeds the current value to dipToPx.
        updateTouchSlop();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setup() {
        getSettings().setDefaultTextEncodingName(ENCODING);//设置默认为utf-8
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setSupportZoom(false);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        setScrollbarFadingEnabled(true);

        // adjusting webview ZoomDensity.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity dstZoomDens = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_HIGH://240dpi
                dstZoomDens = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM://160dpi
                dstZoomDens = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW://120dpi
                dstZoomDens = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        setInitialScale(0);
        getSettings().setDefaultZoom(dstZoomDens);
    }

    // touch events are handled in dispatchTouchEvent; external listeners are ignored
    @Override
    public void setOnTouchListener(OnTouchListener l) {
    }

    public AdWebView(Context context) {
        super(context);
        init();
    }

    private AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setClickListener(AdRequestListener listener) {
        clickListener = listener;
    }

    public void loadHtml(String html) {
        FileLogger.log("加载web地址");
        try {
            // URLDecoder also turns '+' into a space, so "%3Cp%3EHi+there%3C%2Fp%3E" becomes
            // "<p>Hi there</p>". A malformed escape throws; the exception is caught and logged,
            // nothing is loaded, and no listener callback fires.
            String decoded = URLDecoder.decode(html, ENCODING);
            // A null base URL gives the page an about:blank origin, so relative links and
            // resources in the material have nothing to resolve against.
            this.loadDataWithBaseURL(null, decoded, MIME_TYPE, ENCODING, null);
        }catch (Exception e){
            FileLogger.log("material text format is wrong");
        }
    }

    //将touch事件分发获取当前touch事件的位置信息
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Uses the same tap rule as AdImageView (release within 1500 ms, no move beyond touchSlop
        // since the press) but has no area test, so a tap anywhere fires onRequestStart. super is
        // not called and true is always returned, so the page receives no touches, scrolls or
        // clicks.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                downTime = System.currentTimeMillis();
            } break;
            case MotionEvent.ACTION_UP: {
                if (!moved) {
                    long deltaTime = System.currentTimeMillis() - downTime;
                    if (deltaTime <= 1500) {
                        if (clickListener != null) {
                            clickListener.onRequestStart();
                        }
                    }
                }
            } break;
            case MotionEvent.ACTION_MOVE: {
                //计算移动距离
                float x = ev.getX();
                float y = ev.getY();
                float distX = x - downX;
                float distY = y - downY;
                // Once moved is set, it stays set until the next press, so a finger that strays
                // out and comes back still cancels the tap.
                if (moved || Math.abs(distX) > touchSlop || Math.abs(distY) > touchSlop) {
                    moved = true;
                } else {
                    moved = false;
                }
            } break;
        }
        return true;
    }

}
