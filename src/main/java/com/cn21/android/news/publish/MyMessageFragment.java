/*
 * Shows the logged-in user's messages in a paged, pull-to-refresh list. When the tab becomes
 * visible with a view and a login, loadFirstPage asks MessageManager for messages.
 * PageLoadListener applies them and then calls refresh, which requests page 1 from the server
 * through loadPage, and EntityCallback feeds the reply into applyEntity. The page field is shared
 * with those callbacks and ItemClickListener: it goes up before each next-page request and down
 * again on failure paths. Login events from the bus reload or clear the list, and showing the tab
 * resets the unread count locally and on the server.
 */
package com.cn21.android.news.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.manage.MessageManager;
import com.cn21.android.news.model.MessageListEntity;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.adapter.ArticleRecyclerAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.adapter.MessageAdapter;
import com.cn21.android.news.view.decoration.DividerItemDecoration;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LoginEvent;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MyMessageFragment extends BaseListFragment implements View.OnClickListener
{
    private static final String TAG = MyMessageFragment.class.getSimpleName();

    /**
     * Typed reference to the list adapter, set by createAdapter2; it may still be null, hence the
     * null checks in onLogin and setUserVisibleHint.
     */
    MessageAdapter adapter2;

    /**
     * True between onCreateView and onDestroyView; setUserVisibleHint starts loads only while it
     * is true.
     */
    private boolean viewCreated = false;
    /**
     * Set when the tab is shown before its view exists, so onActivityCreated loads it then.
     */
    private boolean shownWithoutView = false;
    private MainActivity mainActivity;
    GestureDetector gestureDetector;
    CommonStateView stateView;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Only a MainActivity host gets its title bar updated in setUserVisibleHint; any other
        // host leaves mainActivity null.
        if (activity instanceof MainActivity)
            mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.my_message_acitvity, container, false);

        initStateView(view);
        // context must be set here because loadPage, createAdapter2, the network checks and the
        // unread-count broadcast all read it.
        context = getActivity();

        viewCreated = true;

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.common_f1);

        // Registered here and unregistered in onDestroyView, so login events arrive only while the
        // view exists.
        BusHelper.register(this);

        return view;
    }

    private void initStateView(View root)
    {
        stateView = (CommonStateView) root.findViewById(R.id.stateView);
        stateView.setPageFrom(1);
        stateView.setErrorListener(new ErrorRetryListener(this));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so that a visibility change while the view is gone sets shownWithoutView instead
        // of touching destroyed views.
        viewCreated = false;
        BusHelper.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initRefreshLayout();
        initRecyclerView();
        DividerItemDecoration divider = new DividerItemDecoration(getActivity());
        recyclerView.addItemDecoration(divider);
        // A tab shown while its view was destroyed loads now that the new view exists.
        if (shownWithoutView)
            setUserVisibleHint(true);
    }

    void onEntityLoaded(MessageListEntity entity)
    {
        applyEntity(entity, true);
    }

    /**
     * cache is true for server replies, which are saved through MessageManager and may switch an
     * empty result to the tip page. It is false for messages from PageLoadListener, which are only
     * shown. A null msgs list changes nothing.
     */
    void applyEntity(MessageListEntity entity, boolean cache)
    {
        if (entity.msgs != null)
        {
            // Page 1 replaces the list with setMessages; later pages append with addMessages.
            if (page == 1)
            {
                if (entity.msgs.size() > 0)
                {
                    adapter2.setMessages(entity.msgs);
                    if (cache)
                        MessageManager.getInstance().saveMessages(entity);
                }
                else
                    if (cache) stateView.setPageState(CommonStateView.PAGE_STATE_TIP);

                // Footer 0 when at least a full page of 20 is shown, 2 when fewer arrived but some
                // did, and 4 when the reply was empty. Example: a first page of 20 gives 0, a
                // first page of 7 gives 2.
                if (adapter2.getDataCount() >= 20)
                {
                    adapter2.setFooterState(0);
                }
                else if (entity.msgs.size() > 0)
                {
                    adapter2.setFooterState(2);
                }
                else
                {
                    adapter2.setFooterState(4);
                }
            }
            else
            {
                // A later page of 20 or more leaves the footer at 0 so another page can load; a
                // shorter or empty page sets 2.
                if (entity.msgs.size() >= 20)
                {
                    adapter2.addMessages(entity.msgs);
                    adapter2.setFooterState(0);
                }
                else if (entity.msgs.size() > 0)
                {
                    adapter2.addMessages(entity.msgs);
                    adapter2.setFooterState(2);
                }
                else
                    adapter2.setFooterState(2);
            }
            // Offline, footer state 1 overrides whatever state was chosen above.
            if (!NetworkUtils.isNetworkAvailable(context)) adapter2.setFooterState(1);
        }
    }
    private void loadFirstPage()
    {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);

        // The current page is passed as it is; PageLoadListener then calls refresh, which resets
        // page to 1 before the server request.
        MessageManager.getInstance().loadMessages(page, new PageLoadListener(this));
    }

    private void loadPage()
    {
        // Offline, no request is sent and the state is unwound as on failure: loading stops, and
        // the increment from loadNextPage is undone.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            adapter2.setFooterState(1);
            if (adapter2.getDataCount() == 0)
            {
                showToast(getResources().getString(R.string.net_not_available));
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            }
            setLoading(false);
            refreshLayout.setRefreshing(false);
            if (page > 1) page--;
        }
        else
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("openid", UserInfo.getOpenId());
            // 20 is the page size that applyEntity's footer thresholds compare against.
            params.put("pageSize", "20");
            params.put("pageNum",page + "");

            apiService.getMessageList(RequestParams.buildRequestParams(context, params), new EntityCallback(this));
        }
    }

    private void markMessagesRead()
    {
        // The stored unread count; when it is already 0, neither the broadcast nor the server call
        // happens, so repeated tab visits send nothing.
        final int msgAccount = PrefUtils.getInt("key_msg_amount", 0);
        if (msgAccount != 0)
        {
            // 修改系统参数
            PrefUtils.setInt("key_msg_amount", 0);

            // The count is zeroed and broadcast before the server answers, and MarkReadCallback
            // ignores the outcome, so a failed request is not retried.
            sendUnreadCountBroadcast();

            Map<String, String> params = new HashMap<String, String>();
            params.put("openid", UserInfo.getOpenId());
            params.put("opType", "1");
            params.put("isAll", "1");

            apiService.updateMessage(RequestParams.buildRequestParams(context, params), new MarkReadCallback(this));
        }
    }

    private void sendUnreadCountBroadcast()
    {
        Intent intent = new Intent();
        intent.putExtra("my_msg_account", 0);
        intent.setAction("com.cn21.breaking.news.messageunreadcount");
        context.sendBroadcast(intent);
    }
    @Override
    protected void refresh()
    {
        // When logged out, no request is made and the tip page is shown instead.
        if (!ThirdPartyLogin.isLoggedIn())
        {
            setLoading(false);
            showToast(getString(R.string.common_login_need));
            refreshLayout.setRefreshing(false);
            stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
        }
        else
        {
            // Resetting to page 1 makes the reply replace the list in applyEntity.
            page = 1;
            refreshLayout.setRefreshing(true);
            loadPage();
        }
    }
    @Override
    protected void loadNextPage()
    {
        // Incremented before the request; loadPage and EntityCallback decrement it again when the
        // page does not load.
        page++;
        loadPage();
    }
    @Override
    protected ArticleRecyclerAdapter createAdapter()
    {
        // The base class receives the MessageAdapter, while adapter2 keeps the subtyped reference
        // used elsewhere in this fragment.
        return createAdapter2();
    }

    protected MessageAdapter createAdapter2()
    {
        adapter2 = new MessageAdapter(context);

        adapter2.setItemClickListener(adapterListener);
        // Item taps go to adapterListener, built with this fragment; footer taps go to
        // itemClickListener, which this class does not declare.
        adapter2.setFooterClickListener(itemClickListener);

        return adapter2;
    }

    /**
     * Built with this fragment, so this listener works in item mode and opens screens for tapped
     * messages.
     */
    ItemClickListener2 adapterListener = new ItemClickListener(this);

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
    }

    @Subscribe
    public void onLogin(LoginEvent event)
    {
        // Type 0 is treated as logout and empties the list with the footer at 4; type 1 is treated
        // as login and reloads; other types are ignored.
        switch (event.type)
        {
            case 0:
                AppLog.info(TAG, "注销");
                // adapter2 may not exist yet when the event arrives.
                if (adapter2 != null)
                {
                    adapter2.clear();
                    adapter2.setFooterState(4);
                }
                break;
            case 1:
                AppLog.info(TAG, "登录");
                loadFirstPage();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.info(TAG, "isVisibleToUser : " + isVisibleToUser);
        // Records a visible-but-viewless state so onActivityCreated can repeat this call once the
        // view exists; any other call clears it.
        shownWithoutView = isVisibleToUser && !viewCreated;
        if (isVisibleToUser && viewCreated)
        {
            // Each time the tab becomes visible while logged in, the list reloads and the unread
            // count is cleared.
            if (ThirdPartyLogin.isLoggedIn())
            {
                loadFirstPage();
                markMessagesRead();
            }
            else
            {
                if (adapter2 != null) adapter2.setFooterState(4);
            }

            if (mainActivity != null)
            {
                mainActivity.setLeftTitle(getString(R.string.main_bottom_btn_message));
                mainActivity.setRightButtonVisibility(View.GONE);
                mainActivity.setGestureDetector(gestureDetector);
            }
        }
    }
}
