/*
 * Shows the Discover tab: recommended users, groups and a hottest-article list, all built from one
 * DiscoverRes reply. On the first visible hint after its view exists, it renders the JSON cached
 * in preferences. It then requests fresh data when that cache is empty or the two-minute refresh
 * check passes, and a successful reply is cached again and rendered. The loading flag, shared with
 * the refresh and retry listeners, keeps requests from overlapping, and hasCache decides whether
 * failures show the error page or leave cached content up.
 */
package com.cn21.android.news.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.ArticleDetailActivity;
import com.cn21.android.news.activity.ArticleDetailUrlActivity;
import com.cn21.android.news.activity.HotArticleListActivity;
import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.activity.SpecialSubjectActivity;
import com.cn21.android.news.activity.WebActivity;
import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.manage.ReadStatusManager;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.StateEvent;
import com.cn21.android.news.model.DiscoverRes;
import com.cn21.android.news.model.FocusPicEntity;
import com.cn21.android.news.model.HottestArticleEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.DiscoverGroupView;
import com.cn21.android.news.view.DiscoverLinearLayout;
import com.cn21.android.news.view.DiscoverRecommentUserView;
import com.cn21.android.news.view.FocusPicView.Tricks.FocusPicPageListener;
import com.cn21.android.news.view.FocusPicView.item.FocusPicClickListener;
import com.cn21.android.news.view.FocusPicView.item.FocusPicEvent;
import com.cn21.android.news.view.ItemClickListener;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.adapter.HottestArticleAdapter2;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener, FocusPicPageListener, FocusPicClickListener {
    static final String TAG = DiscoverFragment.class.getSimpleName();
    /**
     * Set from getActivity in onCreateView before any view is built, and used for the adapter, the
     * API service and activity launches.
     */
    Context context;
    /**
     * True only between onCreateView and onDestroyView, so visibility hints that arrive without a
     * view are ignored.
     */
    private boolean viewCreated = false;
    protected NewsApi apiService;
    private MainActivity mainActivity;
    /**
     * Set after the first visible hint loads the cache, so loadCachedData runs once per fragment
     * instance; onDestroyView leaves it set.
     */
    private boolean initialized;
    CommonStateView stateView;
    HottestArticleAdapter2 adapter;

    private ScrollView scrollView;

    private DiscoverRecommentUserView celebritiesView;
    private DiscoverGroupView groupView;
    private DiscoverLinearLayout listView;
    private TextView moreHotButton;
    /**
     * Set once cached content is on screen; while it is true, network or server failures keep that
     * content instead of showing the error page.
     */
    boolean hasCache;

    View.OnClickListener searchClickListener = new SearchClickListener(this);

    /**
     * Needs context already set, since the adapter is created from it; showData and the state
     * handling rely on every view found here.
     */
    private void initViews(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.common_f1);

        celebritiesView = (DiscoverRecommentUserView) v.findViewById(R.id.celebritiesView);
        groupView = (DiscoverGroupView) v.findViewById(R.id.groupView);
        adapter = new HottestArticleAdapter2(context);
        listView = (DiscoverLinearLayout) v.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        moreHotButton = (TextView) v.findViewById(R.id.moreHotRecomment);
        moreHotButton.setOnClickListener(this);
    }

    /**
     * Each section is handled on its own: recommended users are always passed through, a null
     * group list hides the groups, and a null or empty article list hides the list. Otherwise the
     * adapter takes the articles and bindViews rebuilds the rows.
     */
    private void showData(DiscoverRes discoverRes) {
        celebritiesView.setData(discoverRes.recomderList);
        if (discoverRes.groupList == null) {
            groupView.setVisibility(View.GONE);
        } else {
            groupView.setVisibility(View.VISIBLE);
            groupView.setData(discoverRes.groupList);
        }

        if (discoverRes.list == null || discoverRes.list.isEmpty()) {
            AppLog.info(TAG, "list --> size :  null");
            listView.setVisibility(View.GONE);
        } else {
            AppLog.info(TAG, "list --> size : " + discoverRes.list.size());
            listView.setVisibility(View.VISIBLE);
            adapter.setArticles(discoverRes.list);
            listView.bindViews();
            // A new listener is installed on every render; it reads the entity at the clicked
            // position from the adapter, so it follows the latest articles.
            listView.setItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            HottestArticleEntity articleEntity = adapter.getEntity(position);
                            // Type 1 opens the URL-based detail page and type 2 the native detail
                            // page; any other type is ignored on click.
                            if (articleEntity.articleType == 1) {
                                ArticleDetailUrlActivity.startArticleDetail(context, articleEntity.id, 2, position, articleEntity.weight, articleEntity.originalUrl);
                            } else if (articleEntity.articleType == 2) {
                                ArticleDetailActivity.start(context, articleEntity.id, 2, position, articleEntity.weight, articleEntity.originalUrl);
                            }
                        }
                    }
            );
        }


        scrollView.scrollTo(0, 0);
    }

    /** 加载中,断网,加载失败 */
    private void initStateView(View v) {
        stateView = (CommonStateView) v.findViewById(R.id.stateView);
        stateView.setPageFrom(1);
        // Retry from the error page: without a network only a toast appears and the state view is
        // left as is; otherwise the loading page replaces it while the first page loads.
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showToast(getString(R.string.net_not_available));
                    return;
                }
                loading = true;
                // 1: loading
                stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                loadFirstPageData();
            }
        });
    }

    /**
     * Example: if cached JSON is present and isRefreshExpired returns false, the cache is rendered
     * and no request is made. If cached JSON is present and the check returns true, it is rendered
     * and then refreshed with the spinner. If there is no cache, the loading page stays up until
     * the request ends.
     */
    private void loadCachedData() {
        // 1: loading
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        String json = PrefUtils.getString("KEY_DISCOVER_JSON_DATA", "");
        if (!TextUtils.isEmpty(json)) {
            DiscoverRes discoverRes = JsonUtils.fromJson(json, DiscoverRes.class);
            showData(discoverRes);
            hasCache = true;
            // 0: hidden
            stateView.setPageState(0);
        }
        // The time key is written only after a successful reply in loadFirstPageData, so the
        // two-minute window counts from the last good load.
        if (TextUtils.isEmpty(json) || isRefreshExpired("KEY_DISCOVER_REFRESH_TIME", 2 * DateUtils.MINUTE_IN_MILLIS)) {
            loading = true;
            refreshLayout.setRefreshing(true);
            loadFirstPageData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads a FocusPicEntity from the event extras. Styles 1 and 2 open detail pages by id, 3
     * opens a subject page by contentId, and 4 opens a web page from title and link. A missing
     * entity or any other style does nothing.
     */
    @Override
    public void onFocusPicClick(FocusPicEvent event) {
        Bundle bundle = event.getExtras();
        FocusPicEntity entity = (FocusPicEntity)bundle.getSerializable("FocusPicEntity");
        if (null == entity) {
            return;
        }

        if (entity.articleStyle == 1) {
            ArticleDetailUrlActivity.startArticleDetail(context, entity.id);
        } else if (entity.articleStyle == 2) {
            ArticleDetailActivity.start(context, entity.id);
        } else if (entity.articleStyle == 3) {
            SpecialSubjectActivity.start(context, entity.contentId);
        } else if (entity.articleStyle == 4) {
            WebActivity.start(context, entity.title, entity.linkUrl);
        }
    }

    /**
     * Calls the base version first, then either fails fast without a network or sends openid and
     * deviceId to getDiscovery. Every path clears loading and the spinner, so a later refresh can
     * start.
     */
    @Override
    protected void loadFirstPageData() {
        super.loadFirstPageData();
        AppLog.info(TAG, "loadFirstPageData -->");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loading = false;
            refreshLayout.setRefreshing(false);
            // Only a screen with nothing cached switches to the error page; cached content stays
            // visible with just the toast.
            if (!hasCache) {
                // 3: error
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            }
            showToast(getResources().getString(R.string.net_not_available));
            return;
        }

        Map<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("openid", UserInfo.getOpenId());
        requestDataMap.put("deviceId", AppUtils.getDeviceId(context));

        apiService.getDiscovery(RequestParams.buildRequestParams(context,requestDataMap), new Callback<DiscoverRes>() {
            @Override
            public void success(DiscoverRes discoverRes, Response response) {
                // The reply can arrive after the fragment is detached; it is then dropped without
                // touching views, the flag or the cache.
                if (isAdded()) {
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    AppLog.info(TAG, "loadDataFromNet --> success");
                    if (null != discoverRes && discoverRes.succeed()) {
                        stateView.setPageState(0);
                        PrefUtils.setLong("KEY_DISCOVER_REFRESH_TIME", System.currentTimeMillis());

                        if (null != discoverRes.list && discoverRes.list.size() > 0) {
                            // Read flags are merged before the reply is cached, so both the stored
                            // JSON and the rendered list carry them.
                            discoverRes.list = ReadStatusManager.getInstance().fillHottestReadStatus(discoverRes.list);
                        }
                        PrefUtils.setString("KEY_DISCOVER_JSON_DATA", JsonUtils.toJson(discoverRes));

                        showData(discoverRes);
                    } else {
                        // A reply that is missing or not succeed leaves cached content and its
                        // state view untouched.
                        if (!hasCache) {
                            // 3: error
                            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    AppLog.info(TAG, "loadDataFromNet --> failure");
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    // On a transport failure the state view is hidden when a cache is shown, and
                    // the error page appears otherwise.
                    if (hasCache) {
                        stateView.setPageState(0);
                    } else {
                        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mainActivity null, and the title bar setup in setUserVisibleHint
        // is then skipped.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.moreHotRecomment:
                IntentUtil.startActivity(getActivity(), HotArticleListActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: context is needed by initViews for the adapter, and the views and
        // API service must exist before initData runs. Registering on the bus last pairs with the
        // unregister in onDestroyView.
        context = getActivity();
        viewCreated = true;
        apiService = ServiceFactory.createService(context, NewsApi.class);
        View v = inflater.inflate(R.layout.discover_fragment, container, false);
        initViews(v);
        initStateView(v);
        initData();

        BusHelper.register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering stops bus events from reaching a list whose views are gone, and clearing
        // viewCreated turns later hints into no-ops until the view is rebuilt.
        BusHelper.unregister(this);
        viewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Acts only on a visible hint once a view exists. The first such hint loads the cache, and
        // every one sets MainActivity's title, search button and listener and clears its gesture
        // detector.
        if (viewCreated) {
            if (isVisibleToUser) {
                if (!initialized) {
                    loadCachedData();
                    initialized = true;
                }
                if (null != mainActivity) {
                    mainActivity.setLeftTitle(getString(R.string.main_bottom_btn_discover));
                    mainActivity.setRightButtonIcon(R.mipmap.discover_top_search_icon);
                    mainActivity.setRightButtonVisibility(View.VISIBLE);
                    mainActivity.setRightButtonListener(searchClickListener);
                    mainActivity.setGestureDetector(null);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(StateEvent event) {
        // Only events whose total is 2 are handled. The index picks the adapter entity to mark
        // read, and bindViews redraws the rows. Anything thrown during the lookup or redraw is
        // caught and printed.
        if (null != event && event.total == 2 && null != adapter) {
            try {
                HottestArticleEntity articleEntity = adapter.getEntity(event.index);
                articleEntity.hasRead = true;
                listView.bindViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
