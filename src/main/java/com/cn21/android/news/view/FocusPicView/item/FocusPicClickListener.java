package com.cn21.android.news.view.FocusPicView.item;

public interface FocusPicClickListener {
    void onFocusPicClick(FocusPicEvent event);
}
