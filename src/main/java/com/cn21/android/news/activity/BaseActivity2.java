package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.ArticleDetailLoader;
import com.cn21.android.news.manage.ArticleInfoListener;
import com.cn21.android.news.manage.ArticleMessageListener;
import com.cn21.android.news.manage.OperationListener;
import com.cn21.android.news.manage.ReadStatusManager;
import com.cn21.android.news.manage.ScoreListener;
import com.cn21.android.news.manage.ScoreManager;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.model.ArticleInfoEntity;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.ScoreActionKeys;
import com.cn21.android.news.util.ShareUtil;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.view.CircularImage;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.DiscoverLinearLayout;
import com.cn21.android.news.view.ItemClickListener;
import com.cn21.android.news.view.ObservableScrollView;
import com.cn21.android.news.view.OnScrollListener;
import com.cn21.android.news.view.adapter.ArticleListAdapter2;
import com.lhbg.qlyxqta.upsk.R;

import java.util.TimerTask;

/**
 * Base of the two article screens (native content and content from the article's URL). The
 * subclass binds the views and the loader; this class handles the clicks on them, marks the
 * article read, loads the article's counts and related articles once the reader nears the end,
 * and reloads the article after a login.
 * <p>
 * The two screens name some views differently (backBtn / backButton, userName / userNameView, ...);
 * both names are kept here, and the click handling goes by view id.
 */
public class BaseActivity2 extends BaseActivity implements View.OnClickListener {

    protected String articleId;
    protected String articleUrl;
    protected int fromView = -1;
    protected int position = -1;

    /**
     * The loaded article and its loader. The detail listeners set article and the like state.
     */
    protected ArticleDetailEntity article;
    protected ArticleDetailLoader articleLoader;
    /**
     * Whether the article shown came from the local cache, as the detail listener reports it.
     */
    protected boolean cached;
    protected boolean liked;

    protected Activity currentActivity;
    protected Activity activity;
    protected boolean initialized;
    protected boolean isUrlPage;
    protected boolean trackingEnabled = true;
    protected boolean reportEnabled = true;
    protected boolean showMenu;
    protected boolean menuVisible;
    protected TimerTask loadTask;
    protected TimerTask pendingTask;
    protected ClipboardManager clipboardManager;
    protected int screenWidth;

    protected Toolbar toolbar;
    protected RelativeLayout addressBarLayout;
    protected TextView articleUrlView;
    protected TextView urlAddressView;
    protected CommonStateView stateView;
    protected ObservableScrollView scrollView;
    protected View infoView;
    protected TextView groupNameView;

    protected RelativeLayout userInfoLayout;
    protected CircularImage userImage;
    protected TextView userName;
    protected TextView userNameView;
    protected ImageView userFollowBtn;
    protected ImageView followButton;
    protected ImageView userVipIcon;
    protected ImageView vipIcon;
    protected View userBottomDivide;

    protected ImageView backBtn;
    protected ImageView backButton;
    protected ImageView likeBtn;
    protected ImageView likeButton;
    protected ImageView commentBtn;
    protected ImageView commentButton;
    protected ImageView storeBtn;
    protected ImageView storeButton;
    protected View shareBottomLayout;

    protected TextView recommendView;
    protected TextView recommendValueView;
    protected TextView likeNumView;
    protected TextView commentNumView;
    protected ImageView hotIcon;

    protected View declareTopDivide;
    protected View declareTopDivider;
    protected View declareBottomDivide;
    protected View declareBottomDivider;

    protected LinearLayout relatedAuthorView;
    protected View relatedAuthorDivide;
    protected View relatedAuthorDivider;
    protected TextView relatedAuthorSum;
    protected TextView relatedAuthorSumView;

    protected View relatedArticleView;
    protected TextView relatedArticleName;
    protected TextView relatedArticleNameView;
    protected DiscoverLinearLayout relatedArticleList;
    protected ArticleListAdapter2 relatedArticleAdapter;

