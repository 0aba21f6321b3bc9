/*
 * Runs a sign-in screen that queries user info the first time its window gains focus and,
 * depending on which query callback fires, starts one of three ThirdPartyLogin flows behind a
 * spinner dialog. Outcomes arrive as LoginEvent posts on the bus, which is registered only between
 * onStart and onStop, and through the Weixin LoginCallback. Each outcome that ends the screen
 * records a numeric loginState and leaves through finishWithResult, which returns result code 200
 * with "login_to" and "login_state" extras. Tapping the root view or onCancelLogin ends the screen
 * with "login_to" 0, and a missing network ends it during onCreate with state 6.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.chinatelecom.account.lib.apk.QueryUserInfoResult;
import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LoginEvent;
import com.cn21.android.news.util.AccountTasks;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.LoginCallback;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.QueryUserInfoCallback;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

public class LoginActivity extends BaseActivity {
  private View rootView;
  /**
   * Destination code taken from the "login_to" extra; it is echoed back only when finishWithResult
   * reports a login result, and reset to 0 once the activity finishes.
   */
  private int loginTo = 0;
  /**
   * Last outcome code, sent back as "login_state" on every finish: copied from LoginEvent.state,
   * or set to 6 (no network, query timeout) or 8 (Weixin onCancelled).
   */
  int loginState;
  private boolean finishAfterLogin = true;
  /**
   * Makes the user-info query run only on the first window-focus gain, not on every later refocus.
   */
  private boolean pendingFocusCheck = true;
  /**
   * Set by whichever query callback starts a login, so onFinish starts loginByMobile only when
   * neither onStart nor onError already started one.
   */
  boolean outerLoginInProgress = false;

  private void readIntentExtras() {
    loginTo = getIntent().getIntExtra("login_to", 0);
    finishAfterLogin = getIntent().getBooleanExtra("is_finish_after_login", true);
  }

  /**
   * With hasLoginResult false, "login_to" becomes 0 so the caller routes nowhere; for example
   * loginTo 2 with false returns login_to 0 while login_state still carries loginState.
   * MainActivity only reads these extras when the result code is 200.
   */
  private void finishWithResult(boolean hasLoginResult) {
    Intent data = new Intent();
    if (hasLoginResult) {
      data.putExtra("login_to", loginTo);
    } else {
      data.putExtra("login_to", 0);
    }
    data.putExtra("login_state", loginState);
    setResult(200, data);
    finish();
    overridePendingTransition(R.anim.activity_notmove, R.anim.activity_notmove);
    loginTo = 0;
  }

  private void initViews() {
    rootView = findViewById(R.id.login_root);
    // A tap on the root area counts as a cancel and returns no destination.
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        finishWithResult(false);
      }
    });
    // Without network the activity finishes inside onCreate, reporting state 6 and still echoing
    // loginTo.
    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(LoginActivity.this);
    if (!isNetworkAvailable) {
      loginState = 6;
      showToast(getString(R.string.net_not_available));
      finishWithResult(true);
    }
  }

  /**
   * The spinner is shown only when a network is available; otherwise only a toast appears and the
   * activity stays open.
   */
  final void loginByMobile() {
    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
      showLoadingDialog();
      ThirdPartyLogin.loginSina(this, null);
    } else {
      showToast(getResources().getString(R.string.net_not_available));
    }
  }

  final void loginByQuickLogin() {
    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
      showLoadingDialog();
      ThirdPartyLogin.loginQq(this, null);
    } else {
      showToast(getResources().getString(R.string.net_not_available));
    }
  }

  final void loginByWeixin() {
    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
      showLoadingDialog();
      // Only onCancelled reacts: it records state 8, shows the not-installed message, hides the
      // spinner and finishes with the destination; the other three callbacks do nothing.
      ThirdPartyLogin.loginWeixin(this, new LoginCallback() {
        @Override
        public void onAuthorized() {
        }

        @Override
        public void onLoggedOut() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onCancelled() {
          loginState = 8;
          showToast(getString(R.string.weixin_not_install));
          dismissLoadingDialog();
          finishWithResult(true);
        }
      });
    } else {
      showToast(getResources().getString(R.string.net_not_available));
    }
  }

  private ProgressDialog progressDialog;

  /**
   * Any spinner already showing is dismissed before a new one is made, so repeated calls (for
   * example LoginEvent 2 followed by 7) never stack dialogs; back can cancel it but an outside
   * touch cannot.
   */
  private void showLoadingDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage(
        getResources().getString(R.string.common_waiting));
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(true);

    progressDialog.setIndeterminate(true);
    progressDialog.show();
  }

  final void dismissLoadingDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onCancelLogin() {
    finishWithResult(false);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result is forwarded to the Sina auth handler, which receives the outcome of
    // the loginSina flow started by loginByMobile.
    ThirdPartyLogin.handleSinaAuthResult(requestCode, resultCode, data, this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_activity1);
    // Extras must be read before initViews, because initViews may finish at once and return
    // loginTo.
    readIntentExtras();
    initViews();
  }


  @Subscribe
  public void onLogin(LoginEvent event) {
    // Any state not listed below still overwrites loginState but causes no other action.
    loginState = event.state;
    switch (loginState) {
      case 1:
        dismissLoadingDialog();
        if (event.finishNow) {
          finishWithResult(true);
        } else {
          // The skip flag is stored per user, under "skip_" plus the open id; while it is false
          // the phone-tip screen opens and this one finishes with login_to 0 but login_state 1.
          boolean isSkip =
              PrefUtils.getBoolean("skip_" + UserInfo.getOpenId(), false);
          if (!isSkip) {
            PhoneTipActivity.start(this, 1);
            finishWithResult(false);
          } else {
            finishWithResult(true);
          }
        }
        break;
      case 2:
        // States 2 and 7 are intermediate: the spinner is kept or reshown while the login
        // continues.
        AppLog.info("TAG", "OUTER_LOGIN_SUCCESS");
        showLoadingDialog();
        break;
      case 3:
        ToastUtil.showToast(LoginActivity.this,
            getResources().getString(R.string.login_fail));
        AppLog.info("TAG", "OUTER_LOGIN_FAIL");
        dismissLoadingDialog();
        finishWithResult(true);
        break;
      case 7:
        showLoadingDialog();
        AppLog.info("TAG", "OUTER_LOGIN_TOKEN_SUCCESS");
        break;
      case 5:
        AppLog.info("TAG", "QUERY_FAIL");
        dismissLoadingDialog();
        ToastUtil.showToast(LoginActivity.this, event.message);
        finishWithResult(true);
        break;
      case 6:
        AppLog.info("TAG", "LOGIN_CANCEL");
        finishWithResult(true);
        break;
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Events posted while the activity is stopped are not delivered, since the bus registration
    // only lasts from onStart to onStop.
    BusHelper.register(this);
  }

  @Override protected void onStop() {
    super.onStop();
    BusHelper.unregister(this);
    // Hiding the spinner on stop leaves no dialog up while the screen is not visible.
    dismissLoadingDialog();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus && pendingFocusCheck) {
      // The flag is cleared before the query starts, so a focus change during the query cannot
      // start a second one.
      pendingFocusCheck = false;
      // Maps query callbacks to login flows: onStart starts Weixin, onError starts quick login,
      // onFinish starts mobile login only if nothing has started yet, and onSuccess does nothing.
      AccountTasks.queryUserInfo(this, new QueryUserInfoCallback() {
        @Override
        public void onStart() {
          outerLoginInProgress = true;
          loginByWeixin();
        }

        @Override
        public void onFinish() {
          if (!outerLoginInProgress) {
            outerLoginInProgress = true;
            loginByMobile();
          }
        }

        @Override
        public void onError() {
          outerLoginInProgress = true;
          loginByQuickLogin();
        }

        @Override
        public void onSuccess(QueryUserInfoResult result) {

        }

        @Override
        public void onNetworkError() {
          // Finishes with whatever loginState already holds, which is 0 unless something set it
          // earlier.
          finishWithResult(true);
        }

        @Override
        public void onTimeout() {
          loginState = 6;
          finishWithResult(true);
        }
      });
    }
  }
}
