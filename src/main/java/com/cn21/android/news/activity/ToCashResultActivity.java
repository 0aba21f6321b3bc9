/*
 * Shows the result page for an application (申请): the first line of onCreate loads the layout, and
 * initViews finds the toolbar, image and two tip views before showResult fills them from the
 * launching intent. The boolean extra "isSuccess" picks the success image, title and texts, or the
 * failure image and title with a caller-supplied "errorMsg". When that message is missing or
 * empty, a string resource is used instead. The toolbar hides its right text and reacts only to
 * the left button, which goes back.
 */
package com.cn21.android.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

/**
 * 申请结果显示页面
 */
public class ToCashResultActivity extends BaseTitleActivity {

    private ImageView resultImage;
    private TextView tip1View;
    private TextView tip2View;

    private ToolBarView toolBar;

    /**
     * Set only in showResult, from the intent extra.
     */
    private boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_cash_result_activity);
        // Must run before showResult, which writes to toolBar and the three views that initViews
        // assigns.
        initViews();
        showResult();
    }

    private void initViews() {
        initToolBar();

        resultImage = (ImageView) findViewById(R.id.to_cash_result_iv);
        tip1View = (TextView) findViewById(R.id.to_cash_result_tip1);
        tip2View = (TextView) findViewById(R.id.to_cash_result_tip2);
    }

    private void showResult() {
        // A missing extra defaults to false, so a launch without "isSuccess" shows the failure
        // screen.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        if (isSuccess) {
            resultImage.setImageResource(R.mipmap.money_ok);
            tip1View.setText(getResources().getString(R.string.to_cash_success_tip1));
            tip2View.setText(getResources().getString(R.string.to_cash_success_tip2));
            toolBar.setCenterTitleTxt("申请成功");
        } else {
            toolBar.setCenterTitleTxt("申请失败");
            String defaultErrorTip = getResources().getString(R.string.to_cash_fail_tip1);
            String errorMsg = getIntent().getStringExtra("errorMsg");
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // default failure text.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = defaultErrorTip;
            }
            tip1View.setText(errorMsg);
            tip2View.setText(getResources().getString(R.string.to_cash_fail_tip2));
            resultImage.setImageResource(R.mipmap.money_no);
        }
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onRightTextClick() {
            }
        });
    }

}
