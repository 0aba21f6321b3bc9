/*
 * Collects a real name and ID card number, checks them in turn and passes both on to
 * AuthIdentityStep2Activity. The screen stays beneath step 2 until a broadcast with the action
 * com.cn21.android.new.finish.auth_step1.broadcast arrives, which step 2 sends after a successful
 * submission. The receiver for it is registered in onCreate and has to be unregistered in
 * onDestroy.
 */
package com.cn21.android.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import org.apache.http.message.BasicNameValuePair;

public class AuthIdentityStep1Activity extends BaseTitleActivity {

	private static final String tag = AuthIdentityStep1Activity.class.getSimpleName();
	private EditText idNumEdit;
	private EditText realNameEdit;
	private Button submitButton;
	/**
	 * Application context, used only as the context for the validation toasts.
	 */
	private Context appContext;
	private ToolBarView toolBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_identity_step1_acitvity);
		appContext = getApplicationContext();
		initToolBar();
		submitButton = (Button)findViewById(R.id.auth_identity_submit_btn);
		submitButton.setText(getResources().getString(R.string.next));
		submitButton.setOnClickListener(clickListener);
		idNumEdit = (EditText)findViewById(R.id.auth_identity_num_et);
		realNameEdit = (EditText)findViewById(R.id.auth_identity_real_name_et);
		// Pairs with unregisterReceiver in onDestroy; without that call the receiver would outlive
		// the activity.
		registerReceiver(finishReceiver,new IntentFilter("com.cn21.android.new.finish.auth_step1.broadcast"));
	}

	/**
	 * In onCreate only the submit button gets this listener, so a click here leads to submitForm.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			UiEventCollector.callOnClick(view);
			switch (view.getId()) {
				case R.id.auth_identity_submit_btn:
					submitForm();
					break;
				case R.id.auth_identity_rly:
					IntentUtil.start(AuthIdentityStep1Activity.this, AuthIdentityStep2Activity.class);
					break;
			}
		}
	};


	/**
	 * Checks stop at the first failure and show one toast: a blank name, then a blank number, then
	 * a number AppUtils.isIdCardNumber rejects. Blankness is judged after trim, but the untrimmed
	 * strings are what get checked and forwarded. For example, a name of "  " fails the first
	 * check, while "Li" with an empty number shows the id_card_num_cant_null toast.
	 */
	final void submitForm(){
		String realName = realNameEdit.getText().toString();
		String idCardNum = idNumEdit.getText().toString();
		if(realName.trim().length() == 0){
			ToastUtil.showToast(appContext,getResources().getString(R.string.name_cant_null));
		}
		else if(idCardNum.trim().length() == 0){
			ToastUtil.showToast(appContext,getResources().getString(R.string.id_card_num_cant_null));
		}//身份证校验
		else if(!AppUtils.isIdCardNumber(idCardNum)){
			ToastUtil.showToast(appContext,getResources().getString(R.string.id_card_num_false));

		}else {
			// The keys real_name and id_card_num are the extras AuthIdentityStep2Activity reads in
			// its onCreate, so renaming either side breaks the hand-off.
			IntentUtil.start(AuthIdentityStep1Activity.this, AuthIdentityStep2Activity.class,
					new BasicNameValuePair("real_name", realName),
					new BasicNameValuePair("id_card_num", idCardNum)
			);
		}
	}

	private void initToolBar(){
		toolBar = (ToolBarView) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		toolBar.setCenterTitleTxt(getResources().getString(R.string.id_card_identity));
		toolBar.setRightTxtVisibility(View.GONE);
		// The back arrow calls goBack; the right-side callbacks are empty because the right text
		// is hidden.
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

	BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-checks the action even though the filter registered in onCreate only admits this
			// one.
			if("com.cn21.android.new.finish.auth_step1.broadcast".equals(intent.getAction())){
				AuthIdentityStep1Activity.this.finish();
			}
		}
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
	@Override
	protected void onResume() {
		super.onResume();
		AppLog.debug(tag, "onResume-->");
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppLog.debug(tag, "onPause-->");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.debug(tag, "onDestroy-->");
		unregisterReceiver(finishReceiver);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}
}
