/*
 * Shows the main article feed in a RecyclerView, with a focus-picture slider as the header row,
 * swipe-to-refresh, paging and an ItemTouchHelper. onActivityCreated first binds cached articles
 * from ArticleListManager.loadArticleList. After that, refresh() or loadNextPage() reset or
 * advance the shared page, lastPublishTime and cursor fields, and requestArticles fetches that
 * page from apiService. Successful responses pass through showArticles and bindArticles into the
 * adapter; page-one results also rebuild the slider through bindFocusPics and are stored in
 * PrefUtils. onCreateView must run before onActivityCreated, because stateView, recyclerView and
 * refreshLayout are assigned there.
 */
package com.cn21.android.news.publish;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.BrowserActivity;
import com.cn21.android.news.activity.ArticleDetailActivity;
import com.cn21.android.news.activity.ArticleDetailUrlActivity;
import com.cn21.android.news.activity.GroupArticleActivity;
import com.cn21.android.news.activity.GroupChooseActivity;
import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.activity.SpecialSubjectActivity;
import com.cn21.android.news.manage.ArticleListCallback;
import com.cn21.android.news.manage.ArticleListManager;
import com.cn21.android.news.manage.ReadStatusManager;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.StateEvent;
import com.cn21.android.news.material.drag.DragTouchCallback;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.ArticleListRes;
import com.cn21.android.news.model.FocusPicEntity;
import com.cn21.android.news.model.ViewWrapper;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ImageUrlUtils;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.FocusPicView.ReportAccountCallback;
import com.cn21.android.news.view.FocusPicView.SliderLayout;
import com.cn21.android.news.view.FocusPicView.Transformer;
import com.cn21.android.news.view.FocusPicView.Tricks.FocusPicPageListener;
import com.cn21.android.news.view.FocusPicView.animation.FocusPicAnimation;
import com.cn21.android.news.view.FocusPicView.slider.FocusPicClickListener;
import com.cn21.android.news.view.FocusPicView.slider.FocusPicEvent;
import com.cn21.android.news.view.FocusPicView.slider.ImageScaleType;
import com.cn21.android.news.view.FocusPicView.slider.ImageSliderMoren;
import com.cn21.android.news.view.FocusPicView.slider.TitleSliderView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.adapter.ArticleRecyclerAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.adapter.MainArticleListAdapter;
import com.cn21.android.news.view.adapter.NotInterestedListener;
import com.cn21.android.news.view.decoration.DividerItemDecoration;
import com.lhbg.qlyxqta.upsk.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 主界面的ArticleList
 */
