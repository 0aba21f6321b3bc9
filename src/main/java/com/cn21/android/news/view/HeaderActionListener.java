/*
 * Three no-argument callbacks, for left, right icon and right text taps.
 */
package com.cn21.android.news.view;

public interface HeaderActionListener {
    void onRightIconClick();
    void onRightTextClick();
    void  onLeftClick();
}
