/*
 * Shows a result page whose toolbar title comes from the launching intent's "title" extra, and
 * picks one of two content layers by that exact string. Both toolbar buttons only close the page,
 * and onCreate makes the right button visible by setting its text.
 */
package com.cn21.android.news.activity;

import android.os.Bundle;
import android.view.View;

import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

/**
 * 申诉/侵权回调页
 */
public class ComplainCallbackActivity extends SwipeBackActivity {

    private ToolBarView toolBar;
    private View reportSuccessLayer;
    private View infringementLayer;

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolBar);
        // This placeholder title is replaced in onCreate by the intent's "title" extra.
        toolBar.setCenterTitleTxt(this.getResources().getString(R.string.comment));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {

            @Override
            public void onLeftClick() {
                ComplainCallbackActivity.this.goBack();
            }

            @Override
            public void onRightTextClick() {
                ComplainCallbackActivity.this.goBack();
            }

            @Override
            public void onRightIconClick() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_callback_activity);
        initToolBar();

        reportSuccessLayer = findViewById(R.id.layer_1);
        infringementLayer = findViewById(R.id.layer_2);

        toolBar.setRightTxt("确定");
        String title = getIntent().getStringExtra("title");
        toolBar.setCenterTitleTxt(title);

        // Only the exact titles "举报成功" and "侵权" pick a layer; any other title leaves both layers
        // as the layout defines them.
        if ("举报成功".equals(title)) {
            infringementLayer.setVisibility(View.GONE);
            reportSuccessLayer.setVisibility(View.VISIBLE);
        } else if ("侵权".equals(title)) {
            reportSuccessLayer.setVisibility(View.GONE);
            infringementLayer.setVisibility(View.VISIBLE);
        }

    }


}
