/*
 * Caches the views of one share popup row; SharePopupAdapter stores it as the row view's tag so
 * the lookups run only once.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShareItemHolder {
    public TextView titleText;
    public ImageView icon;
    public View root;
    public View divider;
}
