/*
 * Shows a single article whose content is loaded by ArticleDetailLoader into an ArticleContentView
 * web view, with the author, share, bottom-bar, related-author and related-article sections around
 * it. onCreate registers on the event bus, inflates the layout, then calls parseIntent and
 * initViews in that order. parseIntent resolves articleId and the other launch values from either
 * an ACTION_VIEW link or the extras written by startArticleDetail, then builds the loader.
 * initViews looks up every section and then starts the detail load, or shows an error when
 * offline. Follow-state events update the follow button, and the options menu copies the original
 * URL, opens a complaint or refreshes.
 */
package com.cn21.android.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.android.news.manage.ArticleDetailLoader;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LabelEvent;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.MenuIconHelper;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.view.ArticleContentView;
import com.cn21.android.news.view.CircularImage;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.DiscoverLinearLayout;
import com.cn21.android.news.view.DividerLineView;
import com.cn21.android.news.view.ObservableScrollView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.adapter.ArticleListAdapter2;
import com.cn21.ued.apm.util.UEDAgent;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

/**
 * 文章Url详情页
 */
public class ArticleDetailUrlActivity extends BaseActivity2 {

    private static final String TAG = ArticleDetailUrlActivity.class.getSimpleName();

    ProgressBar progressBar;
    ArticleContentView contentView;
    private View shareButton;
    private TextView shareTipView;
    private TextView declareTextView;
    private TextView readOriginalView;
    private LinearLayout containerLayout;
    /**
     * Read from the article_weight extra, with -1 when that extra is absent; it stays at the field
     * default 0 when the page opens from an ACTION_VIEW link, because that branch reads no extras.
     */
    private int articleWeight;


    /**
     * Must run after contentView is found in initViews. Page scripts reach the UserOnlineListener
     * object only under the exact name "WebViewlistner", so renaming that string breaks those
     * calls.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        contentView.addJavascriptInterface(new UserOnlineListener(this, getApplicationContext()),
                "WebViewlistner");
        contentView.setWebChromeClient(new ArticleChromeClient(this));
        contentView.setWebViewClient(new ArticleWebClient(this));
    }

    /**
     * 启动详情页
     *
     * @param articleId 文章id
     */
    public static void startArticleDetail(Context context, String articleId) {
        // Passes -1 for source, position and weight, the same values parseIntent falls back to
        // when an extra is missing.
        startArticleDetail(context, articleId, -1, -1, -1);
    }

    /**
     * 启动详情页
     *
     * @param articleId 文章id
     * @param fromView  点击来源
     * @param position  点击条目位置
     */
    public static void startArticleDetail(Context context, String articleId, int fromView, int position, int articleWeight) {
        // An empty URL string means initToolbar shows a blank address bar rather than null text.
        startArticleDetail(context,articleId,fromView,position,articleWeight,"");
    }

    /**
     * The extra keys written here have to match the keys parseIntent reads back.
     */
    public static void startArticleDetail(Context context, String articleId, int fromView, int position, int articleWeight, String articleUrl) {
        // 保存点击上下文
        Intent intent = new Intent(context, ArticleDetailUrlActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("fromView", fromView);
        intent.putExtra("position", position);
        intent.putExtra("article_weight", articleWeight);
        intent.putExtra("article_url",articleUrl);
        // Only an Activity can apply the slide transition. Starting an activity from any other
        // Context, such as the application, needs FLAG_ACTIVITY_NEW_TASK on Android, or
        // startActivity throws.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Supplies a URL but no source, position or weight, so all three become -1.
     */
    public static void startArticleDetail(Context context, String articleId,String articleUrl) {
        startArticleDetail(context,articleId,-1,-1,-1,articleUrl);
    }


    /**
     * For an ACTION_VIEW link only articleId is taken, from the query string: a link ending in
     * ?articleId=123 gives "123", and a link without that parameter or with no data leaves
     * articleId null for the loader. That branch leaves fromView, position, articleUrl and
     * reportEnabled at their existing values.
     */
    private void parseIntent() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                articleId = uri.getQueryParameter("articleId");
            }
        } else {
            articleId = getIntent().getStringExtra("articleId");
            fromView = getIntent().getIntExtra("fromView", -1);
            position = getIntent().getIntExtra("position", -1);
            articleWeight = getIntent().getIntExtra("article_weight", -1);
            articleUrl = getIntent().getStringExtra("article_url");

            boolean isReport = true;

            // 来自Push的新闻
            if (fromView == 4) {
                isReport = false;
                UEDAgent.trackCustomKVEvent(this, "clickNews", null);
            }
            reportEnabled = isReport;
        }

