/*
 * Settings screen that shows the app version, cache size, news-push switch, masked bound phone
 * number and a logout button, and routes row clicks through one shared listener. onCreate
 * registers with the event bus, builds the views and starts a background cache-size calculation;
 * onDestroy unregisters. Login progress arrives as LoginEvent states, which show or hide a
 * progress dialog and reveal the logout button. The push switch and new-version marker are read
 * from PrefUtils, with the push switch defaulting to on. Cache work runs on AsyncTasks whose
 * results are written to the cache label on the UI thread.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LoginEvent;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUpdater;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.FileUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

public class SettingsActivity extends BaseTitleActivity {

	private static String TAG = SettingsActivity.class.getSimpleName();
	
	private ToolBarView toolBar;

	TextView clearCacheDesView;
	private RelativeLayout upgradeLayout;
	private TextView versionNameView;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout authIdentityLayout;
	private RelativeLayout pushMsgLayout;
	private ImageView redPointIv;
	
	private TextView authIdentityView;
	private ImageView switchIv;

    private ProgressDialog progressDialog;

    private Button logoutBtn;

	private int idCardStatus;

	/**
	 * Keeps the running size task so that starting a new calculation can cancel the previous one.
	 */
	private AsyncTask<String, Void, String> cacheSizeTask;
	private AsyncTask<String, Void, String> clearCacheTask;

	private void loadCacheSize() {
		calculateCacheSize();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UiEventCollector.callOnClick(v);
			switch (v.getId()) {
			// The switch icon and its whole row share this case, so tapping either one toggles
			// push.
			case R.id.switch_iv:
			case R.id.push_msg_rly:
                toggleNewsPush();
				break;
			case R.id.auth_identity_rly:
				openIdentityAuth();
				break;
			case R.id.clear_cache_rly:
				clearCache();
				break;
			case R.id.upgrade_rly:
				checkUpgrade();
				break;
			case R.id.feedback_rly:
				openFeedback();
				break;
			case R.id.about_rly:
				openAbout();
				break;
			case R.id.out_of_login_btn:
				showLogoutDialog();
				break;
			default:
				break;
			}
		}
	};
	
	/** 初始化ToolBar */
	private void initToolBar() {
		toolBar = (ToolBarView) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		toolBar.setCenterTitleTxt(getResources().getString(R.string.setting));
		toolBar.setRightTxtVisibility(View.GONE);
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
	
	/**
	 * Every clickable row is wired to the same clickListener, which dispatches by view id.
	 */
	private void initViews() {
		initToolBar();
		
		upgradeLayout = (RelativeLayout) findViewById(R.id.upgrade_rly);
		upgradeLayout.setOnClickListener(clickListener);
		versionNameView = (TextView) findViewById(R.id.version_name_tv);
		showVersionName();

		clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_rly);
		clearCacheLayout.setOnClickListener(clickListener);
		clearCacheDesView = (TextView) findViewById(R.id.clear_cache_des_tv);

		aboutLayout = (RelativeLayout) findViewById(R.id.about_rly);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_rly);
		aboutLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		authIdentityLayout = (RelativeLayout) findViewById(R.id.auth_identity_rly);
		authIdentityLayout.setOnClickListener(clickListener);
        logoutBtn = (Button) findViewById(R.id.out_of_login_btn);
        logoutBtn.setOnClickListener(clickListener);
		authIdentityView = (TextView) findViewById(R.id.auth_identity_tv);
		pushMsgLayout = (RelativeLayout) findViewById(R.id.push_msg_rly);
		pushMsgLayout.setOnClickListener(clickListener);
		switchIv = (ImageView) findViewById(R.id.switch_iv);
		switchIv.setOnClickListener(clickListener);
		redPointIv = (ImageView) findViewById(R.id.setting_red_point_iv);
		
		if (PrefUtils.getBoolean("has_new_version", false)) {  // 如果检测到新版本，升级项右边则显示小红点
			redPointIv.setVisibility(View.VISIBLE);
		}
		
		// Push is treated as on until the user turns it off, because the default passed here is
		// true.
		if (PrefUtils.getBoolean("push_news_switch", true)) {
			switchIv.setImageResource(R.mipmap.switch_on);
		} else {
			switchIv.setImageResource(R.mipmap.switch_off);
		}
		
		// The logout button is only visible for a logged-in user; a later login event can reveal
		// it through showLogoutButton.
		if (ThirdPartyLogin.isLoggedIn()) {
			logoutBtn.setVisibility(View.VISIBLE);
		} else {
			logoutBtn.setVisibility(View.GONE);
		}
		updateAuthIdentityText();
	}

	/**
	 * Reads the preference with the same default as initViews (true), so the first toggle on a
	 * fresh install writes false and shows the off icon.
	 */
	final void toggleNewsPush() {
        if (PrefUtils.getBoolean("push_news_switch", true)) {
			PrefUtils.setBoolean("push_news_switch",  false);
			switchIv.setImageResource(R.mipmap.switch_off);
		} else {
			PrefUtils.setBoolean("push_news_switch",  true);
			switchIv.setImageResource(R.mipmap.switch_on);
		}
    }
	
	/**
	 * Shows "V" followed by the package versionName, for example "2.0" becomes "V2.0". If the
	 * package lookup fails, the label keeps its layout text.
	 */
	private void showVersionName() {
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionNameView.setText("V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

    /**
     * Confirming first clears the unread message count, then logs out, then leaves the screen;
     * cancelling only dismisses the dialog.
     */
    final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this, R.style.AlertDialogStyle);
        builder.setMessage(getResources().getString(R.string.login_out_tip2))
				.setTitle(getResources().getString(R.string.login_out_tip1))
				.setPositiveButton(getResources().getString(R.string.common_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (dialog != null) {
									dialog.dismiss();
								}
								resetUnreadCount();
								ThirdPartyLogin.logout(SettingsActivity.this);
                                goBack();
							}
						}).setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
        builder.create().show();
    }
	
	/**
	 * Broadcasts an unread count of 0 under the "my_msg_account" key so that listeners can clear
	 * their badges.
	 */
	final void resetUnreadCount() {
		Intent intent = new Intent();
		intent.putExtra("my_msg_account", 0);
		intent.setAction("com.cn21.breaking.news.messageunreadcount");
		sendBroadcast(intent);
	}
	
	final void openAbout() {
		IntentUtil.startActivity(this, AboutActivity.class);
	}

	/**
	 * A logged-in user opens PhoneTipActivity in mode 2 when no phone number is bound and mode 3
	 * when one is. Other users are sent to login first.
	 */
	final void openIdentityAuth() {
		if (ThirdPartyLogin.isLoggedIn()) {
			if (TextUtils.isEmpty(UserInfo.getPhoneNum())) {
				PhoneTipActivity.start(this, 2);
            } else {
				PhoneTipActivity.start(this, 3);
			}
		} else {
			ThirdPartyLogin.startLoginActivityDefault(this);
		}
	}

	final void openFeedback() {
		IntentUtil.startActivity(this, UserFeedBackActivity.class);
	}
	
	/**
	 * Cancelling with interrupt set means a superseded task's onPostExecute does not run, so an
	 * older result cannot overwrite a newer one. The label receives FileUtils.getTotalCacheSize's
	 * value with "M" appended. The single empty parameter is not read by doInBackground.
	 */
	private void calculateCacheSize() {
		if (cacheSizeTask != null) {
			cacheSizeTask.cancel(true);
		}
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				return FileUtils.getTotalCacheSize(SettingsActivity.this) + "M";
			}

			@Override
			protected void onPostExecute(String result) {
				clearCacheDesView.setText(result);
			}
		};
		String[] params = {""};
		cacheSizeTask = AsyncTaskInstrumentation.execute(task, params);
	}

	/**
	 * Clearing and re-measuring run in the same background pass, so the label shows the size
	 * remaining after the clear.
	 */
	final void clearCache() {
		Log.d(TAG, "clearCache");

		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				FileUtils.clearAllCache(SettingsActivity.this);
				return FileUtils.getTotalCacheSize(SettingsActivity.this) + "M";
			}
			@Override
			protected void onPostExecute(String result) {
				clearCacheDesView.setText(result);
			}
		};
		String[] params = {""};
		clearCacheTask = AsyncTaskInstrumentation.execute(task, params);
	}

	/**
	 * The update check only starts when a network is available; otherwise the user just sees a
	 * toast.
	 */
	final void checkUpgrade() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			AppUpdater.startUpdateCheck(this, true);
		} else {
			showToast(getResources().getString(R.string.net_not_available));
		}
	}

	/**
	 * Called again from onResume, so a number bound on another screen appears when the user comes
	 * back. An empty or missing number blanks the label.
	 */
	private void updateAuthIdentityText() {
		String phoneNum = UserInfo.getPhoneNum();
		Log.i("TAG", "Setting");
		if (TextUtils.isEmpty(phoneNum)) {
				authIdentityView.setText("");
		} else {
				authIdentityView.setText(AppUtils.maskPhoneNumber(phoneNum));
		}
	}

    /**
     * Builds a new indeterminate, cancelable spinner on every call and replaces the reference held
     * in progressDialog.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Safe to call when no dialog was ever shown or it has already closed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showLogoutButton() {
        logoutBtn.setVisibility(View.VISIBLE);
        updateAuthIdentityText();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);

		// Registration comes before the views are built and is paired with unregister in
		// onDestroy, so no bus events reach a destroyed activity.
		BusHelper.register(this);
		idCardStatus =  PrefUtils.getInt("id_card_status", 0);
		initViews();
		loadCacheSize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusHelper.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateAuthIdentityText();
	}

	/**
	 * State 2 shows the spinner. States 1 and 4 close it and reveal logout. State 5 closes it and
	 * shows a failure toast. State 3 shows a toast only, and state 0 and unknown states just log.
	 */
	@Subscribe
	public void setUserInfo(LoginEvent event) {
		switch (event.state) {
			case 0:
				AppLog.debug(TAG, "未登录");
		        break;
		    case 1:
				AppLog.debug(TAG, "登录");
                dismissProgressDialog();
				showLogoutButton();
		        break;
			case 2:
				AppLog.debug(TAG, "第三方登录成功");
                showProgressDialog();
				break;
		    case 4:
                AppLog.debug(TAG, "获取用户信息成功");
                dismissProgressDialog();
                showLogoutButton();
		        break;
			case 3:
                ToastUtil.showToast(this, getResources().getString(R.string.third_login_fail));
				break;
			case 5:
			    AppLog.debug(TAG, "获取用户信息失败");
                dismissProgressDialog();
                ToastUtil.showToast(this, getResources().getString(R.string.login_fail));
			    break;
		    default:
		    	break;
		}
	}
}
