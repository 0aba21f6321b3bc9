/*
 * Lets the user report an article: they tick reasons in a list, may add a remark, and send with
 * the toolbar's right text. submitComplaint joins the ticked reasons with commas, shows the
 * inherited loading overlay, and posts through commentApi.complain. When ret is 0,
 * ComplainCallbackActivity opens with a success title and this screen finishes. Other outcomes
 * hide the overlay and show a retry toast. Back hides a visible overlay before it closes the
 * screen.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.android.news.material.view.MaterialProgressWheel;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.ComplainReasonAdapter;
import com.lhbg.qlyxqta.upsk.R;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ComplainActivity extends BaseActivity {

    private ComplainReasonAdapter reasonAdapter;

    private EditText supplementaryInput;

    /**
     * Kept when the starting intent carries no articleId extra.
     */
    private String articleId = "22";

    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, ComplainActivity.class);
        intent.putExtra("articleId", articleId);
        IntentUtil.startActivity((Activity) context, intent);
    }

    private void initToolbar() {
        ToolBarView toolbar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setCenterTitleTxt(getResources()
                .getString(R.string.complain_title));
        toolbar.setRightTxt(getResources().getString(R.string.common_commit));
        toolbar.setClickListener(new ToolBarClickListener() {

            @Override
            public void onLeftClick() {
                closeActivity();
            }

            @Override
            public void onRightTextClick() {
                submitComplaint();
            }

            @Override
            public void onRightIconClick() {
            }
        });
    }

    /**
     * Needs at least one ticked reason. Reasons are joined with commas and no trailing separator,
     * so ["a", "b", "c"] becomes "a,b,c". The remark is added only when the field is non-empty.
     */
    final void submitComplaint() {
        String[] checkedReasons = reasonAdapter.getCheckedReasons();
        if (checkedReasons.length == 0) {

            ToastUtil.showToast(this, "请选择举报原因");

            return;
        }

        showLoading();

        String openId = UserInfo.getOpenId();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checkedReasons.length; i++) {
            sb.append(checkedReasons[i]);
            if (i != checkedReasons.length - 1) {
                sb.append(",");
            }
        }
        Editable supplementaryEditable = supplementaryInput.getText();
        Map<String, String> entities = new HashMap<String, String>();
        entities.put("openid", openId);
        entities.put("articleId", articleId);
        entities.put("reportType", sb.toString());
        if (supplementaryEditable != null && supplementaryEditable.length() > 0) {
            entities.put("remark", supplementaryEditable.toString());
        }
        Map<String, String> params = RequestParams.buildRequestParams(this, entities);
        commentApi.complain(params, new Callback() {

            // Only ret 0 counts as success. The result screen is started before finish so that it
            // replaces this one.
            public void onComplainResult(BaseEntity result, Response response) {
                if (isFinishing()) {
                    return;
                }
                if (result.ret == 0) {
                    hideLoading();

                    // 举报成功
                    Intent intent = new Intent(ComplainActivity.this, ComplainCallbackActivity.class);
                    intent.putExtra("title", "举报成功");
                    startActivity(intent);

                    finish();
                } else {
                    hideLoading();
                    ToastUtil.showToast(ComplainActivity.this, "举报失败，请再试一次");
                }
            }

            @Override
            public void success(Object o, Response response) {
                onComplainResult((BaseEntity) o, response);
            }

            // Transport failures hide the overlay and show the same retry toast as a rejected
            // report.
            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                ToastUtil.showToast(ComplainActivity.this, "举报失败，请再试一次");
            }
        });
    }

    /**
     * Opens the callback screen with a different title and leaves this screen open underneath.
     */
    public void openCopyrightCallback() {
        Intent intent = new Intent(ComplainActivity.this, ComplainCallbackActivity.class);
        intent.putExtra("title", "侵权");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While the loading overlay is visible, Back only hides it and keeps this screen.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_activity);
        initToolbar();

        ListView reasonList = (ListView) findViewById(R.id.complain_reasons_list);
        reasonAdapter = new ComplainReasonAdapter(this);
        reasonList.setAdapter(reasonAdapter);

        supplementaryInput = (EditText) findViewById(R.id.complain_supplementary);

        // The inherited loading fields are bound to this layout's overlay views, which get a
        // translucent background.
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingLayout.setBackgroundResource(R.color.common_alpha_20);
        loadingView = (MaterialProgressWheel) loadingLayout.findViewById(R.id.loading);
        loadFailView = (TextView) loadingLayout.findViewById(R.id.loadFail);
        placeholderView = new View(this, null);

        String articleId = getIntent().getStringExtra("articleId");
        if (articleId != null) {
            this.articleId = articleId;
        }
    }

}
