package cn.com.chinatelecom.account.lib.ct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.webkit.WebView;

import cn.com.chinatelecom.account.util.AccountUtil;

/**
 * An account page (extra "url") in a WebView. The page answers through WebViewJsBridge; each
 * answer is handed to the caller's Messenger (extra "messenger") as a String. With the extra
 * "params" the page is opened with those form parameters (openedWithParams), and the page may
 * then ask for a direct login, after which it is loaded again signed in.
 */
public class WebViewActivity extends Activity {
    /**
     * Sent to handler once the page has been loaded again signed in.
     */
    static final int MSG_SIGNED_IN = 101;

    private static WebViewActivity current;

    String url;
    String accessToken;
    boolean openedWithParams;
    Handler handler;
    private WebView webView;
    private Messenger messenger;

    /**
     * The page on screen, or null.
     */
    public static WebViewActivity current() {
        return current;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String params = intent.getStringExtra("params");
        openedWithParams = params != null;
        messenger = intent.getParcelableExtra("messenger");
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SIGNED_IN) {
                    // The signed-out page is not to be gone back to.
                    webView.clearHistory();
                }
            }
        };
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewJsBridge(this), "JSKitOnClient");
        setContentView(webView);
        loadPage(url, params);
    }

    /**
     * Loads url, posting params when given. May be called from any thread.
     */
    void loadPage(final String pageUrl, final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params == null) {
                    webView.loadUrl(pageUrl);
                } else {
                    webView.postUrl(pageUrl, params.getBytes());
                }
            }
        });
    }

    void returnResult(String result) {
        if (messenger != null) {
            Message msg = Message.obtain();
            msg.obj = result;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                AccountUtil.logException(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
