/*
 * Confirmation page shown after a phone number change. It displays the new number passed in
 * through start and offers only ways to close: the toolbar's right text and left button both call
 * closePage, and the right icon does nothing.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

public class VerifyPhoneSuccessActivity extends SwipeBackActivity {
    private ToolBarView toolBar;
    private TextView newNumView;

    /**
     * The context is cast, so it must be an Activity. The number travels in the phone_num extra
     * that onCreate reads back.
     */
    public static void start(Context context, String phoneNum) {
        Intent intent = new Intent(context, VerifyPhoneSuccessActivity.class);
        intent.putExtra("phone_num", phoneNum);
        IntentUtil.startActivity((Activity) context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone_success_layout);
        String phone = getIntent().getStringExtra("phone_num");
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.change_success));
        toolBar.setRightTxt(getResources().getString(R.string.complete));
        toolBar.setRightTxtColor(getResources().getColor(R.color.white));
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onRightTextClick() {
                closePage();
            }

            @Override
            public void onLeftClick() {
                closePage();
            }
        });
        newNumView = (TextView) findViewById(R.id.new_num_tv);
        // If the extra is missing, phone is null, and string concatenation renders it as the text
        // null after the label.
        newNumView.setText(getResources().getString(R.string.new_phone) + " " + phone);
    }
}