        activity = this;
        // The loader is created only after articleId is final, so it is bound to the resolved id;
        // initViews depends on it existing.
        articleLoader = new ArticleDetailLoader(this, articleId);
        isUrlPage = true;

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Called last so that it sees articleId, the loader, isUrlPage and the clipboard already
        // set.
        onIntentParsed();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // The order matters: scrollView must be assigned before initScrollView, and contentView
        // before initWebView. initToolbar reads the articleUrl set by parseIntent. The detail load
        // is started only after every section has been looked up.
        scrollView = (ObservableScrollView) findViewById(R.id.article_detail_url_scrollView);

        initScrollView();

        containerLayout = (LinearLayout) findViewById(R.id.article_detail_url_container);
        containerLayout.setOnClickListener(this);

        // webView
        contentView = (ArticleContentView) findViewById(R.id.article_detail_url_contentView);
        infoView = findViewById(R.id.article_detail_url_info_view);
        progressBar = (ProgressBar) findViewById(R.id.article_detail_url_progress);
        initWebView();

        screenWidth = AppUtils.getScreenWidth(this);

        initGroupNameView();
        initToolbar();

        initStateView();
        initShareViews();
        initUserInfoViews();
        initBottomBarViews();
        initReadOriginalViews();
        initDeclareViews();

        initCommonViews();

        initRelatedAuthorViews();
        initRelatedArticleViews();

