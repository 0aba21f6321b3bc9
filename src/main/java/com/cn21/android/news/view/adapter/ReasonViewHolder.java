/*
 * Caches the label and check-mark views of one complaint reason row, with a reference to the
 * adapter that created it.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReasonViewHolder {

    public TextView label;
    public ImageView checkFlag;

    final ComplainReasonAdapter owner;

    ReasonViewHolder(ComplainReasonAdapter complainReasonAdapter) {
        owner = complainReasonAdapter;
    }
}