public class MainFragment extends BaseListFragment implements
        FocusPicPageListener, FocusPicClickListener, NotInterestedListener {

    private View rootView;

    /**
     * Page-level state overlay found in initStateView; the load paths switch it between loading,
     * error, tip and the state 0 that is set once data is shown.
     */
    CommonStateView stateView;

    /**
     * Slider placed in the list header: created in initFocusView, filled by bindFocusPics, and its
     * auto-cycle is started or stopped on resume, pause and visibility changes.
     */
    private SliderLayout focusPicView;

    /**
     * Assigned in createListAdapter and used by every binding and paging step; onEvent checks it
     * for null because bus events can arrive independently of adapter creation.
     */
    MainArticleListAdapter listAdapter;

    /**
     * Set only when the host is a MainActivity; updateToolbar does nothing while it is null.
     */
    private MainActivity mainActivity;

    /**
     * Set true in onCreateView and never reset; setUserVisibleHint can be called before the view
     * exists, so it checks this flag first.
     */
    private boolean viewCreated = false;

    /**
     * Built in initGestureDetector and handed to MainActivity in updateToolbar, where a double tap
     * scrolls the list to the top.
     */
    GestureDetector gestureDetector;

    /**
     * Paging keys sent by requestArticles: refresh zeroes both, and loadNextPage copies the last
     * item's publishTime and zeroes cursor.
     */
    private long lastPublishTime;
    private long cursor;

    @Override
    protected ArticleRecyclerAdapter createAdapter() {
        return createListAdapter();
    }

    /**
     * Stores the adapter in listAdapter so later code reaches the concrete MainArticleListAdapter
     * type; row clicks open articles, group clicks open a group page, and footer clicks use the
     * inherited itemClickListener.
     */
    protected MainArticleListAdapter createListAdapter() {
        listAdapter = new MainArticleListAdapter(context, this);
        listAdapter.setItemClickListener(itemClickListener2);
        listAdapter.setItemListener(groupClickListener);
        listAdapter.setFooterClickListener(itemClickListener);
        return listAdapter;
    }

    /**
     * Moves to the next page keyed on the publish time of the last loaded row, e.g. page 2 becomes
     * 3; the response callbacks step page back to 2 if that request fails.
     */
    @Override
    protected void loadNextPage() {
        page++;
        lastPublishTime = listAdapter.getLastItem().publishTime;
        cursor = 0;
        requestArticles();
    }

    /**
     * Told once in onActivityCreated whether the adapter currently shows its header row.
     */
    private DividerItemDecoration itemDecoration = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflated with no parent because the adapter itself places this view as its header
        // through FocusHeaderHolder.
        View focusHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.main_focus_view, null, false);
        initFocusView(focusHeaderView);
        listAdapter.setHeaderHolder(new FocusHeaderHolder(focusHeaderView));
        itemDecoration = new DividerItemDecoration(getActivity());
        itemDecoration.setHasHeader(listAdapter.isHeaderShown());
        recyclerView.addItemDecoration(itemDecoration);

        // read from cache first
        refreshData();

        initRefreshListener();

        initLoadMoreListener();

        // The callback acts on the adapter directly; attaching the ItemTouchHelper to recyclerView
        // is what routes list touches to it.
        final DragTouchCallback callback = new DragTouchCallback(
                listAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Sets the toolbar now as well, because a setUserVisibleHint call made before the view
        // existed skipped it.
        updateToolbar();
    }

    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewCreated = true;
        rootView = inflater.inflate(R.layout.main_fragment, container, false);

        // Must precede refreshData, which onActivityCreated calls and which immediately sets
        // stateView to loading.
        initStateView(rootView);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.common_f1);
        initGestureDetector();

        markTipLayout = (RelativeLayout) rootView
                .findViewById(R.id.markTipLayout);

        // Pairs with the unregister in onDestroyView, so StateEvent posts reach onEvent only while
        // the view exists.
        BusHelper.register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusHelper.unregister(this);
    }

    /**
     * Updates the read flag of one row when total is 1: event.index is an adapter position,
     * converted to a data position for the item lookup but passed unchanged to notifyItemChanged.
     * A failed lookup, such as an index outside the data, is caught and logged.
     */
    @Subscribe
    public void onEvent(StateEvent event) {
        if (event != null && event.total == 1 && listAdapter != null) {
            try {
                int dataPosition = listAdapter.getDataPosition(event.index);
                listAdapter.getArticleItem(dataPosition).hasRead = event.enabled;
                listAdapter.notifyItemChanged(event.index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initStateView(View rootView) {
        stateView = (CommonStateView) rootView.findViewById(R.id.stateView);
        stateView.setPageFrom(1);
        // Retry from the error state: without a connection only a toast appears; otherwise the
        // state returns to loading and a page-one request starts.
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                boolean connected = NetworkUtils.isConnected(context);
                if (!connected) {
                    showToast(getString(R.string.net_not_available));
                } else {
                    stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                    refresh();
                }
            }
        });
    }

    /**
     * Network path into bindArticles; passing requestFlag true lets an empty first page show the
     * tip state, which the cache path in refreshData never does.
     */
    private void showArticles(ArticleListRes response) {
        bindArticles(response, true);
    }

    private void bindArticles(ArticleListRes response, boolean requestFlag) {
        // A null list skips every update below, including the footer, the top article and the
        // slider.
        if (response.list != null) {
            // Page one replaces the rows only when it is non-empty, so an empty first page leaves
            // any rows already shown in place.
            if (page == 1) {// first page
                if (response.list.size() > 0) {
                    listAdapter.setItems(response.list);
                } else {// no data
                    if (requestFlag) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                    }
                }
                // top flag
                if (response.topArticle != null
                        && response.topArticle.title != null) {
                    // Removes position 0 only when a top-flag item is already there, so repeated
                    // refreshes keep a single top article at the head.
                    if (listAdapter.getTopFlagItem() != null) {
                        listAdapter.removeItem(0);
                    }
                    listAdapter.addItem(response.topArticle, 0);
                }
                // 20 matches the page size requested in requestArticles: at least 20 rows gives
                // footer 0, fewer gives 2, e.g. 14 rows gives footer 2.
                if (listAdapter.getDataCount() >= 20) {
                    listAdapter.setFooterState(0);
                } else {
                    listAdapter.setFooterState(2);
                }

                bindFocusPics(response.focusList);
            } else if (response.list.size() >= 20) {
                listAdapter.appendItems(response.list);
            } else if (response.list.size() > 0) {
                listAdapter.appendItems(response.list);
                listAdapter.setFooterState(2);
            } else {
                listAdapter.setFooterState(2);
            }

            // Runs last so that footer 1 replaces whatever state the branches above chose while
            // the device is offline.
            boolean connected = NetworkUtils.isConnected(context);
            if (!connected) {
                listAdapter.setFooterState(1);
            }
        }
    }

    /**
     * A null or empty list disables the header and refreshes the whole adapter; otherwise the
     * header is enabled, old slides are removed, one slide is built per entity, and auto-cycling
     * starts.
     */
    private void bindFocusPics(List<FocusPicEntity> focusList) {
        if (focusList != null && focusList.size() != 0) {
            listAdapter.setHeaderEnabled(true);
            focusPicView.removeAllSliders();
            for (FocusPicEntity entity : focusList) {
                String url = ImageUrlUtils.passThroughUrl(context, entity.thumbPicUrl);
                Bundle bundle = new Bundle();
                // The entity travels in the slide's bundle under this key, which onFocusPicClick
                // reads back.
                bundle.putSerializable("FocusPicEntity", entity);
                // Styles 1 and 2 get an image-only slide that also carries the entity; every other
                // style gets an image slide showing the entity's title.
                if (entity.articleStyle == 1 || entity.articleStyle == 2) {
                    ImageSliderMoren textSliderView = new ImageSliderMoren(context);
                    textSliderView
                            .setImageUrl(url)
                            .setScaleType(ImageScaleType.Fit)
                            .setOnSliderClickListener(this);
                    textSliderView.setEntity(entity);
                    textSliderView.setBundle(bundle);
                    focusPicView.addSlider(textSliderView);
                } else {
                    TitleSliderView textSliderView = new TitleSliderView(
                            context);
                    textSliderView
                            .setImageUrl(url)
                            .setTitle(entity.title)
                            .setScaleType(ImageScaleType.Fit)
                            .setOnSliderClickListener(this);
                    textSliderView.setBundle(bundle);
                    focusPicView.addSlider(textSliderView);
                }

            }
            focusPicView.startAutoCycle();
        } else {
            listAdapter.setHeaderEnabled(false);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void initFocusView(View v) {
        focusPicView = (SliderLayout) v.findViewById(R.id.focusPicView);
        // Height is 4/7 of the display width with integer division, e.g. a 1080-pixel-wide screen
        // gives 617 pixels, while the width fills the parent.
        int picHeight = AppUtils.getDisplayWidth(context) * 4 / 7;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, picHeight);
        focusPicView.setLayoutParams(params);
        focusPicView.setPresetTransformer(Transformer.Default);
        focusPicView.setPresetIndicator(ReportAccountCallback.Center_Bottom);
        focusPicView.setCustomAnimation(new FocusPicAnimation());
        focusPicView.setDuration(5000);
        focusPicView.addOnPageChangeListener(this);
    }

    /**
     * Puts the app name, the group icon, the group chooser listener and this fragment's gesture
     * detector on MainActivity; it runs again whenever the fragment becomes visible, because these
     * live on the activity rather than on this fragment's views.
     */
    private void updateToolbar() {
        if (mainActivity != null) {
            mainActivity.setLeftTitle(getString(R.string.app_name));
            mainActivity.setRightButtonIcon(R.mipmap.main_group_icon);
            mainActivity.setRightButtonVisibility(View.VISIBLE);
            mainActivity.setRightButtonListener(chooseGroupClickListener);
            mainActivity.setGestureDetector(gestureDetector);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by the adapter when a row is marked not interested; here it only shows the tip.
     */
    @Override
    public void onNotInterested(ArticleItem article) {
        showMarkTip();
    }

    /**
     * True from fade-in until the hide message runs; showMarkTip uses it to choose between fading
     * in and only extending the timeout.
     */
    boolean markTipShown = false;
    RelativeLayout markTipLayout;

    /**
     * A call while shown drops the pending hide message and posts a new one, so the tip stays 3000
     * ms after the latest call; otherwise it fades in over 500 ms and schedules the hide.
     */
    private void showMarkTip() {
        if (markTipShown) {
            markTipHandler.removeMessages(1);
            markTipHandler.sendEmptyMessageDelayed(1, 3000);
        } else {
            markTipShown = true;
            ObjectAnimator
                    .ofFloat(new ViewWrapper(markTipLayout, 0), "alpha", 1)
                    .setDuration(500).start();
            markTipHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * Message 1 hides the tip: it clears markTipShown and fades alpha to 0 over 300 ms.
     */
    private Handler markTipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                markTipShown = false;
                ObjectAnimator
                        .ofFloat(new ViewWrapper(markTipLayout, 1), "alpha", 0)
                        .setDuration(300).start();
            }
        }
    };

    /**
     * Shows loading, then binds cached rows for the current page with requestFlag false. A network
     * refresh follows only when isExpired reports that 600000L has passed since the time stored
     * under KEY_MAIN_REFRESH_TIME; with no cached rows, a refresh always runs.
     */
    private void refreshData() {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        ArticleListManager.getInstance().loadArticleList(page,
                new ArticleListCallback() {
                    @Override
                    public void onArticleListLoaded(ArticleListRes article,
                                                    int page) {
                        if (article != null && article.list != null
                                && article.list.size() > 0) {
                            stateView.setPageState(0);
                            bindArticles(article, false);
                            boolean expired = isExpired("KEY_MAIN_REFRESH_TIME", 600000L);
                            if (expired) {
                                refresh();
                            }
                        } else {
                            refresh();
                        }
                    }
                });
    }

    /**
     * Routes by articleStyle: 1 opens the URL article view by id, 2 the article detail by id, 3
     * the special subject by contentId, and 4 a browser with title and linkUrl; other styles and a
     * missing entity do nothing.
     */
    @Override
    public void onFocusPicClick(FocusPicEvent e) {
        Bundle bundle = e.getBundle();
        FocusPicEntity entity = (FocusPicEntity) bundle
                .getSerializable("FocusPicEntity");
        if (entity != null) {
            if (entity.articleStyle == 1) {
                ArticleDetailUrlActivity.startArticleDetail(context,
                        entity.id);
            } else if (entity.articleStyle == 2) {
                ArticleDetailActivity.start(context, entity.id);
            } else if (entity.articleStyle == 3) {
                SpecialSubjectActivity.start(context, entity.contentId);
            } else if (entity.articleStyle == 4) {
                BrowserActivity.launch(context, entity.title, entity.linkUrl);
            }
        }
    }

    private void requestArticles() {
        // Offline, nothing is sent: footer 1 is set, the toast and error state appear only when no
        // rows exist, and both loading indicators stop.
        boolean connected = NetworkUtils.isConnected(context);
        if (!connected) {
            listAdapter.setFooterState(1);
            if (listAdapter.getDataCount() == 0) {
                showToast(getResources().getString(R.string.net_not_available));
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            }
            setLoading(false);
            refreshLayout.setRefreshing(false);
        } else {
            String openId = UserInfo.getOpenId();
            // Requests 20 items keyed by lastPublishTime, cursor and the user's openId.
            Map<String, String> params = ArticleListManager.getInstance().buildArticleParams(
                    context, 20, lastPublishTime, cursor, openId
            );
            apiService.getIndexArticleList(params, new Callback() {
                @Override
                public void success(Object arg0, Response arg1) {
                    handleResponse((ArticleListRes) arg0, arg1);
                }

                public void handleResponse(ArticleListRes response, Response arg1) {
                    // Responses arriving after the fragment is detached are dropped, so no views
                    // or resources are touched then.
                    if (isAdded()) {
                        refreshLayout.setRefreshing(false);
                        setLoading(false);
                        if (response != null && response.succeed()) {
                            stateView.setPageState(0);
                            if (page == 1) {
                                // This timestamp is what refreshData's expiry check compares
                                // against.
                                PrefUtils.setLong("KEY_MAIN_REFRESH_TIME", System.currentTimeMillis());
                                PrefUtils.setString("KEY_MAIN_JSON_DATA", JsonUtils.toJson(response));
                                // Page one also clears the not-interested list kept by
                                // ArticleListManager.
                                ArticleListManager.getInstance().clearNoInterested();
                            }
                            if (response.list != null && response.list.size() > 0) {
                                // Replaces the list with the copy returned by ReadStatusManager,
                                // which carries the read flags, before binding.
                                response.list = ReadStatusManager.getInstance().fillReadStatus(response.list);
                            }
                            showArticles(response);
                        } else {
                            // The error state appears only with no rows shown; after a failed
                            // later page, footer 3 is set and page is stepped back so the next
                            // load asks for the same page again.
                            if (listAdapter.getDataCount() == 0) {
                                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                            }
                            if (page > 1) {
                                listAdapter.setFooterState(3);
                                page--;
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isAdded()) {
                        setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        listAdapter
                                .setFooterState(3);
                        if (listAdapter.getDataCount() == 0) {
                            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void refresh() {
        if (refreshLayout != null) {
            page = 1;
            this.lastPublishTime = 0;
            this.cursor = 0;
            setLoading(true);
            refreshLayout.setRefreshing(true);
            requestArticles();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible restores this fragment's toolbar settings and resumes the slider;
        // becoming hidden pauses it.
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && focusPicView != null) {
            if (isVisibleToUser) {
                updateToolbar();
                focusPicView.startAutoCycle();
            } else {
                focusPicView.stopAutoCycle();
            }
        }
    }

    /**
     * Slider auto-cycle follows the lifecycle: stopped here, and started again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (focusPicView != null) {
            focusPicView.stopAutoCycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (focusPicView != null) {
            focusPicView.startAutoCycle();
        }
    }

    /**
     * Reads the ArticleItem from the clicked view's tag; articleType 1 opens the URL article view,
     * and any other type opens the article detail, both with 1, the position, weight and
     * originalUrl. A missing or mistyped tag is caught and logged.
     */
    ItemClickListener2 itemClickListener2 = new ItemClickListener2() {

        @Override
        public void onItemClick(View view, int position) {
            Log.i(LOG_TAG, "onItemClick ---> position :  " + position);
            try {
                ArticleItem item = (ArticleItem) view.getTag();
                if (item.articleType != Integer.valueOf("1").intValue()) {// 文章
                    ArticleDetailActivity.start(context, item.id,
                            1,
                            position, item.weight, item.originalUrl);
                } else {// 链接
                    ArticleDetailUrlActivity.startArticleDetail(context,
                            item.id,
                            1,
                            position, item.weight, item.originalUrl);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Opens the group's article list using the tag's groupId and groupName; failures are caught
     * and logged.
     */
    ItemClickListener2 groupClickListener = new ItemClickListener2() {

        @Override
        public void onItemClick(View view, int position) {
            try {
                ArticleItem item = (ArticleItem) view.getTag();
                GroupArticleActivity.start(context, item.groupId,
                        item.groupName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Toolbar right button: reports the click to UiEventCollector, then opens the group chooser.
     */
    View.OnClickListener chooseGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            GroupChooseActivity.start(getActivity());
        }
    };

    private void initGestureDetector() {
        // Double tap scrolls the list back to position 0; fling keeps the default behaviour.
        gestureDetector = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        recyclerView.scrollToPosition(0);
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
    }
}
