/*
 * Shows the app's about screen. onCreate inflates the layout, sets up a toolbar whose left button
 * returns through goBack, and then writes the installed version into the info text.
 */
package com.cn21.android.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

public class AboutActivity extends BaseTitleActivity {

    private TextView appInfoView;
    private ToolBarView toolBar;

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch (v.getId()) {
                case R.id.header_left_iv://返回
                    goBack();
                    break;
                default:
                    break;
            }
        }
    };

    private void initToolbar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.setting_about));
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initToolbar();
        appInfoView = (TextView) findViewById(R.id.account_setting_about_app_info);
        try {
            // The version name is read from the package's own PackageInfo (flags 0). For example,
            // versionName "2.3.1" is shown as "V2.3.1 | " followed by the common_app_power string.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appInfoView.setText("V" + versionName + " | " + getResources().getString(R.string.common_app_power));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