        // When offline the loader is never called and the error state is shown; the state view's
        // retry listener repeats this same network check.
        if (NetworkUtils.isNetworkAvailable(this)) {
            articleLoader.loadDetail(new ArticleDetailListener(this));
        } else {
            showError(getString(R.string.net_not_available));
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.article_detail_header);
        setSupportActionBar(toolbar);
        addressBarLayout = (RelativeLayout) toolbar.findViewById(R.id.addressBarLayout);
        urlAddressView = (TextView) toolbar.findViewById(R.id.articleUrlAddress);
        urlAddressView.setText(articleUrl);
        // A disabled view does not deliver clicks, so the listener set next has no effect until
        // the address bar is enabled again.
        addressBarLayout.setEnabled(false);
        addressBarLayout.setOnClickListener(this);
    }

    private void initGroupNameView() {
        groupNameView = (TextView) findViewById(R.id.article_detail_group_name_tv);
        groupNameView.setVisibility(View.GONE);
        groupNameView.setOnClickListener(this);
    }

    /**
     * Installs a fresh listener before refresh, unlike the first load, which hands the listener
     * straight to loadDetail.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        articleLoader.setDetailListener(new ArticleDetailListener(this));
        articleLoader.refresh();
    }

    /**
     * 初始化相关资讯布局
     */
    private void initRelatedArticleViews() {
        relatedArticleView = findViewById(R.id.article_detail_related_article_view);
        relatedArticleView.setVisibility(View.GONE);
        relatedArticleNameView = (TextView) findViewById(R.id.article_detail_related_article_view_name);

        relatedArticleList = (DiscoverLinearLayout) relatedArticleView.findViewById(R.id.article_detail_related_article_list);
        relatedArticleAdapter = new ArticleListAdapter2(this);
    }

    /**
     * 底部布局初始化
     */
    private void initBottomBarViews() {
        backButton = (ImageView) findViewById(R.id.backBtn);
        likeButton = (ImageView) findViewById(R.id.likeBtn);
        commentButton = (ImageView) findViewById(R.id.commentBtn);
        shareBottomLayout = findViewById(R.id.shareBottomLayout);
        storeButton = (ImageView) findViewById(R.id.storeBtn);

        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareBottomLayout.setOnClickListener(this);
        storeButton.setOnClickListener(this);
    }

    private void initStateView() {
        stateView = (CommonStateView) findViewById(R.id.article_detail_url_state_view);
        stateView.setPageFrom(0);
        // Retry from the error state checks the network again and, when online, starts a new
        // loadDetail with a fresh listener.
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(ArticleDetailUrlActivity.this)) {
                    showError(getString(R.string.net_not_available));
                } else {
                    articleLoader.loadDetail(new ArticleDetailListener(ArticleDetailUrlActivity.this));
                }
            }
        });
        // Sets the initial page state before any load result arrives.
        stateView.setPageState(0);
    }

    /**
     * 初始化热度布局
     */
    private void initReadOriginalViews() {
        readOriginalView = (TextView) findViewById(R.id.readOriginal);
        // 推荐指数
        recommendValueView = (TextView) findViewById(R.id.recommendVal);

        readOriginalView.setOnClickListener(this);

        likeNumView = (TextView) findViewById(R.id.like_num_tv);
        commentNumView = (TextView) findViewById(R.id.comment_num_tv);
        hotIcon = (ImageView) findViewById(R.id.hotIcon);

    }

    /**
     * 免责声明布局
     */
    private void initDeclareViews() {
        declareTextView = (TextView) findViewById(R.id.declare_text2);
        declareTextView.setOnClickListener(this);

        declareTopDivider = findViewById(R.id.article_detail_declare_top_divide);
        declareBottomDivider = findViewById(R.id.article_detail_declare_bottom_divide);
        ViewGroup.LayoutParams topLayoutParams = declareTopDivider.getLayoutParams();
        ViewGroup.LayoutParams bottomLayoutParams = declareBottomDivider.getLayoutParams();
        // Both dividers get the same height from DividerLineView. setLayoutParams is called so the
        // changed height is applied on the next layout pass.
        topLayoutParams.height = DividerLineView.getDividerHeight(this);
        bottomLayoutParams.height = DividerLineView.getDividerHeight(this);
        declareTopDivider.setLayoutParams(topLayoutParams);
        declareBottomDivider.setLayoutParams(bottomLayoutParams);
    }

    /**
     * 初始化相关作者布局
     */
    private void initRelatedAuthorViews() {
        relatedAuthorView = (LinearLayout) findViewById(R.id.article_detail_related_author_view);
        relatedAuthorView.setOnClickListener(this);
        relatedAuthorDivider = findViewById(R.id.article_detail_related_author_layout_divide);
        relatedAuthorSumView = (TextView) findViewById(R.id.article_detail_related_author_sum);
    }

    private void initUserInfoViews() {
        userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
        userImage = (CircularImage) findViewById(R.id.userImage2);
        userNameView = (TextView) findViewById(R.id.userName2);
        followButton = (ImageView) findViewById(R.id.userFollow);
        vipIcon = (ImageView) findViewById(R.id.userIsVip);

        userImage.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
    }

    /**
     * 初始化分享布局
     */
    private void initShareViews() {
        shareButton = findViewById(R.id.shareBtn);
        shareTipView = (TextView) findViewById(R.id.shareTip);
        // The tip is shown only to users who are not logged in. The string resource must be at
        // least 14 characters long, or setSpan throws. For a 20-character tip, characters 0–12 get
        // common_3e, characters 14–19 get common_f1, and character 13 keeps the default color.
        if (ThirdPartyLogin.isLoggedIn()) {
            shareTipView.setVisibility(View.GONE);
        } else {
            SpannableString shareTipString = new SpannableString(getString(R.string.detail_share_tip));
            shareTipString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_3e)), 0, 13,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shareTipString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_f1)), 14,
                    shareTipString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            shareTipView.setText(shareTipString);
        }
        shareButton.setOnClickListener(this);
        shareTipView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so follow events that arrive while the activity
        // is stopped are still delivered.
        BusHelper.register(this);
        // The layout must be set before parseIntent and initViews, because initViews looks up
        // views in it.
        setContentView(R.layout.article_detail_url_activity);
        parseIntent();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_detail, menu);
        MenuIconHelper.setOptionalIconsVisible(menu, true);
        // The menu is displayed only while menuVisible is true; inflating still happens either
        // way.
        return menuVisible;
    }
    @Override
    protected void onDestroy() {
        // Cancels pendingTask so it does not run against a destroyed activity. The WebView's
        // children are removed before destroy(). Nulling article makes onFollow ignore any
        // later event.
        super.onDestroy();
        BusHelper.unregister(this);
        if (pendingTask != null) {
            pendingTask.cancel();
        }

        if (contentView != null) {
            contentView.removeAllViews();
            contentView.destroy();
        }
        article = null;
    }

    /**
     * 关注/取消关注状态通知
     *
     * @param event 关注/取消关注状态参数
     */
    @Subscribe
    public void onFollow(LabelEvent event) {
        // article is null before a load and after onDestroy, so events arriving at those times are
        // dropped.
        if (article != null && article.user != null) {
            try {
                if (event.label.equals(article.user.openid)) {
                    // Code 1 marks the author as followed; any other code marks them as not
                    // followed. A null event.label throws inside the try and is only logged.
                    if (event.code == 1) {
                        article.user.isConcern = 1;
                        followButton.setImageResource(R.mipmap.common_has_follow_btn);
                    } else {
                        article.user.isConcern = 0;
                        followButton.setImageResource(R.drawable.common_follow_btn_selector);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_article_detail_copy) {
            // 添加到剪切板
            clipboardManager.setPrimaryClip(ClipData.newPlainText(article.originalUrl, article.originalUrl));
            ToastUtil.showToast(this, getString(R.string.article_detail_copy_complete));
            return true;
        } else if (i == R.id.menu_article_detail_accusation) {
            // 投诉
            ComplainActivity.start(this, articleId);
            return true;
        } else if (i == R.id.menu_article_detail_refresh) {
            // 刷新
            articleLoader.setDetailListener(new ArticleDetailListener(this));
            articleLoader.refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
