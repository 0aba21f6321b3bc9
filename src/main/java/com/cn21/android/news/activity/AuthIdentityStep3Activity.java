/*
 * Final screen of identity verification, which can be left only through the toolbar or the button.
 * The back arrow returns to MyProfitActivity, and the button does the same and then opens
 * ToCashMainActivity on top of it.
 */
package com.cn21.android.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

public class AuthIdentityStep3Activity extends BaseTitleActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_identity_step3_activity);
		initToolBar();
		((Button)findViewById(R.id.auth_identity_submit_btn)).setOnClickListener(clickListener);
	}

	private void initToolBar(){
		ToolBarView toolBar = (ToolBarView) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		toolBar.setCenterTitleTxt(getResources().getString(R.string.complete));
		toolBar.setRightTxtVisibility(View.GONE);
		toolBar.setClickListener(new ToolBarClickListener() {
			@Override
			public void onLeftClick() {
				openMyProfit();
			}

			@Override
			public void onRightTextClick() {

			}

			@Override
			public void onRightIconClick() {

			}
		});
	}

	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			UiEventCollector.callOnClick(view);
			switch (view.getId())
			{
				case R.id.auth_identity_submit_btn:
					openCashMain();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The profit intent carries FLAG_ACTIVITY_CLEAR_TOP, so if a MyProfitActivity is already in
	 * the task, everything above it is cleared before the cash screen is started over it.
	 */
	final void openCashMain(){
		//退回到我的收益
		openMyProfit();
		//再跳到提现界面
		Intent cashIntent = new Intent(this, ToCashMainActivity.class);
		startActivity(cashIntent);
	}

	final void openMyProfit(){
		Intent profitIntent = new Intent(AuthIdentityStep3Activity.this,MyProfitActivity.class);
		profitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(profitIntent);
	}

	/**
	 * The empty body swallows the system back key.
	 */
	@Override
	public void onBackPressed() {
		//不允许返回
	}
}
