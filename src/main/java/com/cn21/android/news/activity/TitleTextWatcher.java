package com.cn21.android.news.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the remaining-length counter, the short-title hint and the save button of
 * PublishTitleEditActivity in step with the title being typed.
 */
class TitleTextWatcher implements TextWatcher {
    final PublishTitleEditActivity activity;

    TitleTextWatcher(PublishTitleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateRemaining(s.length());
    }
}
