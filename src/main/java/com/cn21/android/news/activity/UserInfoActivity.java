/*
 * Shows a user's profile page: a list header with icon, name, badges, introduction and a follow
 * button, above a list of that user's recommended articles. onCreate reads the open id and the
 * optional name, icon, title and transition flag from the intent. It then builds a UserInfoLoader
 * whose UserInfoLoadCallback reports back through the show methods, bindUserInfo and
 * updateRecommendList, and starts the first load. Follow and unfollow requests go through the same
 * loader. On success the button is swapped, a bus label event is posted, and the new state is
 * written to FollowManager and to the cached user info. Bus events from other screens keep the
 * button current while this page exists.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.android.news.manage.FollowCallback;
import com.cn21.android.news.manage.FollowManager;
import com.cn21.android.news.manage.UnfollowCallback;
import com.cn21.android.news.manage.UserInfoLoader;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LabelEvent;
import com.cn21.android.news.model.RecommendInfoListEntity;
import com.cn21.android.news.model.UserInfoEntity;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CircularImage;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.DividerLineView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.ArticleListAdapter3;
import com.cn21.android.news.view.adapter.ItemClickCallback;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 用户主页面
 */
public class UserInfoActivity extends SwipeBackActivity {

    private String tag = UserInfoActivity.class.getSimpleName();
    /**
     * openId
     */
    public String openId;
    /**
     * current device user openId
     */
    public String currentUserId;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 用户头像地址
     */
    private String iconUrl;
    /**
     * 推荐文章列表
     */
    ArrayList<RecommendInfoListEntity.RecommendInfoEntity> recommendList;
    /**
     * Its background and click listener are always changed together, so the drawable shown matches
     * the action a tap will trigger.
     */
    private ImageView followButton;
    ListView listView;
    private TextView nameView;
    private CircularImage iconView;
    private ImageView gradeView;
    private ImageView originalView;
    private ImageView vipView;
    private TextView introView;
    private View headerView;
    /**
     * Loads this page for openId and also sends the follow and unfollow requests.
     */
    UserInfoLoader followManager;
    /**
     * True while a follow or unfollow request is in flight. Every callback branch resets it, and
     * bindUserInfo checks it before the automatic follow after login, so that follow is not sent
     * twice.
     */
    boolean followPending = false;
    /**
     * when set, onRefresh requests nothing
     */
    boolean skipRefresh = false;
    /**
     * followListener is built with true and unfollowListener with false. The button holds
     * followListener while the user is not followed and unfollowListener while they are.
     */
    UserInfoClickListener unfollowListener, followListener;
    private ArticleListAdapter3 adapter;
    /**
     * shown when there are no recommended articles
     */
    private View noDataView;
    /**
     * text of the no data view
     */
    private TextView emptyText;
    /**
     * loading / error state view
     */
    private CommonStateView stateView;
    /**
     * head bar
     */
    private ToolBarView toolBar;
    /**
     * title of the head bar
     */
    public String title;
    /**
     * opened with a transition
     */
    private boolean transition = false;
    /**
     * follow the user once the page reloads after a login
     */
    private boolean followAfterLogin = false;

