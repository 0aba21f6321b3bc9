/*
 * Drives the main screen: a ViewPager of pages switched by a bottom bar of image tabs, plus a
 * toolbar that pages configure through public setters. Tab changes from bottom-bar clicks and from
 * swipes both go through selectTab. A single handler chains the first- and second-launch tip
 * popups (messages 102/103) to the daily-profit coin animation (message 101). Red-point badges
 * follow preferences and four broadcast actions, and results from LoginActivity (code 200) send
 * the user on to the screen they asked for. Back press first closes the money tip, then needs two
 * presses within three seconds to exit. The receiver and pending messages are cleared in
 * onDestroy.
 */
package com.cn21.android.news.activity;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.ScoreListener;
import com.cn21.android.news.manage.ScoreManager;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUpdater;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ScoreActionKeys;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.util.animation.AnimationEndListener;
import com.cn21.android.news.util.animation.FadeEndListener;
import com.cn21.android.news.util.animation.ViewAnimations;
import com.cn21.android.news.view.DismissCallback;
import com.cn21.android.news.view.GroupTipsPopup;
import com.lhbg.qlyxqta.upsk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainActivity extends BaseActivity implements
    ViewPager.OnPageChangeListener, View.OnClickListener {
  private static final String TAG = MainActivity.class.getSimpleName();

  private Toolbar toolbar;
  private RelativeLayout topLayout;
  private TextView leftTitleView;
  private ImageView rightButton;
  private ViewPager viewPager;
  private MainPagerAdapter pagerAdapter;
  private ImageView homeTab, discoverTab, recommendTab, msgTab, myTab;
  private ImageView redPointView;
  ImageView myRedPointView;
  private LinearLayout bottomBar;
  private RelativeLayout moneyTipLayout;
  private TextView knewView, checkProfitView;
  LinearLayout dayProfitTipLayout;
  TextView dayProfitText;
  LinearLayout coinLayout;

  /**
   * Starts at -1 so that the selectTab(0) call in onCreate is not skipped by the equality check.
   */
  private int currentTab = -1;

  /**
   * Minimum time since "enter_time" before exiting earns the online-time score.
   */
  private long refreshIntervalMs = 5 * 60 * 1000;// 5分钟
  /**
   * Time of the first back press in the current pair; together with backPressCount it forms the
   * three-second double-press window.
   */
  private long lastBackPressTime = 0;
  private int backPressCount = 0;
  /**
   * Message 102 (first launch) and 103 (second launch) show a tips popup; dismissing either popup
   * schedules 101 two seconds later, which tries the day-profit animation.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 102) {
        GroupTipsPopup.show(MainActivity.this, findViewById(R.id.publishTips),
            new DismissCallback() {
              @Override
              public void onTipsDismissed() {
                handler.sendEmptyMessageDelayed(101, 2000);
              }
            });
      } else if (msg.what == 103) {
        GroupTipsPopup.show(MainActivity.this, findViewById(R.id.groupTips), new DismissCallback() {
          @Override
          public void onTipsDismissed() {
            handler.sendEmptyMessageDelayed(101, 2000);
          }
        });
      } else if (msg.what == 101) {
        showDayProfitAnimation();
      }
    }
  };

  final void showMoneyTip() {
    moneyTipLayout.setVisibility(View.VISIBLE);
  }

  /**
   * currentTab is updated before setCurrentItem, so the onPageSelected callback that calls back
   * into selectTab with the same value stops at the check and does not loop.
   */
  final void selectTab(int type) {
    AppLog.debug(TAG, "position : " + type);
    if (currentTab != type) {
      currentTab = type;
      viewPager.setCurrentItem(type);
      updateTabIcons(type);
    }
  }

  /**
   * All tabs are first reset to their selector drawables, then one gets its pressed icon; any type
   * other than 0, 1 or 2 highlights the "my" tab, and recommendTab is never changed here.
   */
  private void updateTabIcons(int type) {
    // tab icon
    homeTab.setImageResource(R.drawable.main_tab_home_selector);
    discoverTab.setImageResource(R.drawable.main_tab_discover_selector);
    msgTab.setImageResource(R.drawable.main_tab_msg_selector);
    myTab.setImageResource(R.drawable.main_tab_my_selector);
    if (type == 0) {
      homeTab.setImageResource(R.mipmap.main_tab_home_press);
    } else if (type == 1) {
      discoverTab.setImageResource(R.mipmap.main_tab_discover_press);
    } else if (type == 2) {
      msgTab.setImageResource(R.mipmap.main_tab_msg_press);
    } else {
      myTab.setImageResource(R.mipmap.main_tab_my_press);
    }
  }

  /**
   * One receiver handles all four actions registered in onCreate and dispatches on the intent
   * action.
   */
  BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.cn21.breaking.news.messageunreadcount".equals(intent.getAction())) {
        updateMessageRedPoint();
      } else if ("com.cn21.breaking.news.activity.broadcast".equals(intent.getAction())) {
        updateActivityRedPoint();
      } else if ("com.cn21.breaking.news.my.fragment.broadcast".equals(intent.getAction())) {
        hideMyRedPoint();
      } else if ("com.cn21.breaking.news.publish.success_.broadcast".equals(intent.getAction())) {
        showMoneyTip();
      }
    }
  };

  final void showDayProfitAnimation() {
    // The profit value is passed to formatFenAsYuan for display, and it must be above 0 for the
    // animation to play.
    final int dayProfit = UserInfo.getRevenueDayLast();
    String lastDay = UserInfo.getLastRevenueDay();
    // lastAnimationTime holds the last revenue day already animated, so the animation plays at
    // most once per revenue day. It is stored before playback, so a second 101 during the
    // animation does not replay it. The animation is also held back while a tips popup is
    // showing.
    if (NetworkUtils.isNetworkAvailable(this) && ThirdPartyLogin.isLoggedIn()
        && dayProfit > 0 && !lastDay.equals(PrefUtils.getString("lastAnimationTime", ""))
        && !GroupTipsPopup.isShowing()) {
      PrefUtils.setString("lastAnimationTime", lastDay);
      // 硬币动画
      coinLayout.setVisibility(View.VISIBLE);
      // Each view is centered at nine tenths of the display width using integer math; for a width
      // of 1080 and a coin layout 100 wide, 1080 / 10 * 9 = 972, so x = 972 - 50 = 922.
      coinLayout
          .setX(AppUtils.getDisplayWidth(this) / 10 * 9 - coinLayout.getWidth() / 2);
      dayProfitTipLayout.setX(AppUtils.getDisplayWidth(this) / 10 * 9
          - dayProfitTipLayout.getWidth() / 2);
      // The animation runs in two stages: the coin bounces and spins, then hides; only after that
      // is the "+amount" tip faded and scaled.
      ViewAnimations.playBounceAndSpin(this, coinLayout, new AnimationEndListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
          coinLayout.setVisibility(View.GONE);
          dayProfitText.setText("+" + AppUtils.formatFenAsYuan(dayProfit));
          dayProfitTipLayout.setVisibility(View.VISIBLE);
          ViewAnimations.playFadeScale(dayProfitTipLayout, new FadeEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
              dayProfitTipLayout.setVisibility(View.GONE);
              // Once the tip fades, the "my" red point is shown and a profit broadcast is sent to
              // set the same flag elsewhere.
              myRedPointView.setVisibility(View.VISIBLE);
              // 发送广播显示红点
              Intent intent = new Intent();
              intent.putExtra("key_is_show_profit_red_point", true);
              intent.setAction("com.cn21.breaking.news.profit.broadcast");
              sendBroadcast(intent);
            }
          });
        }
      });
    }
  }

  /**
   * The message badge shows only for a logged-in user with a stored unread count above 0.
   */
  final void updateMessageRedPoint() {
    if (ThirdPartyLogin.isLoggedIn()) {
      int msgAmount = PrefUtils.getInt("key_msg_amount", 0);
      if (msgAmount > 0) {
        redPointView.setVisibility(View.VISIBLE);
      } else {
        redPointView.setVisibility(View.GONE);
      }
    } else {
      redPointView.setVisibility(View.GONE);
    }
  }

  final void updateActivityRedPoint() {
    // The "my" badge shows when an activity exists and has not been clicked; a missing
    // has_click_activity reads as -1, so the badge shows.
    if (PrefUtils.getInt("has_activity", 0) == 1 && PrefUtils.getInt("has_click_activity", -1) != 2) {
      myRedPointView.setVisibility(View.VISIBLE);
    } else {
      hideMyRedPoint();
    }
  }

  final void hideMyRedPoint() {
    myRedPointView.setVisibility(View.GONE);
  }

  private void exitApp() {
    // If "enter_time" was never stored it reads as 0, so the elapsed time is always above the
    // threshold.
    long time = System.currentTimeMillis() - PrefUtils.getLong("enter_time", 0L);
    // 和上次进入的时间间隔如果大于5分钟
    if (time > refreshIntervalMs) {
      ScoreManager.doScore(MainActivity.this, ScoreActionKeys.onlineAccumulate,
          new ScoreListener() {
            @Override public void onScoreResult(int code, int credits, String msg) {
              if (code == 0) {
                String onlineTip = getResources().getString(R.string.online_time);
                ToastUtil.showToastWithCredits(MainActivity.this, onlineTip, credits);
              }
            }
          });
    }
    // The image loader's memory cache is cleared before finishing.
    ImageLoader.getInstance().clearMemoryCache();
    finish();
  }

  private void initToolbar() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    topLayout = (RelativeLayout) findViewById(R.id.topLayout);
    toolbar.setTitle("");
    leftTitleView = (TextView) findViewById(R.id.leftTitle);
    rightButton = (ImageView) findViewById(R.id.rightBtn);
    setSupportActionBar(toolbar);
  }

  /**
   * For example, a press at 0 s sets the count to 1 and shows the exit toast; a press at 2 s makes
   * it 2 and exits; a press at 4 s after that first one resets the count, because more than 3 s
   * have passed since lastBackPressTime.
   */
  public void handleBackPress() {
    if (System.currentTimeMillis() - lastBackPressTime > 3 * 1000) {
      backPressCount = 0;
    }
    backPressCount++;
    if (backPressCount == 1) {
      lastBackPressTime = System.currentTimeMillis();
      String exitTip = getResources().getString(R.string.exit);
      ToastUtil.showToast(MainActivity.this, exitTip);
    } else if (backPressCount == 2) {
      exitApp();
    }
  }

  /**
   * A null detector lets touches pass through unhandled; otherwise the detector decides whether
   * the touch is consumed.
   */
  public void setGestureDetector(final GestureDetector detector) {
    topLayout.setClickable(true);
    topLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View toucView, MotionEvent motionEvent) {
        UiEventCollector.callOnTouch(toucView, motionEvent);
        if (detector == null) {
          return false;
        } else {
          return detector.onTouchEvent(motionEvent);
        }
      }
    });
  }

  public void setRightButtonListener(View.OnClickListener listener) {
    rightButton.setOnClickListener(listener);
  }

  public void setRightButtonIcon(int resId) {
    rightButton.setImageResource(resId);
  }

  public void setLeftTitle(String title) {
    leftTitleView.setText(title);
  }

  public void setRightButtonVisibility(int visibility) {
    rightButton.setVisibility(visibility);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 200) {
      // Despite the names, state holds the "login_to" destination and link holds "login_state";
      // only a link of 1 leads anywhere. Destination 1 opens publish, 2 switches to the message
      // tab, and 7, 8 and 9 open collection, follow and score.
      int state = data.getIntExtra("login_to", 0);
      int link = data.getIntExtra("login_state", -1);
      if (link == 1) {// login success
        if (state == 1) {
          PublishDetailActivity.start(MainActivity.this);
        } else if (state == 2) {
          // The switch to the message tab runs 300 ms later instead of immediately.
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              selectTab(2);
            }
          }, 300);
        } else if (state == 8) {// my follow
          MyFollowActivity.start(MainActivity.this);
        } else if (state == 7) {// my collection
          MyStoreActivity.start(MainActivity.this);
        } else if (state == 9) {// my score
          MyCreditActivity.start(MainActivity.this);
        }
      }
    } else if (resultCode == 201) {
      ((com.cn21.android.news.publish.MainFragment) pagerAdapter.getItem(0)).refresh();
    }
  }

  @Override public void onBackPressed() {
    // An open money tip takes the back press, so it cannot count toward exiting.
    if (moneyTipLayout.getVisibility() == View.VISIBLE) {
      moneyTipLayout.setVisibility(View.GONE);
    } else {
      handleBackPress();
    }
  }

  @Override public void onClick(View v) {
    UiEventCollector.callOnClick(v);
    int id = v.getId();
    switch (id){
      case R.id.bottom_btn_main:
        selectTab(0);
        break;
      case R.id.bottom_btn_discover:
        selectTab(1);
        break;
      // Recommend is not a pager tab: it opens publishing, or login with destination 1 so that
      // onActivityResult opens publishing afterwards.
      case R.id.bottom_btn_recommend:
        if (ThirdPartyLogin.isLoggedIn()) {
          PublishDetailActivity.start(MainActivity.this, 1);
        } else {
          ThirdPartyLogin.startLoginFor(MainActivity.this, 1);
        }
        break;
      case R.id.bottom_btn_msg:
        // The message tab needs login; destination 2 makes onActivityResult select tab 2 once
        // login succeeds.
        if (ThirdPartyLogin.isLoggedIn()) {
          selectTab(2);
        } else {
          ThirdPartyLogin.startLoginFor(MainActivity.this, 2);
        }
        break;
      case R.id.bottom_btn_my:
        selectTab(3);
        break;
      case R.id.money_tip_layout:
      case R.id.knew:
        moneyTipLayout.setVisibility(View.GONE);
        break;
      case R.id.check_profit:
        moneyTipLayout.setVisibility(View.GONE);
        IntentUtil.startActivity(MainActivity.this, MyProfitActivity.class);
        break;

    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_activity);
    initWindow(this);
    initToolbar();
    pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
    viewPager = (ViewPager) findViewById(R.id.pager);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);
    // Keeps up to five pages on each side alive, so switching tabs does not rebuild them.
    viewPager.setOffscreenPageLimit(5);

    bottomBar = (LinearLayout) findViewById(R.id.main_bottom_bar);
    homeTab = (ImageView) findViewById(R.id.bottom_btn_main);
    discoverTab = (ImageView) findViewById(R.id.bottom_btn_discover);
    recommendTab = (ImageView) findViewById(R.id.bottom_btn_recommend);
    msgTab = (ImageView) findViewById(R.id.bottom_btn_msg);
    myTab = (ImageView) findViewById(R.id.bottom_btn_my);

    redPointView = (ImageView) findViewById(R.id.red_point_iv);
    myRedPointView = (ImageView) findViewById(R.id.my_red_point_iv);
    updateMessageRedPoint();
    updateActivityRedPoint();
    moneyTipLayout = (RelativeLayout) findViewById(R.id.money_tip_layout);
    moneyTipLayout.setOnClickListener(this);
    moneyTipLayout.setVisibility(View.GONE);
    knewView = (TextView) findViewById(R.id.knew);
    checkProfitView = (TextView) findViewById(R.id.check_profit);
    knewView.setOnClickListener(this);
    checkProfitView.setOnClickListener(this);
    // On first launch the 102 tip is queued and "second_enter" is armed, so the next launch queues
    // the 103 tip; later launches queue neither.
    if (PrefUtils.getBoolean("first_enter", true)) {
      handler.sendEmptyMessageDelayed(102, 2000);
      PrefUtils.setBoolean("second_enter", true);
      PrefUtils.setBoolean("first_enter", false);
    } else if (PrefUtils.getBoolean("second_enter", false)) {
      handler.sendEmptyMessageDelayed(103, 2000);
      PrefUtils.setBoolean("second_enter", false);
    }
    dayProfitTipLayout = (LinearLayout) findViewById(R.id.day_profit_tip_layout);
    dayProfitText = (TextView) findViewById(R.id.day_profit_tv);
    coinLayout = (LinearLayout) findViewById(R.id.coin_layout);

    homeTab.setOnClickListener(this);
    discoverTab.setOnClickListener(this);
    recommendTab.setOnClickListener(this);
    msgTab.setOnClickListener(this);
    myTab.setOnClickListener(this);
    // Selects the first tab after all views and listeners exist, since selectTab touches the tab
    // icons.
    selectTab(0);

    if (NetworkUtils.isNetworkAvailable(this)) {
      AppUpdater.checkUpdate(MainActivity.this);
    }
    // The same receiver is registered once per action, and the single unregisterReceiver call in
    // onDestroy removes all four registrations.
    registerReceiver(broadcastReceiver,
        new IntentFilter("com.cn21.breaking.news.messageunreadcount"));
    registerReceiver(broadcastReceiver, new IntentFilter("com.cn21.breaking.news.activity.broadcast"));
    registerReceiver(broadcastReceiver, new IntentFilter("com.cn21.breaking.news.my.fragment.broadcast"));
    registerReceiver(broadcastReceiver, new IntentFilter("com.cn21.breaking.news.publish.success_.broadcast"));
    //签到累计

    ScoreManager.doScore(MainActivity.this, ScoreActionKeys.signAccumulateNew, new ScoreListener() {
      @Override
      public void onScoreResult(int code, int credits, String msg) {
        if (code == 0) {
          String signTip = getResources().getString(R.string.sign);
          ToastUtil.showToastWithCredits(MainActivity.this, signTip, credits);
        }
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(broadcastReceiver);
    // Pending popup and animation messages are removed so they do not run against a destroyed
    // activity.
    handler.removeMessages(101);
    handler.removeMessages(102);
    handler.removeMessages(103);
  }

  @Override public void onPageScrollStateChanged(int position) {

  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    // Swipes go through selectTab too, which keeps the bottom-bar icons matched to the visible
    // page.
    selectTab(position);
  }

  @Override protected void onResume() {
    super.onResume();
  }
}
