/*
 * Renders the "my" tab of the main screen: on view creation it binds every entry row and status
 * widget, fills them from cached UserInfo and PrefUtils values, and picks the logged-in or
 * logged-out header. After that the screen is kept current from three sources: LoginEvent posts on
 * the Otto bus handled by setUserInfo, three broadcast actions handled by loginReceiver, and a
 * user-info refresh started each time the tab becomes visible. Clicks on the rows go through one
 * shared listener that opens a page, asks for login, shares the app or opens the activity page in
 * a browser. Bus and receiver registration happen in onCreateView and are undone in onDestroyView,
 * so the two must stay paired.
 */
package com.cn21.android.news.publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.BrowserActivity;
import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.activity.MyCreditActivity;
import com.cn21.android.news.activity.MyFollowActivity;
import com.cn21.android.news.activity.MyInterestActivity;
import com.cn21.android.news.activity.MyProfitActivity;
import com.cn21.android.news.activity.MyRecommendActivity;
import com.cn21.android.news.activity.MyStoreActivity;
import com.cn21.android.news.activity.PublishDetailActivity;
import com.cn21.android.news.activity.SettingsActivity;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LoginEvent;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ShareUtil;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.util.UserInfoCallback;
import com.cn21.android.news.view.CircularImage;
import com.cn21.android.news.view.OnEndListener;
import com.cn21.android.news.view.RiseNumberTextView;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseFragment {

    /**
     * Set only when the host is a MainActivity; setUserVisibleHint checks for null before using it
     * to change the title bar.
     */
    private MainActivity mainActivity;

    /**
     * Filled in onCreate from the "param1" and "param2" arguments when arguments exist; otherwise
     * they stay null.
     */
    private String argument1;
    private String argument2;
    private MyTabCallback tabCallback;
    private LinearLayout settingLayout,
            creditLayout, subscribeLayout, attentionLayout,
            recToFriendLayout, unloginLayout, recLayout,
            messageLayout, activityLayout;
    private View storeLayout;
    private RelativeLayout hasLogonLayout , msgAmountLayout;
    private RelativeLayout profitEntryLayout;
    private LinearLayout userProfitLayout , profitLayout, btnLayout;
    private TextView userNameTv, needCreditTipTv, msgAmountTv;
    private TextView userMemoTv;
    private TextView profitLabel;
    private CircularImage userPicIv;
    private ProgressBar creditProgressBar;
    private ImageView userLevelIv, userStatusIv, dividerIv, actRedPointIv, isVipIv , profitRedPointIv;
    private TextView userRecommendTv;
    private RiseNumberTextView userProfitTv;
    private Button publishArticleBtn;

    /**
     * Captured in onCreateView before bindViews runs; the click handlers, the receivers and the
     * image loader all use it, so it is null until then.
     */
    Activity activity;
    /**
     * Guards setUserVisibleHint, which can be called before any view exists; it becomes true in
     * onCreateView and is not reset in this class.
     */
    private boolean viewCreated = false;
    /**
     * Passed to ThirdPartyLogin.refreshUserInfo when the tab becomes visible; freshly loaded user
     * data goes straight to showLoggedInUser.
     */
    UserInfoCallback userInfoListener = new UserInfoCallback() {
        @Override
        public void onUserInfoLoaded(LoginEvent event) {
            showLoggedInUser(event);
        }
    };

    /**
     * The flag is handed to ThirdPartyLogin unchanged; the click handler passes 0, 7, 8 or 9
     * depending on the row.
     */
    private void requireLogin(int loginFlag) {
        ThirdPartyLogin.startLoginFor(activity, loginFlag);
    }

    /**
     * Finds each view, attaches the shared clickListener to the clickable rows and fills the
     * header from cached UserInfo values. This means the last known data shows before any refresh
     * arrives. It must run after activity is assigned, because loadAvatar passes activity to the
     * image loader.
     */
    private void bindViews(View rootView) {
        settingLayout = (LinearLayout) rootView.findViewById(R.id.my_setting_lly);
        settingLayout.setOnClickListener(clickListener);
        profitEntryLayout = (RelativeLayout) rootView.findViewById(R.id.my_profit_lly);
        profitEntryLayout.setOnClickListener(clickListener);
        creditLayout = (LinearLayout) rootView.findViewById(R.id.my_credit_lly);
        creditLayout.setOnClickListener(clickListener);
        storeLayout = rootView.findViewById(R.id.my_store_lly);
        storeLayout.setOnClickListener(clickListener);
        subscribeLayout = (LinearLayout) rootView.findViewById(R.id.my_subscribe_lly);
        subscribeLayout.setOnClickListener(clickListener);
        attentionLayout = (LinearLayout) rootView.findViewById(R.id.my_attention_lly);
        attentionLayout.setOnClickListener(clickListener);
        recToFriendLayout = (LinearLayout) rootView.findViewById(R.id.rec_to_friend_lly);
        recToFriendLayout.setOnClickListener(clickListener);
        unloginLayout = (LinearLayout) rootView.findViewById(R.id.user_unlogin_lly);
        unloginLayout.setOnClickListener(clickListener);
        hasLogonLayout = (RelativeLayout) rootView.findViewById(R.id.user_has_logon_lly);
        hasLogonLayout.setOnClickListener(clickListener);
        messageLayout = (LinearLayout) rootView.findViewById(R.id.my_message_lly);
        messageLayout.setOnClickListener(clickListener);
        recLayout = (LinearLayout) rootView.findViewById(R.id.my_rec_lly);
        recLayout.setOnClickListener(clickListener);
        userProfitLayout = (LinearLayout) rootView.findViewById(R.id.user_profit_layout);

        msgAmountLayout = (RelativeLayout) rootView.findViewById(R.id.msg_amount_rly);
        msgAmountTv = (TextView) rootView.findViewById(R.id.msg_amount_tv);
        // The unread count is cached under "key_msg_amount"; the default of 0 keeps the badge
        // hidden.
        int msgAmount = PrefUtils.getInt("key_msg_amount", 0);
        updateMsgAmount(msgAmount);

        userNameTv = (TextView) rootView.findViewById(R.id.user_name_tv);
        userNameTv.setText(UserInfo.getNickName());
        userPicIv = (CircularImage) rootView.findViewById(R.id.user_pic_iv);
        loadAvatar(UserInfo.getIconUrl());
        creditProgressBar = (ProgressBar) rootView.findViewById(R.id.credit_progressbar);
        // The progress bar is computed from the cached total and still-needed credit; see
        // setCreditProgress for the arithmetic.
        setCreditProgress(UserInfo.getTotalCredit(), UserInfo.getNeedCredit());
        userLevelIv = (ImageView) rootView.findViewById(R.id.user_level_iv);
        int creditRank = UserInfo.getCreditRank();
        setLevelIcon(creditRank);
        userStatusIv = (ImageView) rootView.findViewById(R.id.user_status_iv);
        setAuthorStatus(UserInfo.getUserIsOriginal());
        needCreditTipTv = (TextView) rootView.findViewById(R.id.need_credit_tip_tv);
        setNeedCreditTip(UserInfo.getNeedCredit());
        userProfitTv = (RiseNumberTextView) rootView.findViewById(R.id.user_profit_tv);
        profitLabel = (TextView) rootView.findViewById(R.id.profit_label);
        userRecommendTv = (TextView) rootView.findViewById(R.id.user_recommend_tv);

        profitRedPointIv = (ImageView) rootView.findViewById(R.id.profit_red_point_iv);
        publishArticleBtn = (Button) rootView.findViewById(R.id.publish_article_btn);
        publishArticleBtn.setOnClickListener(clickListener);
        profitLayout = (LinearLayout) rootView.findViewById(R.id.profit_lly);
        btnLayout = (LinearLayout) rootView.findViewById(R.id.btn_lly);
        int recommendNum = UserInfo.getAuthorRecommendNum();
        int profit = UserInfo.getRevenue();
        // The cached recommend count decides whether the publish button or the profit panel is
        // shown.
        updateProfit(recommendNum, profit);

        activityLayout = (LinearLayout) rootView.findViewById(R.id.activity_lly);
        activityLayout.setOnClickListener(clickListener);
        dividerIv = (ImageView) rootView.findViewById(R.id.divider);
        actRedPointIv = (ImageView) rootView.findViewById(R.id.act_red_point_iv);
        // The activity entry and its red point depend on PrefUtils flags; see
        // refreshActivityEntry.
        refreshActivityEntry();

        isVipIv = (ImageView) rootView.findViewById(R.id.is_vip_iv);
        userMemoTv = (TextView) rootView.findViewById(R.id.user_memo_tv);
        int vip = UserInfo.getVip();
        String memo = UserInfo.getMemoInfo();
        updateVipMemo(vip, memo);

    }



    /**
     * Copies every header field from the event and does not write anything back to UserInfo. The
     * recommend text is set from the event first, then updateProfit chooses between the publish
     * button and the profit panel from the same count.
     */
    private void showLoggedInUser(LoginEvent event) {
        hasLogonLayout.setVisibility(View.VISIBLE);
        unloginLayout.setVisibility(View.GONE);

        userProfitLayout.setVisibility(View.VISIBLE);
        loadAvatar(event.iconUrl);
        userNameTv.setText(event.nickName);
        setLevelIcon(event.creditRank);
        setAuthorStatus(event.userIsOriginal);
        setNeedCreditTip(event.needCredit);
        setCreditProgress(event.totalCredit, event.needCredit);
        userRecommendTv.setText(event.authorRecommendNum + "");
        updateProfit(event.authorRecommendNum, event.revenue);

        // vip state and profile text
        updateVipMemo(event.vip, event.memo);
    }

    /**
     * Rows that need an account go through here. When logged in, the page opens directly;
     * otherwise the login flow starts with the row's flag, and the page is not opened afterwards
     * by this method.
     */
    private void openPageOrLogin(Class<?> cls, int loginFlag) {
        if (ThirdPartyLogin.isLoggedIn()) {
            IntentUtil.startActivity(activity, cls);
        } else {
            requireLogin(loginFlag);
        }
    }

    private void setProfitRedPoint(boolean showRedPoint) {
        if (showRedPoint) {
            profitRedPointIv.setVisibility(View.VISIBLE);
        } else {
            profitRedPointIv.setVisibility(View.GONE);
        }
    }



    /**
     * The badge is shown only when logged in and the count is positive. For example, 3 shows "3",
     * while 0, a negative count or a logged-out user hides the whole badge layout.
     */
    private void updateMsgAmount(int msgAmount) {
        if (ThirdPartyLogin.isLoggedIn()) {
            if (msgAmount > 0) {
                msgAmountLayout.setVisibility(View.VISIBLE);
                msgAmountTv.setText(msgAmount + "");
            } else {
                msgAmountLayout.setVisibility(View.GONE);
            }
        } else {
            msgAmountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both amounts are in hundredths of the displayed unit. When they are equal, the formatted
     * text is set with no animation. Otherwise the RiseNumberTextView animates across the range
     * divided by 100 for 1000 ms. For example, 1234 and 1000 give the range 12.34 and 10.0. When
     * the animation ends, the text is replaced with the formatted revenue, or "--" when revenue is
     * -1.
     */
    private void animateProfit( int revenue, int revenue_last) {
        if (revenue == revenue_last) {
            userProfitTv.setText(AppUtils.formatFenAsYuan(revenue) + "");
        } else {
            userProfitTv.setFloatRange(revenue / 100f, revenue_last / 100f);
            userProfitTv.setDuration(1000L);
            userProfitTv.startRise();
            userProfitTv.setOnEnd(new OnEndListener() {
                @Override
                public void onEnd() {
                    if (revenue == -1) {
                        userProfitTv.setText("--");
                    } else {
                        userProfitTv.setText(AppUtils.formatFenAsYuan(revenue) + "");
                    }
                }
            });
        }
    }

    /**
     * A count of 0 shows the publish button and hides the profit panel. Any other count shows the
     * panel, takes its count text from UserInfo rather than the argument, and animates the profit
     * against UserInfo.getRevenueLast. setUserVisibleHint stores that last value before each
     * refresh.
     */
    private void updateProfit(int recommendNum, int revenue) {
        if (recommendNum == 0) {
            btnLayout.setVisibility(View.VISIBLE);
            profitLayout.setVisibility(View.GONE);
        } else {
            userRecommendTv.setText(UserInfo.getAuthorRecommendNum() + "");

            btnLayout.setVisibility(View.GONE);
            profitLayout.setVisibility(View.VISIBLE);
            //动效
            int revenueLast = UserInfo.getRevenueLast();
            animateProfit(revenue, revenueLast);
        }
    }

    private void setLevelIcon(int level) {
        userLevelIv.setImageResource(UserInfo.getGradeIcon(level));
    }

    /**
     * Progress is the truncated percentage of current credit over current plus needed credit. For
     * example, 30 and 70 give 30/100, so 30; 1 and 2 give 0.333, so 33. When the sum is 0 or less,
     * the division is skipped and the bar shows 0.
     */
    private void setCreditProgress(int curCredit, int needCredit) {
        //设置进度条
        int max = curCredit + needCredit;
        int progress = 0;
        if(max > 0) {
            double ap = curCredit / (double)max;
            if(ap > 0) {
                progress = (int)(ap * 100);
            }
        }
        creditProgressBar.setProgress(progress);
    }

    /**
     * Any exception from the image loader is swallowed, so the avatar view keeps whatever it
     * showed before.
     */
    private void loadAvatar(String url) {
        try {
            ImageLoaderHelper.displayBigHeadImage(activity, url, userPicIv);
        } catch (Exception e) {
        }
    }

    /**
     * A value of 0 hides the badge; any other value shows the original-author icon.
     */
    private void setAuthorStatus(int userIsOriginal) {
        if (userIsOriginal == 0) {
            userStatusIv.setVisibility(View.GONE);
        } else {
            userStatusIv.setImageResource(R.mipmap.common_author_is_original);
            userStatusIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A negative need shows "--" instead of a number. The text is R.string.need, then the number,
     * then R.string.upgrade_next; for example, 50 gives need + "50" + upgrade_next.
     */
    private void setNeedCreditTip(int needCredit) {
        String needCreditStr ;
        if (needCredit >= 0) {
            needCreditStr =needCredit + "";
        } else {
            needCreditStr = "--";
        }
        String show_her_power = getResources().getString(R.string.need)
                + needCreditStr
                + getResources().getString(R.string.upgrade_next);
        needCreditTipTv.setText(show_her_power);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are optional; without them both fields stay null.
        if(getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        View view = layoutinflater.inflate(R.layout.my_fragment, viewgroup, false);
        // Must come before bindViews and the registerReceiver calls below, which all use activity.
        activity = getActivity();
        viewCreated = true;
        // Paired with BusHelper.unregister in onDestroyView, so LoginEvent posts reach this
        // fragment only while its view hierarchy exists.
        BusHelper.register(this);
        bindViews(view);
        // This sets only the initial header; later login changes arrive through setUserInfo and
        // userInfoListener.
        if (ThirdPartyLogin.isLoggedIn()) {
            hasLogonLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            userProfitLayout.setVisibility(View.VISIBLE);
        } else {
            hasLogonLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            userProfitLayout.setVisibility(View.GONE);
        }

        // The same receiver is registered with three filters, and onReceive tells them apart by
        // action. The single unregisterReceiver call in onDestroyView removes all three
        // registrations.
        activity.registerReceiver(loginReceiver, new IntentFilter("com.cn21.breaking.publish.article.broadcast"));
        activity.registerReceiver(loginReceiver, new IntentFilter("com.cn21.breaking.news.activity.broadcast"));
        activity.registerReceiver(loginReceiver, new IntentFilter("com.cn21.breaking.news.profit.broadcast"));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations made in onCreateView; skipping this would leave the bus and
        // receiver pointing at dead views.
        BusHelper.unregister(this);

        activity.unregisterReceiver(loginReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        tabCallback = null;
    }

    /**
     * Re-reads cached UserInfo on each resume, so recommend and revenue values saved while another
     * screen was in front are shown on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        int recommendNum = UserInfo.getAuthorRecommendNum();
        int profit = UserInfo.getRevenue();
        updateProfit(recommendNum, profit);
    }

    /**
     * Shared by every clickable row. Each click is first reported to UiEventCollector, then
     * dispatched by view id. Credit, store, follow, profit and recommend pages require login;
     * subscribe, share, settings, publish and activity open without a check.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch(v.getId()) {
                case R.id.my_credit_lly:
                    openPageOrLogin(MyCreditActivity.class, 9);
                    break;
                case R.id.my_store_lly:
                    openPageOrLogin(MyStoreActivity.class, 7);
                    break;
                case R.id.my_setting_lly:
                    openSettings();
                    break;
                case R.id.my_subscribe_lly:
                    IntentUtil.startActivity(activity, MyInterestActivity.class);
                    break;
                case R.id.my_attention_lly:
                    openPageOrLogin(MyFollowActivity.class, 8);
                    break;
                case R.id.rec_to_friend_lly:
                    ShareUtil.shareApp(activity);
                    break;
                case R.id.user_unlogin_lly:
                    requireLogin(0);
                    break;
                case R.id.activity_lly:
                    openActivityPage();
                    break;
                case R.id.publish_article_btn:
                    PublishDetailActivity.start(activity);
                    break;
                case R.id.my_profit_lly:
                    openPageOrLogin(MyProfitActivity.class, 0);
                    break;
                case R.id.my_rec_lly:
                    openPageOrLogin(MyRecommendActivity.class, 0);
                    break;

            }
        }
    };

    /**
     * Stores 2 under "has_click_activity", then sends the activity broadcast; loginReceiver turns
     * that into refreshActivityEntry, which hides the red point. It then builds the page URL from
     * a map of openid, timestamp, device id, old-user flag, client type, version code and channel.
     * The map is encoded by RequestParams.encodeParams and opened in BrowserActivity.
     */
    final void openActivityPage() {
        PrefUtils.setInt("has_click_activity", 2);
        Intent intent = new Intent();
        intent.setAction("com.cn21.breaking.news.activity.broadcast");
        activity.sendBroadcast(intent);

        String base_url = "http://k.portal.example/api/activity/hotactive/index.html?encryptParams=%s&login=%s";
        boolean hasLogin = ThirdPartyLogin.isLoggedIn();
        int loginFlag = hasLogin ? 1 : 0;

        Map<String, String> activityParams = new HashMap<>();

        String openId = UserInfo.getOpenId();
        activityParams.put("openid", openId);
        long currentTime = System.currentTimeMillis();
        String timestamp = currentTime + "";
        activityParams.put("timestamp", timestamp);
        String deviceId = AppUtils.getDeviceId(activity);
        activityParams.put("deviceID", deviceId);
        int isOldUser = PrefUtils.getInt("key_is_old_user", 0);
        activityParams.put("isOldUser", isOldUser +"");
        int clientType = 2;
        activityParams.put("clientType", clientType + "");
        int clientVersion = AppUtils.getVersionCode(activity);
        activityParams.put("clientVersion", clientVersion +"");
        String channel = AppUtils.getChannelId(activity);
        activityParams.put("channelId", channel +"");
        String encodeParams = RequestParams.encodeParams(activityParams);
        // The first %s takes the encoded parameters and the second takes the login flag as "1" or
        // "0".
        String activityUrl = String.format(base_url, encodeParams, loginFlag + "");
        AppLog.info("MyFragment", "Activity Url ："+activityUrl);
        BrowserActivity.launch(getActivity(), getResources().getString(R.string.activity), activityUrl);
    }

    final void openSettings() {
        IntentUtil.startActivity(activity, SettingsActivity.class);

    }

    /**
     * Reverses the header switch made by showLoggedInUser; the cached UserInfo values in the
     * hidden views are left as they are.
     */
    private void showLoggedOut() {
        hasLogonLayout.setVisibility(View.GONE);
        unloginLayout.setVisibility(View.VISIBLE);
        userProfitLayout.setVisibility(View.GONE);
    }

    // Shows the activity entry when one is running, with a red point until it was clicked
    final void refreshActivityEntry() {
        // The entry shows only when "has_activity" is exactly 1. "has_click_activity" defaults to
        // -1, so the red point stays until openActivityPage stores 2.
        if (PrefUtils.getInt("has_activity", 0) == 1) {
            activityLayout.setVisibility(View.VISIBLE);
            dividerIv.setVisibility(View.VISIBLE);
            if (PrefUtils.getInt("has_click_activity", -1) == 2) {
                actRedPointIv.setVisibility(View.GONE);
            } else {
                actRedPointIv.setVisibility(View.VISIBLE);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
            dividerIv.setVisibility(View.GONE);
        }
    }

    /**
     * Types 0, 3 and 5 show the logged-out header, and types 1 and 4 fill the logged-in header
     * from the event. Type 2 only logs and waits for a later event; any other type is ignored.
     */
    @Subscribe
    public void setUserInfo(LoginEvent loginEvent) {
        switch (loginEvent.type) {
            case 0:
                AppLog.debug("MyFragment", "未登录");
                showLoggedOut();
                break;
            case 1:
                AppLog.debug("MyFragment", "登录");
                showLoggedInUser(loginEvent);
                break;

            case 2:
                AppLog.debug("MyFragment", "第三方登录成功");
                break;
            case 3:
                AppLog.debug("MyFragment", "第三方登录失败");
                showLoggedOut();
                break;
            case 4:
                AppLog.debug("MyFragment", "获取用户信息成功");
                showLoggedInUser(loginEvent);
                break;
            case 5:
                AppLog.debug("MyFragment", "获取用户信息失败");
                showLoggedOut();
                break;
        }
    }

    /**
     * The publish action forces the profit panel on, by passing a count of 1, with the cached
     * revenue. The activity action refreshes the activity entry. The profit action shows or hides
     * the profit red point from its boolean extra, which defaults to false.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cn21.breaking.publish.article.broadcast".equals(intent.getAction())) {
                int lastRevenue = UserInfo.getRevenue();
                updateProfit(1, lastRevenue);
            } else if ("com.cn21.breaking.news.activity.broadcast".equals(intent.getAction())) {
                refreshActivityEntry();
            }else if ("com.cn21.breaking.news.profit.broadcast".equals(intent.getAction())) {
                boolean isShowProfitRedPoint = intent.getBooleanExtra("key_is_show_profit_red_point", false);
                setProfitRedPoint(isShowProfitRedPoint);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.debug("MyFragment", "isVisibleToUser : " + isVisibleToUser);
        if(viewCreated) {
            if (isVisibleToUser) {
                if(ThirdPartyLogin.isLoggedIn()) {
                    int lastRevenue = UserInfo.getRevenue();
                    UserInfo.setRevenueLast(lastRevenue);
                    ThirdPartyLogin.refreshUserInfo(activity, userInfoListener);
                }

                if (mainActivity != null) {
                    mainActivity.setLeftTitle(getString(R.string.main_bottom_btn_my));
                    mainActivity.setRightButtonVisibility(View.GONE);
                    mainActivity.setGestureDetector(null);
                }
                Intent intent = new Intent();
                intent.setAction("com.cn21.breaking.news.my.fragment.broadcast");
                activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * A vip value of 1 shows the VIP badge, and shows the memo only when it is non-empty. For any
     * other value only the badge is hidden; the memo view keeps its current visibility.
     */
    private void updateVipMemo( int vipNow, String memo) {

        if (vipNow == 1) {
            isVipIv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(memo)) {
                userMemoTv.setVisibility(View.VISIBLE);
                userMemoTv.setText(memo);
            } else {
                userMemoTv.setVisibility(View.GONE);
            }
        } else {
            isVipIv.setVisibility(View.GONE);
        }
    }

}
