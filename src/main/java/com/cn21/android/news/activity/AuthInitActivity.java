/*
 * Shows whether the mobile number is bound and whether identity has been verified, both read from
 * the launching intent's extras, as positive or negative mark icons beside two labels. The submit
 * button routes to the first unfinished step, binding the mobile before identity info. When both
 * are done the click starts nothing.
 */
package com.cn21.android.news.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.ScreenAdapter;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

public class AuthInitActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * 0 means not verified; any other value counts as done for both the icon and the routing.
     */
    private int identityStatus;

    private boolean mobileBound;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_init);

        readExtras();

        initToolBar();

        initCheckMarks();
    }

    /**
     * With no intent or no extras the fields keep false and 0, so both marks show negative and
     * submit goes to mobile binding.
     */
    private void readExtras() {

        Intent intent = getIntent();

        if (null == intent)
            return;

        Bundle extras = intent.getExtras();

        if (null == extras)
            return;

        this.mobileBound = extras.getBoolean("isMobileBound", false);
        this.identityStatus = extras.getInt("identityStatus", 0);
    }

    private void initToolBar() {

        ToolBarView toolBarView = (ToolBarView) findViewById(R.id.toolbar);

        setSupportActionBar(toolBarView);

        toolBarView.setCenterTitleTxt("补充资料");
        toolBarView.setRightTxtVisibility(View.GONE);

        toolBarView.setClickListener(new ToolBarClickListener() {

            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightTextClick() {}

            @Override
            public void onRightIconClick() {}
        });
    }

    private void initCheckMarks() {

        Resources res = getResources();

        findViewById(R.id.auth_init_submit_btn).setOnClickListener(this);

        ScreenAdapter scalor = ScreenAdapter.create(this, 750, 1334);

        // 40 passed through scaleSize of a ScreenAdapter created with 750 and 1334; used for both
        // icons.
        int iconSize = scalor.scaleSize(40);

        TextView check = (TextView) findViewById(R.id.auth_init_mobile_check);

        Drawable checkMobileIcon = null;

        if (this.mobileBound)
            checkMobileIcon = res.getDrawable(R.mipmap.auth_init_positive_mark);
        else
            checkMobileIcon = res.getDrawable(R.mipmap.auth_init_negative_mark);

        if (null != checkMobileIcon) {

            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would keep empty bounds and not be drawn.
            checkMobileIcon.setBounds(0, 0, iconSize, iconSize);

            check.setCompoundDrawables(checkMobileIcon, null, null, null);
        }

        check = (TextView) findViewById(R.id.auth_init_identity_check);

        Drawable checkIdentityIcon = null;

        // Only exactly 0 gets the negative mark; a value such as the 2 that step 2 stores in
        // UserInfo shows positive.
        if (0 == this.identityStatus)
            checkIdentityIcon = res.getDrawable(R.mipmap.auth_init_negative_mark);
        else
            checkIdentityIcon = res.getDrawable(R.mipmap.auth_init_positive_mark);

        if (null != checkIdentityIcon) {

            checkIdentityIcon.setBounds(0, 0, iconSize, iconSize);

            check.setCompoundDrawables(checkIdentityIcon, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        int id = v.getId();
        if(id == R.id.auth_init_submit_btn){
            // 根据不同的认证状态 跳转到不同页面

            Bundle intentExtras = new android.os.Bundle();
            // Only the mobile-binding screen receives this bundle; the identity info screen is
            // started with no extras.
            intentExtras.putInt("identityStatus", this.identityStatus);

            // An unbound mobile always wins over identity status. For example, bound with status 2
            // matches neither branch, so nothing opens.
            if (mobileBound == false) {

                IntentUtil.start(this, AuthIdentifyBindMobileActivity.class, intentExtras);

            } else if (0 == this.identityStatus) {

                IntentUtil.start(this, AuthIdentifyIdentityInfoActivity.class);
            }
        }
    }
}
