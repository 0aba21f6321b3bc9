/*
 * Lets the user edit an article URL and opens it in BrowserActivity. start passes the current URL
 * as an extra and, from an Activity, animates a shared element named "TRANSITION_NAME" into the
 * edit field. onCreate first reads the extra and the input service in initData, then initViews
 * fills and selects the field. When the keyboard action fires, the input is given an http prefix
 * if needed, the browser is launched once and the screen closes. Back, a tap on the shadow view
 * and a successful launch all exit through finishEditing.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

/**
 * 编辑文章地址
 * 确认后跳转到浏览器详情页查看
 */
public class ArticleAddressEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which start stores the URL and initData reads it back.
     */
    public static String extraArticleUrl = "article_url";

    private String initialUrl;
    private String className = ArticleAddressEditActivity.class.getSimpleName();
    private final String httpPrefix = "http://";
    private final String httpsPrefix = "https://";

    InputMethodManager inputMethodManager;

    EditText urlEditText;
    private View shadowView;
    private Toolbar toolbar;
    /**
     * Guards against a second editor action launching the browser again before this activity has
     * finished.
     */
    boolean launched = false;

    /**
     * On API 21 and above this reverses the shared-element transition. Older versions finish with
     * the no-move animation, so the screen vanishes without sliding.
     */
    final void finishEditing() {
        // 5.0以上使用转场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.finishAfterTransition(ArticleAddressEditActivity.this);
        } else {
            finish();
            overridePendingTransition(R.anim.activity_notmove, R.anim.activity_notmove);
        }
    }

    public static void start(Context context, String url, View transitionView) {
        Intent intent = new Intent(context, ArticleAddressEditActivity.class);
        intent.putExtra(extraArticleUrl, url);
        boolean isForeGround = context instanceof Activity;
        if (isForeGround) {
            // The name "TRANSITION_NAME" must match the one set on urlEditText in initViews, or
            // the shared element will not animate.
            ActivityOptionsCompat sceneTransitionAnimation = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, transitionView, "TRANSITION_NAME");
            ActivityCompat.startActivity((Activity) context, intent, sceneTransitionAnimation.toBundle());
            ((Activity) context).overridePendingTransition(R.anim.activity_notmove, R.anim.activity_notmove);
        } else {
            // A non-Activity context has no task to join, so NEW_TASK is required and the
            // transition is skipped.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.article_address_header);
        toolbar.setBackgroundResource(R.color.common_f9);
        setSupportActionBar(toolbar);

        shadowView = findViewById(R.id.article_address_edit_shadow);
        shadowView.setOnClickListener(this);

        urlEditText = (EditText) findViewById(R.id.article_address_edit_url_et);
        urlEditText.setText(initialUrl);
        // 实现转场动画
        ViewCompat.setTransitionName(urlEditText, "TRANSITION_NAME");
        // The cursor is moved to the end and the whole text is then selected, so the first
        // keystroke replaces the old URL.
        Editable text = urlEditText.getText();
        if (text != null) {
            urlEditText.setSelection(text.length());
            urlEditText.selectAll();
        }
        urlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                String urlInput = urlEditText.getText().toString();
                String realUrl;
                if (urlInput.startsWith(httpPrefix) || urlInput.startsWith(httpsPrefix)) {
                    realUrl = urlInput;
                } else {
                    realUrl = httpPrefix + urlInput;
                }
                // Emptiness is checked on the raw input, not on realUrl, which always has at least
                // the prefix.
                if (!TextUtils.isEmpty(urlInput)) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    if (!launched) {
                        launched = true;
                        BrowserActivity.launch(ArticleAddressEditActivity.this, getString(R.string.common_browser_name), realUrl);
                        finishEditing();
                    }
                } else {
                    //如果URL为空，提示
                    showToast(getResources().getString(R.string.publish_url_url_empty));
                }
                // Returning true consumes every editor action, whatever its action id.
                return true;
            }
        });
    }

    /**
     * Must run before initViews, which reads initialUrl and, through the listener,
     * inputMethodManager.
     */
    private void initData() {
        initialUrl = getIntent().getStringExtra(extraArticleUrl);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same animated exit as a tap on the shadow.
        finishEditing();
    }

    @Override
    public void onClick(View view) {
        UiEventCollector.callOnClick(view);
        switch (view.getId()) {
            case R.id.article_address_edit_shadow:
                finishEditing();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_address_edit_activity);
        initData();
        initViews();
    }
}
