package com.cn21.android.news.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button is enabled while the input holds any text; blank text is refused on sending.
 */
class CommentTextWatcher implements TextWatcher {
    final CommentActivity activity;

    CommentTextWatcher(CommentActivity activity) {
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
        activity.sendButton.setEnabled(s.length() > 0);
    }
}
