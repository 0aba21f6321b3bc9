/*
 * Caches the amount, time and status views of one record row.
 */
package com.cn21.android.news.view.adapter;

import android.widget.TextView;

class CashRecordChildHolder {

    TextView amountTv;
    TextView timeTv;
    TextView statusTv;
}
