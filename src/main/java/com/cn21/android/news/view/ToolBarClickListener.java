package com.cn21.android.news.view;

/**
 * Callbacks ToolBarView fires for its left icon, right text and right icon.
 */
public interface ToolBarClickListener {
    void onRightIconClick();
    void onRightTextClick();
    void  onLeftClick();
}
