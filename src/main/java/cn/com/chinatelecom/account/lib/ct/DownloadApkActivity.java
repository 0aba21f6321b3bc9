package cn.com.chinatelecom.account.lib.ct;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Window;

import cn.com.chinatelecom.account.lib.apk.LoginResult;
import cn.com.chinatelecom.account.lib.apk.SuiteAuthParams;
import cn.com.chinatelecom.account.lib.apk.log.ResponseLogUploader;
import cn.com.chinatelecom.account.util.AccountUtil;

/**
 * The account's login page in an AuthWebView, opened by Authorizer.eAccountLogin with the extras
 * appId, appSecret and messenger. The page's result (LoginCallback, or the user info the page
 * hands to AccountJsBridge) goes to the messenger as a LoginResult, then the page closes.
 */
public class DownloadApkActivity extends Activity {
    /**
     * The login page ends by loading this address with the result in its query.
     */
    static final String CALLBACK_URL = "http://open.account.example/api/oauth2/callback.do";

    Messenger messenger;
    AuthWebView authWebView;
    String appId;
    String appSecret;
    ProgressDialog progressDialog;
    ResponseLogUploader logUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        appSecret = intent.getStringExtra("appSecret");
        messenger = intent.getParcelableExtra("messenger");
        logUploader = new ResponseLogUploader(this);

        authWebView = new AuthWebView(this);
        authWebView.setListener(new LoginCallback(this));
        authWebView.setCallbackPrefix(CALLBACK_URL);
        authWebView.setAuthInfo(new SuiteAuthParams(appId, appSecret));
        authWebView.addJavascriptInterface(new DownloadJsBridge(this), "JSKitOnClient");
        authWebView.addJavascriptInterface(new AccountJsBridge(this), "AccountJsBridge");
        setContentView(authWebView);

        authWebView.buildAuthUrl();
        authWebView.openUrl(authWebView.authUrl);
    }

    void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * The user the page reports: the login succeeded for this account.
     */
    void onUserInfo(String userId, String userName, String openId, String mobileName, String emailName) {
        LoginResult result = new LoginResult();
        result.result = 0;
        result.desc = "成功";
        result.userId = userId == null || userId.length() == 0 ? -1L : Long.parseLong(userId);
        result.userName = userName;
        result.openId = openId;
        result.mobileName = mobileName;
        result.emailName = emailName;
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = result;
        if (messenger != null) {
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                AccountUtil.logException(e);
            }
        }
        authWebView.downloadingApk = true;
        finish();
    }
}