    /**
     * Only the open id is passed, so name, icon, title and transition keep their defaults in
     * initData. The context is cast, so it must be an Activity.
     */
    public static void start(Context context, String openId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_user_open_id", openId);
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtras(bundle);
        IntentUtil.startActivity((Activity) context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus events arrive from onCreate to onDestroy, so a follow change made on another screen
        // while this one is stopped still updates the button.
        BusHelper.register(this);
        setContentView(R.layout.user_info_activity);
        // initData must run before initViews, because the header reads nickName and iconUrl, the
        // toolbar reads title, and initViews ends by calling followManager.load().
        initData();
        initViews();
    }

    /**
     * result of the login page: on success the page is reloaded
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with data counts. For example, login_state 1 with login_to 5 sets
        // followAfterLogin so that bindUserInfo follows this user after the reload, while
        // login_state 1 with any other login_to value just reloads.
        if (resultCode == 200 && data != null) {
            int loginFrom = data.getIntExtra("login_to", 0);
            // login state
            int loginState = data.getIntExtra("login_state", -1);
            if (loginState == 1) {
                // follow after the reload
                if (loginFrom == 5) {
                    followAfterLogin = true;
                }
                // login success, then refresh page state
                followManager.loadPage(1);
            }
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            openId = bundle.getString("key_user_open_id", "");
            nickName = bundle.getString("user_nick_name", "");
            iconUrl = bundle.getString("user_icon_url", "");
            transition = bundle.getBoolean("is_transition", false);
            title = bundle.getString("key_user_info_user_activity_name", "");
        }
        // The loader and both listeners are created here, before any view exists. The callback
        // object sends results back through this activity's methods.
        followManager = new UserInfoLoader(this, openId);
        followManager.setListener(new UserInfoLoadCallback(this));
        followListener = new UserInfoClickListener(this, true);
        unfollowListener = new UserInfoClickListener(this, false);

        // An empty or missing title from the intent falls back to the default user info title.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.user_info_title);
        }
        recommendList = new ArrayList<>();
        // Read once here. bindUserInfo compares it with openId to hide the follow button on the
        // viewer's own page.
        currentUserId = UserInfo.getOpenId();
    }

    @Override
    protected void onRefresh() {
        // This is the base class's refresh hook. It asks for a page through requestPage, while the
        // login path in onActivityResult uses loadPage(1).
        if (!skipRefresh) {
            followManager.requestPage();
        }
    }

    private void initViews() {
        initToolBar();
        initNoDataView();
        listView = (ListView) findViewById(R.id.user_info_lv);
        listView.setVisibility(View.INVISIBLE);
        initHeaderView();
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_list_footer_view, listView, false);
        // The footer is added before setAdapter and is not selectable. setFooterVisibility(8)
        // below hides it at the start, since 8 is the value of View.GONE.
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(this);
        // list divider
        listView.setDivider(getResources().getDrawable(R.drawable.common_divider));
        listView.setDividerHeight(DividerLineView.getDividerHeight(this));
        adapter = new ArticleListAdapter3(this);
        adapter.setItemClickCallback(new ItemClickCallback() {
            @Override
            public void onItemClick(int pos) {
                if (recommendList != null) {
                    // Type 1 opens ArticleDetailUrlActivity, and any other type opens
                    // ArticleDetailActivity. Both receive the item's id and original URL. pos
                    // indexes recommendList, so that list must hold the adapter's items in the
                    // same order.
                    if (recommendList.get(pos).articleType != Integer.valueOf("1")) {
                        ArticleDetailActivity.start(UserInfoActivity.this, recommendList
                                .get(pos).id, recommendList.get(pos).originalUrl);
                    } else {
                        ArticleDetailUrlActivity.startArticleDetail(UserInfoActivity.this, recommendList
                                .get(pos).id, recommendList.get(pos).originalUrl);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        setFooterVisibility(8);
        // The first load starts as soon as the views exist.
        followManager.load();
    }


    /**
     * Empties the article list inside the cached user info JSON and keeps the rest of the entity.
     * If the cache does not parse to an entity, the same string is written back unchanged.
     */
    static void clearUserInfoCache() {
        String cache = PrefUtils.getString("key_user_info", "");
        UserInfoEntity userInfoEntity = JsonUtils.fromJson(cache, UserInfoEntity.class);
        if (userInfoEntity != null) {
            if (userInfoEntity.list != null) {
                userInfoEntity.list.clear();
            }
            PrefUtils.setString("key_user_info", JsonUtils.toJson(userInfoEntity));
        } else {
            PrefUtils.setString("key_user_info", cache);
        }
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.user_info_header);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(title);
        toolBar.setRightTxtVisibility(View.GONE);
        // Only the left button acts. It leaves the page the same way as the back key, through
        // goBack.
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onLeftClick() {
                goBack();
            }

        });
    }

    /**
     * list header with the user's icon, name and badges
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.user_info_header_item, null);
        iconView = (CircularImage) headerView.findViewById(R.id.user_info_user_icon_iv);
        nameView = (TextView) headerView.findViewById(R.id.user_info_name_tv);
        gradeView = (ImageView) headerView.findViewById(R.id.user_info_grade_iv);
        originalView = (ImageView) headerView.findViewById(R.id.user_info_is_original_iv);
        followButton = (ImageView) headerView.findViewById(R.id.user_info_follow_btn);
        vipView = (ImageView) headerView.findViewById(R.id.user_info_is_vip_iv);
        introView = (TextView) headerView.findViewById(R.id.user_info_introduction_tv);
        // The name and icon from the intent fill the header at once, before the server answer
        // arrives. bindUserInfo later overwrites them with loaded values.
        if (!TextUtils.isEmpty(iconUrl)) {
            loadImage(this, iconUrl, iconView);
        }
        if (!TextUtils.isEmpty(nickName)) {
            nameView.setText(nickName);
        }

        // The header is added before initViews sets the adapter, which ListView requires on older
        // Android versions. It is not selectable.
        listView.addHeaderView(headerView, null, false);
    }

    private void initNoDataView() {
        noDataView = findViewById(R.id.user_info_no_data_rl);
        emptyText = (TextView) findViewById(R.id.txt_left);
        emptyText.setText(getResources().getString(R.string.user_info_recommend_list_empty));
        noDataView.setVisibility(View.GONE);
        stateView = (CommonStateView) findViewById(R.id.user_info_state_view);
        stateView.setPageFrom(0);
        // The error page's retry reloads only when a network is available. Otherwise it shows a
        // toast and stays on the error page.
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(UserInfoActivity.this)) {
                    showToast(getString(R.string.net_not_available));
                } else {
                    followManager.load();
                }
            }
        });
        stateView.setPageState(0);
    }

    /**
     * showContent, showLoading and showError each hide the no-data view first and then set the
     * state view. showNoData only reveals the no-data view and leaves the state view as it is.
     */
    final void showContent() {
        noDataView.setVisibility(View.GONE);
        stateView.setPageState(0);
    }

    final void showLoading() {
        noDataView.setVisibility(View.GONE);
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
    }

    final void showError() {
        noDataView.setVisibility(View.GONE);
        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
    }

    final void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Bus handler for follow changes. Only events whose label equals this page's openId apply:
     * code 1 means followed, and any other code means not followed. This page's own follow and
     * unfollow post the same events, so receiving them here re-applies the state already set.
     */
    @Subscribe
    public void onFollow(LabelEvent labelEvent) {
        if (openId != null && openId.equals(labelEvent.label)) {
            if (labelEvent.code == 1) {
                followButton.setBackgroundResource(R.drawable.common_has_follow_btn_selector);
                followButton.setOnClickListener(unfollowListener);
            } else {
                followButton.setBackgroundResource(R.drawable.common_follow_btn_selector);
                followButton.setOnClickListener(followListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to a destroyed
        // page.
        BusHelper.unregister(this);
    }

    /**
     * view is the tapped button, or followButton for the automatic follow after login. On success
     * it switches to the followed look and the unfollow action. On failure, ERROR_SERVER with a
     * non-empty message shows that message, and every other failure shows the generic
     * follow-failed text.
     */
    void follow(final View view) {
        followPending = true;
        followManager.follow(new FollowCallback() {
            @Override
            public void onSuccess() {
                followPending = false;
                view.setBackgroundResource(R.drawable.common_has_follow_btn_selector);
                view.setOnClickListener(unfollowListener);
                BusHelper.postLabel(openId, 1);
                // Passing true records the user as followed, which the cache stores as isConcern
                // 1.
                updateFollowState(UserInfo.getOpenId(), openId, true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                followPending = false;
                if (errorCode == UserInfoLoader.ERROR_SERVER) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        showToast(errorMsg);
                    } else {
                        showToast(getResources().getString(R.string.friends_follow_fail));
                    }
                } else {
                    showToast(getResources().getString(R.string.friends_follow_fail));
                }

            }
        });
    }

    /**
     * This mirrors follow. On success the button returns to the follow look, label code 0 is
     * posted, and false records not-followed, stored as isConcern 0.
     */
    void unfollow(final View view) {
        followPending = true;
        followManager.unfollow(new UnfollowCallback() {
            @Override
            public void onSuccess() {
                followPending = false;
                view.setBackgroundResource(R.drawable.common_follow_btn_selector);
                view.setOnClickListener(followListener);
                BusHelper.postLabel(openId, 0);
                updateFollowState(UserInfo.getOpenId(), openId, false);
            }

            @Override
            public void onError(int code, String message) {
                followPending = false;
                if (code == UserInfoLoader.ERROR_SERVER) {
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                    } else {
                        showToast(getResources().getString(R.string.friends_cancel_follow_fail));
                    }
                } else {
                    showToast(getResources().getString(R.string.friends_cancel_follow_fail));
                }
            }
        });
    }

    private void loadImage(Activity activity, String url, ImageView userHeadImage) {
        ImageLoaderHelper.displayBigHeadImage(activity, url, userHeadImage);
    }

    /**
     * load user info of server to UI
     */
    void bindUserInfo(UserInfoEntity entity) {
        // An entity without a user changes nothing at all.
        if (entity.user != null) {
            nameView.setText(entity.user.nickName);
            if (entity.user.isAuthor == 1) {
                originalView.setVisibility(View.VISIBLE);
            } else {
                originalView.setVisibility(View.GONE);
            }
            if (entity.user.isVip == 1) {
                vipView.setVisibility(View.VISIBLE);
            } else {
                // The VIP badge uses INVISIBLE and keeps its space, while the original-author
                // badge uses GONE and collapses.
                vipView.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(entity.user.memo)) {
                introView.setText(entity.user.memo);
                introView.setVisibility(View.VISIBLE);
            } else {
                introView.setVisibility(View.GONE);
            }

            if (ThirdPartyLogin.isLoggedIn()) {
                // When logged in, the button is hidden only if openId equals the id read in
                // initData.
                if (openId.equals(currentUserId)) {
                    // self page, so no follow button
                    followButton.setVisibility(View.INVISIBLE);
                } else {
                    // other user's page: follow now if asked for after login
                    followButton.setVisibility(View.VISIBLE);
                    // The automatic follow needs three conditions: the user is not yet followed,
                    // followAfterLogin was set by onActivityResult, and no request is in flight.
                    // The flag is cleared even when a request was already pending, so a later
                    // reload does not follow again.
                    if (entity.user.isConcern != 1) {
                        if (followAfterLogin) {
                            if (!followPending) {
                                follow(followButton);
                            }
                            followAfterLogin = false;
                        }
                    }
                }
            } else {
                // not logged in, show follow button
                followButton.setVisibility(View.VISIBLE);
            }

            gradeView.setVisibility(View.VISIBLE);
            gradeView.setImageResource(UserInfo.getGradeIcon(entity.user.creditRank));

            // This runs after the automatic-follow branch, so the button first reflects isConcern
            // as loaded. The follow callback swaps it once that request succeeds.
            updateFollowButton(entity);
            loadImage(this, entity.user.iconUrl, iconView);
        }
    }

    private void updateFollowButton(UserInfoEntity entity) {
        // When logged out, the button always shows the follow look and a tap goes to
        // followListener.
        if (ThirdPartyLogin.isLoggedIn()) {
            // has login
            if (entity.user.isConcern == 1) {
                followButton.setBackgroundResource(R.drawable.common_has_follow_btn_selector);
                followButton.setOnClickListener(unfollowListener);
            } else {
                followButton.setBackgroundResource(R.drawable.common_follow_btn_selector);
                followButton.setOnClickListener(followListener);
            }
        } else {
            followButton.setBackgroundResource(R.drawable.common_follow_btn_selector);
            followButton.setOnClickListener(followListener);
        }
    }

    /**
     * The third argument true means followed. It is stored in FollowManager and, when a cached
     * user info exists and parses with a user, as isConcern 1; false stores 0. An empty or
     * unparsable cache is left as is.
     */
    private void updateFollowState(String openId, String followOpenId, boolean isUnfollow) {
        FollowManager.getInstance().setFollow(openId, followOpenId, isUnfollow);
        // the follow state in the cached user info
        String cache = PrefUtils.getString("key_user_info", "");
        if (!TextUtils.isEmpty(cache)) {
            UserInfoEntity userInfoEntity = JsonUtils.fromJson(cache, UserInfoEntity.class);
            if (userInfoEntity != null && userInfoEntity.user != null) {
                userInfoEntity.user.isConcern = isUnfollow ? 1 : 0;
                PrefUtils.setString("key_user_info", JsonUtils.toJson(userInfoEntity));
            }
        }
    }

    /**
     * Only hands the list to the adapter and redraws. recommendList, which item clicks read, is
     * not changed here.
     */
    void updateRecommendList(ArrayList<RecommendInfoListEntity.RecommendInfoEntity> list) {
        adapter.setArticles(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The toolbar back button and the back key both come here. With transition set, the exit runs
     * through ActivityCompat.finishAfterTransition; otherwise closePage from the base class is
     * used.
     */
    final void goBack() {
        if (transition) {
            ActivityCompat.finishAfterTransition(this);
        } else {
            closePage();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
