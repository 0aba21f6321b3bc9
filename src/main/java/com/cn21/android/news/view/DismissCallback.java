/*
 * Callback fired once a tips popup has been dismissed.
 */
package com.cn21.android.news.view;

public interface DismissCallback {

    void onTipsDismissed();
}
