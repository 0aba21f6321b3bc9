package com.cn21.android.news.view.FocusPicView;

import android.view.Gravity;

/**
 * Where the slider draws its row of page dots.
 */
public enum ReportAccountCallback {
    Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

    final int gravity;

    ReportAccountCallback(int gravity) {
        this.gravity = gravity;
    }
}
