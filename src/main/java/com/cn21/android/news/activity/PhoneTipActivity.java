/*
 * Shows whether the user's phone number is verified and leads on to the phone input screen.
 * onCreate reads the "phone_verify_from" mode, falling back to 1 when the extra is missing. It
 * then registers a receiver that finishes the screen on the "verify_close_broadcast" action and
 * builds views whose text, icon and button depend on that mode. The next button, the toolbar and
 * the receiver are separate classes that read this activity's context and verifyFrom fields, so
 * those fields stay package-visible.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

public class PhoneTipActivity extends BaseTitleActivity {
    private Button nextButton;
    private TextView labelTextView;
    private TextView phoneTextView;
    private ImageView iconImageView;
    private ToolBarView toolbar;
    Context context;
    /**
     * Entry mode from the launching intent; the next-button and toolbar listeners read it, so it
     * must be set before initViews runs.
     */
    int verifyFrom;

    private void initViews() {
        initToolbar();
        nextButton = (Button) findViewById(R.id.next);
        labelTextView = (TextView) findViewById(R.id.label_tv);
        phoneTextView = (TextView) findViewById(R.id.phone_tv);
        iconImageView = (ImageView) findViewById(R.id.icon_iv);

        // Mode 3 uses the has_verify label with the masked bound number and a change button; every
        // other mode shows the verify prompt.
        if (verifyFrom == 3) {
            labelTextView.setText(getResources().getString(R.string.has_verify));
            phoneTextView.setText(AppUtils.maskPhoneNumber(com.cn21.android.news.util.UserInfo.getPhoneNum()));
            phoneTextView.setTextColor(getResources().getColor(R.color.common_a3));
            nextButton.setText(getResources().getString(R.string.change));

            // When getLoginedStyle returns 1 the button is GONE, so this screen offers no way on
            // to the input screen.
            if (UserInfo.getLoginedStyle() == 1) {
                nextButton.setVisibility(View.GONE);
            }

            iconImageView.setImageResource(R.mipmap.phone_has);
        } else {
            labelTextView.setText(getResources().getString(R.string.has_no_verify));
            phoneTextView.setText(getResources().getString(R.string.verify_tip));
            phoneTextView.setTextColor(getResources().getColor(R.color.black));
            nextButton.setText(getResources().getString(R.string.verify));
            iconImageView.setImageResource(R.mipmap.phone_no);

            // Only mode 1 swaps the left icon to a close icon and clears the inherited
            // touchEnabled flag.
            if (verifyFrom == 1) {
                toolbar.setLeftIvResource(R.mipmap.common_close);
                touchEnabled = false;
            }
        }

        nextButton.setOnClickListener(new PhoneTipNextClickListener(this));
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; fromType becomes
     * verifyFrom on the new screen.
     */
    public static void start(Context context, int fromType) {
        Intent intent = new Intent(context, PhoneTipActivity.class);
        intent.putExtra("phone_verify_from", fromType);
        IntentUtil.startActivity((Activity) context, intent);
    }

    private void initToolbar() {
        toolbar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setCenterTitleTxt(getResources().getString(R.string.phone_number));
        toolbar.setRightTxtVisibility(View.GONE);
        toolbar.setClickListener(new PhoneTipToolBarListener(this));
    }

    @Override
    public void onBackPressed() {
        if (verifyFrom == 1) {
            // Leaving mode 1 records a per-user "skip_" flag keyed by the open id; the toolbar
            // left button does the same, so both exits must stay in step.
            PrefUtils.setBoolean("skip_" + UserInfo.getOpenId(), true);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_tip_layout);

        context = this;
        verifyFrom = getIntent().getIntExtra("phone_verify_from", 1);

        // closeReceiver is a field initializer, so it already exists here; this registration is
        // paired with the unregister in onDestroy.
        registerReceiver(closeReceiver, new IntentFilter("verify_close_broadcast"));
        initViews();
    }

    BroadcastReceiver closeReceiver = new PhoneTipCloseReceiver(this);

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);

        super.onDestroy();
    }

}
