package com.cn21.android.news.view.FocusPicView.item;

import android.os.Bundle;

/**
 * A tapped focus picture, carrying the extras it was built with.
 */
public interface FocusPicEvent {
    Bundle getExtras();
}
