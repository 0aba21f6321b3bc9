/*
 * Shows one article in a full-screen page, with an HTML body rendered in a web view and native
 * views around it for the author, sharing, statements, related authors and articles, and a bottom
 * action bar. onCreate reads the launch intent, wires every view, then asks an ArticleDetailLoader
 * for the article. When the article arrives, loadArticleHtml fills an asset HTML template and
 * loads it into the web view. The loader, the article and the view fields are shared state used by
 * click handlers, menu actions and event-bus callbacks. Bus registration follows the window's
 * attach and detach.
 */
package com.cn21.android.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.android.news.manage.ArticleDetailLoader;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.model.ArticleDetailHtmlParse;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageUrlUtils;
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
import com.news.reader.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailActivity extends BaseActivity2 {

    private static final String TAG = ArticleDetailActivity.class.getSimpleName();

    private LinearLayout detailContainer;
    private View shareBtn;
    // 分享提示文字控件
    private TextView shareTip;
    /**
     * Weight passed in by the caller; -1 when the launcher gave none or when the page was opened
     * from a VIEW link.
     */
    private int articleWeight;
    // 文章声明信息TextView
    private TextView declareText;
    private TextView readOriginalView;
    private View addressLine;
    ArticleContentView contentView;
    DisplayImageOptions imageOptions;
    /**
     * Map from an image key to a size, created empty with the activity.
     */
    Map<String, Integer> imageSizes = new HashMap<String, Integer>();

    private void initDeclareViews() {
        declareText = (TextView) findViewById(R.id.declare_text2);
        declareText.setOnClickListener(this);
        declareTopDivide = findViewById(R.id.article_detail_declare_top_divide);
        declareBottomDivide = findViewById(R.id.article_detail_declare_bottom_divide);
        ViewGroup.LayoutParams topParams = declareTopDivide.getLayoutParams();
        ViewGroup.LayoutParams bottomParams = declareBottomDivide.getLayoutParams();
        // Both declaration dividers take the same computed height from DividerLineView, so they
        // match the other dividers on the page.
        topParams.height = DividerLineView.getDividerHeight(this);
        bottomParams.height = DividerLineView.getDividerHeight(this);
        declareTopDivide.setLayoutParams(topParams);
        declareBottomDivide.setLayoutParams(bottomParams);
    }

    private void initGroupNameView() {
        groupNameView = (TextView) findViewById(R.id.article_detail_group_name_tv);
        // Starts hidden, so the group name shows only if later code makes it visible.
        groupNameView.setVisibility(View.GONE);
        groupNameView.setOnClickListener(this);
    }

    private void initShareViews() {
        shareBtn = findViewById(R.id.shareBtn);
        shareTip = (TextView) findViewById(R.id.shareTip);
        // Logged-in users get no share tip; everyone else gets a two-colour version of it.
        if (ThirdPartyLogin.isLoggedIn()) {
            shareTip.setVisibility(View.GONE);
        } else {
            SpannableString spannableString;
            spannableString = new SpannableString(getString(R.string.detail_share_tip));
            // Colours characters 0 to 12 with one colour and index 14 to the end with another,
            // leaving index 13 uncoloured; this needs the tip string to have at least 14
            // characters, or setSpan throws.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_3e)), 0, 13,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_f1)), 14,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shareTip.setText(spannableString);
        }
        shareBtn.setOnClickListener(this);
        shareTip.setOnClickListener(this);
    }

    private void initUserViews() {
        userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
        userImage = (CircularImage) findViewById(R.id.userImage2);
        userName = (TextView) findViewById(R.id.userName2);
        userFollowBtn = (ImageView) findViewById(R.id.userFollow);
        userVipIcon = (ImageView) findViewById(R.id.userIsVip);
        userImage.setOnClickListener(this);
        userName.setOnClickListener(this);
        userFollowBtn.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        userBottomDivide = findViewById(R.id.article_detail_user_bottom_divide);
        ViewGroup.LayoutParams params = userBottomDivide.getLayoutParams();
        // Sets the divider under the author row to the same shared divider height as the
        // declaration dividers.
        params.height = DividerLineView.getDividerHeight(this);
        userBottomDivide.setLayoutParams(params);
    }

    private void initRelatedAuthorViews() {
        relatedAuthorView = (LinearLayout) findViewById(R.id.article_detail_related_author_view);
        relatedAuthorView.setOnClickListener(this);
        relatedAuthorDivide = findViewById(R.id.article_detail_related_author_layout_divide);
        relatedAuthorSum = (TextView) findViewById(R.id.article_detail_related_author_sum);
    }

    private void initRelatedArticleViews() {
        relatedArticleView = findViewById(R.id.article_detail_related_article_view);
        relatedArticleName = (TextView) findViewById(R.id.article_detail_related_article_view_name);
        relatedArticleList = (DiscoverLinearLayout) relatedArticleView
                .findViewById(R.id.article_detail_related_article_list);
        relatedArticleAdapter = new ArticleListAdapter2(this);
    }

    private void initBottomBarViews() {
        backBtn = (ImageView) findViewById(R.id.backBtn);
        likeBtn = (ImageView) findViewById(R.id.likeBtn);
        commentBtn = (ImageView) findViewById(R.id.commentBtn);
        shareBottomLayout = findViewById(R.id.shareBottomLayout);
        storeBtn = (ImageView) findViewById(R.id.storeBtn);
        backBtn.setOnClickListener(this);
        likeBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        storeBtn.setOnClickListener(this);
        shareBottomLayout.setOnClickListener(this);
    }

    private void initStateView() {
        stateView = (CommonStateView) findViewById(R.id.article_detail_state_view);
        stateView.setPageFrom(0);
        // On retry, the loader is asked again only when the network is up; otherwise the user sees
        // the offline message and the page state does not change.
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                    showMessage(getString(R.string.net_not_available));
                } else {
                    articleLoader.loadDetail(new ArticleDetailCallback(ArticleDetailActivity.this));
                }
            }
        });
        stateView.setPageState(0);
    }

    private void initReadOriginalViews() {
        readOriginalView = (TextView) findViewById(R.id.readOriginal);
        recommendView = (TextView) findViewById(R.id.recommendVal);
        readOriginalView.setOnClickListener(this);
        likeNumView = (TextView) findViewById(R.id.like_num_tv);
        commentNumView = (TextView) findViewById(R.id.comment_num_tv);
        hotIcon = (ImageView) findViewById(R.id.hotIcon);
    }

    final void loadArticleHtml() {
        // Each placeholder in the template is replaced by plain text substitution. A null title
        // becomes empty, and an empty source name becomes the source label followed by "--". Title
        // and source are HTML-encoded so markup in them is shown as text.
        String template = ArticleUtils.getHtmlTemplate(this)
                .replace("$article.title", (article.title == null) ? "" : TextUtils.htmlEncode(article.title))
                .replace(
                        "$article.sourceName",
                        TextUtils.isEmpty(article.sourceName) ? getString(R.string.article_detail_source_name)
                                + "--"
                                : getString(R.string.article_detail_source_name) + TextUtils.htmlEncode(article.sourceName))
                .replace("$article.formatPublishTime", "" + AppUtils.formatMonthDay(article.publishTime));
        // The body is replaced last, so placeholder-like text inside the article body is never
        // substituted. The parsed picture list is stored on the article as a side effect.
        ArticleDetailHtmlParse pojo = ArticleUtils.parseArticleHtml(article.content);
        template = template.replace("$article.content", (pojo.content == null) ? "" : pojo.content);
        article.picList = pojo.picList;
        // The asset base URL makes relative links in the template resolve inside the HtmlTemplate
        // asset folder.
        contentView.loadDataWithBaseURL("file:///android_asset/HtmlTemplate/", "" + template, "text/html", "utf-8", null);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Page scripts reach the bridge object through the name "WebViewlistner". The chrome and
        // web clients both receive this activity, so page events can call back into it.
        contentView.addJavascriptInterface(new WebJsBridge(this, getApplicationContext()), "WebViewlistner");
        contentView.setWebChromeClient(new ArticleChromeClient(this));
        contentView.setWebViewClient(new ArticleWebClient(this));
    }

    /**
     * 启动文章详情界面
     * 
     * @param context
     *            上下文
     * @param articleId
     *            文章id
     */
    public static void start(Context context, String articleId) {
        // Passes -1 for source, position and weight, which the receiving side treats as unknown.
        start(context, articleId, -1, -1, -1);
    }

    /**
     * 启动文章详情界面
     * 
     * @param context
     *            上下文
     * @param articleId
     *            文章id
     * @param fromView
     *            文章来源
     * @param position
     *            文章在列表中的位置
     * @param articleWeight
     *            文章权重
     */
    public static void start(Context context, String articleId, int fromView, int position, int articleWeight) {
        // Falls through to the full overload with an empty URL, so the toolbar address text starts
        // empty.
        start(context, articleId, fromView, position, articleWeight, "");
    }

    public static void start(Context context, String articleId, int fromView, int position, int articleWeight,
            String articleUrl) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("fromView", fromView);
        intent.putExtra("position", position);
        intent.putExtra("article_weight", articleWeight);
        intent.putExtra("article_url", articleUrl);
        // From an Activity the new page opens in the same task with a left-push animation. Any
        // other Context, such as a service or the application, needs FLAG_ACTIVITY_NEW_TASK,
        // because Android refuses to start an activity from outside an activity without it.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, String articleId, String articleUrl) {
        start(context, articleId, -1, -1, -1, articleUrl);
    }

    private void initIntentData() {
        String action = getIntent().getAction();
        // A VIEW intent, such as a link into the app, carries only the article id as a query
        // parameter. In that path position, weight and URL are not read from the intent, and
        // tracking is not changed.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                articleId = uri.getQueryParameter("articleId");
                AppLog.info(TAG, articleId);
                fromView = getIntent().getIntExtra("fromView", -1);
                // A VIEW launch with no source extra is tagged as source 7.
                if (fromView == -1)
                    fromView = 7;
            }
        } else {
            articleId = getIntent().getStringExtra("articleId");
            fromView = getIntent().getIntExtra("fromView", -1);
            position = getIntent().getIntExtra("position", -1);
            articleWeight = getIntent().getIntExtra("article_weight", -1);
            articleUrl = getIntent().getStringExtra("article_url");
            // Source 4 turns tracking off and records one clickNews event. Every other source,
            // including -1, leaves tracking on.
            if (fromView == 4) {
                trackingEnabled = false;
                UEDAgent.trackCustomKVEvent(this, "clickNews", null);
            } else {
                trackingEnabled = true;
            }
        }
        currentActivity = this;
        // Image options are built before initData and before any load starts, so preloadImages
        // never sees them null. The loader must exist before initViews, because the state view's
        // retry listener calls it.
        initImageOptions();
        initData();
        articleLoader = new ArticleDetailLoader(this, articleId);
        initialized = true;
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void initViews() {
        infoView = findViewById(R.id.article_detail_info_view);
        addressLine = findViewById(R.id.detail_address_line);
        // Screen width is taken once here and cached for later layout work.
        screenWidth = AppUtils.getScreenWidth(this);
        initGroupNameView();
        initToolbar();
        initStateView();
        initShareViews();
        initUserViews();
        initBottomBarViews();
        initReadOriginalViews();
        initDeclareViews();
        initDetailViews();
        initRelatedAuthorViews();
        initRelatedArticleViews();
    }

    private void initImageOptions() {
        // Images are cached on disk and decoded as RGB_565, which uses 2 bytes per pixel instead
        // of 4 for ARGB_8888 and has no alpha.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.article_detail_header);
        setSupportActionBar(toolbar);
        addressBarLayout = (RelativeLayout) toolbar.findViewById(R.id.addressBarLayout);
        articleUrlView = (TextView) toolbar.findViewById(R.id.articleUrlAddress);
        addressBarLayout.setOnClickListener(this);
        // Shows whatever URL the launcher passed. The address bar starts disabled, so a disabled
        // view does not report its clicks to this listener.
        articleUrlView.setText(articleUrl);
        addressBarLayout.setEnabled(false);
    }

    @Override
    protected void loadData() {
        // Runs the base class's load first, then attaches a fresh callback before refresh, so
        // results go to this activity instance.
        super.loadData();
        articleLoader.setDetailListener(new ArticleDetailCallback(this));
        articleLoader.refresh();
    }

    public void preloadImages(List<String> imageUrls) {
        if (imageUrls == null || imageUrls.size() == 0)
            return;
        String nUrl;
        for (String url : imageUrls) {
            // Null entries and entries of 3 characters or fewer are skipped, because the substring
            // below would otherwise be empty or invalid.
            if (null == url || url.length() <= 3) {
                continue;
            }
            // Drops the last three characters before resizing, e.g. a 20-character URL becomes its
            // first 17 characters. The unmodified URL goes to the callback so the result can be
            // matched back to the page's image.
            nUrl = url.substring(0, url.length() - 3);
            nUrl = ImageUrlUtils.resizeDetailImage(this, nUrl);
            ImageLoader.getInstance().loadImage(nUrl, imageOptions, new ImageLoadCallback(this, url));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on attach and unregisters on detach, so Subscribe methods such as onFollow get
        // events only while the window is attached.
        BusHelper.register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail_activity);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        // The scroll view and content view are looked up before initIntentData and initViews,
        // because initWebView and later loading use contentView.
        initScrollView();
        detailContainer = (LinearLayout) findViewById(R.id.detailContainer);
        detailContainer.setOnClickListener(this);
        contentView = (ArticleContentView) findViewById(R.id.contentView);
        initIntentData();
        initViews();
        initWebView();
        // With no network the page goes straight to the error state and no load is started; the
        // state view's retry listener can start it later.
        if (!NetworkUtils.isNetworkAvailable(currentActivity)) {
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            showMessage(getString(R.string.net_not_available));
        } else {
            // 获取文章相应信息
            articleLoader.loadDetail(new ArticleDetailCallback(ArticleDetailActivity.this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_detail, menu);
        MenuIconHelper.setOptionalIconsVisible(menu, true);
        // The menu is inflated every time, but it is shown only when showMenu is true.
        return showMenu;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running load task before the web view is torn down.
        if (loadTask != null) {
            loadTask.cancel();
        }
        if (contentView != null) {
            // Child views are removed before destroy() to detach the web view's content first.
            contentView.removeAllViews();
            contentView.destroy();
        }
        // Clearing the article makes onFollow and other article checks return early if they run
        // after destruction.
        article = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onFollow(com.cn21.android.news.material.event.LabelEvent event) {
        // Ignores follow events until an article with an author is loaded, and after onDestroy.
        if (article == null || article.user == null)
            return;
        try {
            // Only events whose label equals the author's openid update this page. Code 1 means
            // followed, and any other code means not followed. Both the model flag and the button
            // image are updated together so they stay in sync.
            if (event.label.equals(article.user.openid)) {
                if (event.code == 1) {
                    // 修改关注状态
                    article.user.isConcern = 1;
                    userFollowBtn.setImageResource(R.mipmap.common_has_follow_btn);
                } else {
                    // 修改关注状态
                    article.user.isConcern = 0;
                    userFollowBtn.setImageResource(R.drawable.common_follow_btn_selector);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, for example a null label throwing on equals,
            // so a bad event cannot crash the page.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_article_detail_copy) {
            // The original URL is used as both the clip label and the clip text; this reads
            // article directly, so it needs a loaded article.
            ClipData clip = ClipData.newPlainText(article.originalUrl, article.originalUrl);
            clipboardManager.setPrimaryClip(clip);
            ToastUtil.showToast(this, getString(R.string.article_detail_copy_complete));
            return true;
        } else if (id == R.id.menu_article_detail_accusation) {
            ComplainActivity.start(this, articleId);
            return true;
        } else if (id == R.id.menu_article_detail_refresh) {
            // Refresh repeats loadData's steps: a new callback is attached, then the loader
            // reloads.
            articleLoader.setDetailListener(new ArticleDetailCallback(ArticleDetailActivity.this));
            articleLoader.refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
