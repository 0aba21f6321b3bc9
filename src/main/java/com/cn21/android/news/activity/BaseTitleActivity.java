package com.cn21.android.news.activity;

/**
 * Base of the screens with a title toolbar whose left button goes back. It is a swipe-back screen:
 * a subclass turns the drag off by clearing touchEnabled.
 */
public class BaseTitleActivity extends SwipeBackActivity {

    /**
     * The toolbar's back button acts as the Back key, so a screen's onBackPressed covers both.
     */
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void showTip(String tip) {
        showToast(tip);
    }
}