    /**
     * Set once the counts and related articles have been asked for; loadData clears it.
     */
    boolean infoRequested = false;

    /**
     * Called once the launch parameters are read. The article counts as read from here on, which
     * the article lists show: the list it was opened from (fromView, at position) is told at once.
     */
    protected void initData() {
        ReadStatusManager.getInstance().markRead(articleId);
        BusHelper.postState(articleId, position, fromView);
    }

    protected void onIntentParsed() {
        initData();
    }

    /**
     * Runs once the toolbar is the action bar. The toolbar carries the address bar, so the
     * activity title is not shown beside it.
     */
    protected void initDetailViews() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void initCommonViews() {
        initDetailViews();
    }

    /**
     * Once the reader nears the end of the article, its current counts and related articles are
     * loaded, one request per load of the article.
     */
    protected void initScrollView() {
        scrollView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollToBottom() {
                if (!readScored && articleLoader != null) {
                    readScored = true;
                    submitReadScore();
                }
            }

            @Override
            public void onNearBottom() {
                if (!infoRequested && articleLoader != null) {
                    infoRequested = true;
                    loadArticleInfo();
                }
            }

            @Override
            public void onScrollDelta(int dy) {
            }

            @Override
            public void onScrollStopped() {
            }
        });
    }

    /**
     * Set once the reader has reached the end of the article; the read counts once per screen.
     */
    boolean readScored = false;

    /**
     * Reading an article to the end earns the read score, logged in or not. The credits are shown
     * to a logged-in reader only; a failed request stays silent.
     */
    final void submitReadScore() {
        ScoreManager.doScore(this, ScoreActionKeys.informationRead, 2, articleId, new ScoreListener() {
            @Override
            public void onScoreResult(int code, int score, String msg) {
                if (code == 0 && ThirdPartyLogin.isLoggedIn() && !isFinishing()) {
                    ToastUtil.showToastWithCredits(BaseActivity2.this, getString(R.string.read), score);
                }
            }
        });
    }

    final void loadArticleInfo() {
        articleLoader.loadArticleInfo(new ArticleInfoListener() {
            @Override
            public void onInfoLoaded(ArticleInfoEntity info) {
                likeNumView.setText(String.valueOf(info.digNum));
                commentNumView.setText(String.valueOf(info.commentNum));
                if (info.relatedArticles != null && !ListUtils.isEmpty(info.relatedArticles.list)) {
                    relatedArticleAdapter.setItems(info.relatedArticles.list);
                    relatedArticleList.setAdapter(relatedArticleAdapter);
                    relatedArticleList.setItemClickListener(relatedArticleClickListener);
                    relatedArticleView.setVisibility(View.VISIBLE);
                } else {
                    relatedArticleView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInfoFailed(boolean refreshing) {
                // Asked again the next time the reader nears the end.
                infoRequested = false;
            }
        });
    }

    /**
     * A related article opens in its own screen: articleType 1 in the URL detail screen, any
     * other type in the article detail screen.
     */
    final ItemClickListener relatedArticleClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            ArticleItem item = relatedArticleAdapter.getItemAt(position);
            if (item.articleType == 1) {
                ArticleDetailUrlActivity.startArticleDetail(BaseActivity2.this, item.id, item.originalUrl);
            } else {
                ArticleDetailActivity.start(BaseActivity2.this, item.id, item.originalUrl);
            }
        }
    };

    /**
     * Reloads the article. Subclasses call this first, then attach their listener and refresh
     * the loader.
     */
    protected void loadData() {
        infoRequested = false;
    }

    protected void reloadData() {
        loadData();
    }

    /**
     * Shows the error page with a message.
     */
    protected void showError(String msg) {
        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
        showMessage(msg);
    }

    /**
     * After a successful login (LoginActivity answers 200 with login_state 1) the article is
     * loaded again, so the like, store and follow states are the user's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200 && data != null && data.getIntExtra("login_state", -1) == 1) {
            reloadData();
        }
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                goBack();
                break;
            case R.id.commentBtn:
                CommentActivity.start(this, articleId);
                break;
            case R.id.article_detail_related_author_view:
                ArticleAuthorActivity.start(this, articleId);
                break;
            case R.id.addressBarLayout:
                ArticleAddressEditActivity.start(this, articleUrl, v);
                break;
            case R.id.shareBtn:
            case R.id.shareBottomLayout:
                if (article != null) {
                    ShareUtil.shareArticle(this, article);
                }
                break;
            case R.id.shareTip:
                // The tip is shown only while logged out.
                ThirdPartyLogin.startLoginActivityDefault(this);
                break;
            case R.id.likeBtn:
                toggleLike((ImageView) v);
                break;
            case R.id.storeBtn:
                toggleStore((ImageView) v);
                break;
            case R.id.userFollow:
                toggleFollow();
                break;
            case R.id.userImage2:
            case R.id.userName2:
            case R.id.userInfoLayout:
                if (article != null && article.user != null) {
                    UserInfoActivity.start(this, article.user.openid);
                }
                break;
            case R.id.article_detail_group_name_tv:
                if (article != null) {
                    GroupArticleActivity.start(this, article.groupId, article.groupName);
                }
                break;
            case R.id.readOriginal:
                if (article != null && !TextUtils.isEmpty(article.originalUrl)) {
                    BrowserActivity.launch(this, getString(R.string.common_browser_name), article.originalUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works without a login. The button and the count change at once; the loader sends the like
     * and keeps the cached copy in step.
     */
    final void toggleLike(ImageView button) {
        if (article == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(getString(R.string.net_not_available));
            return;
        }
        liked = !liked;
        article.isLike = liked ? 1 : 0;
        article.digNum += liked ? 1 : -1;
        likeNumView.setText(String.valueOf(article.digNum));
        button.setSelected(liked);
        articleLoader.toggleLike(liked);
    }

    private boolean checkLogin() {
        if (ThirdPartyLogin.isLoggedIn()) {
            return true;
        }
        showMessage(getString(R.string.common_login_need));
        ThirdPartyLogin.startLoginActivityDefault(this);
        return false;
    }

    final void toggleStore(final ImageView button) {
        if (article == null || !checkLogin()) {
            return;
        }
        final boolean store = article.isStore != 1;
        articleLoader.modifyStore(store, new ArticleMessageListener() {
            @Override
            public void onMessage(String message) {
                article.isStore = store ? 1 : 0;
                button.setSelected(store);
                showMessage(getString(store ? R.string.store_success : R.string.cancel_store_success));
            }

            @Override
            public void onError(String error) {
                if (TextUtils.isEmpty(error)) {
                    showMessage(getString(store ? R.string.store_fail : R.string.cancel_store_fail));
                } else {
                    showMessage(error);
                }
            }
        });
    }

    /**
     * opType 1 follows and 0 unfollows the author, as in the follow lists. On success the change is posted as a
     * LabelEvent (code 1 followed, 0 unfollowed), which the screen's follow button listens for.
     */
    final void toggleFollow() {
        if (article == null || article.user == null || !checkLogin()) {
            return;
        }
        final String openId = article.user.openid;
        final boolean follow = article.user.isConcern != 1;
        articleLoader.operateUser(follow ? 1 : 0, openId, new OperationListener() {
            @Override
            public void onOperationSuccess(int opType) {
                BusHelper.postLabel(openId, follow ? 1 : 0);
            }

            @Override
            public void onOperationError(int opType, int errorCode, String message) {
                if (TextUtils.isEmpty(message)) {
                    showMessage(getString(follow ? R.string.follow_fail : R.string.unfollow_fail));
                } else {
                    showMessage(message);
                }
            }
        });
    }
}
