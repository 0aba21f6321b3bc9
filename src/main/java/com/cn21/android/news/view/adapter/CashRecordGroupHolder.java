/*
 * Caches the month and year views of one group header row.
 */
package com.cn21.android.news.view.adapter;

import android.widget.TextView;

class CashRecordGroupHolder {

    TextView monthTv;
    TextView yearTv;
}
