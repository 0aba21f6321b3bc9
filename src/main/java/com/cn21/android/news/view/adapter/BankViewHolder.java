/*
 * Caches the name and check-icon views of one bank row, stored in the row tag by BankListAdapter.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BankViewHolder {

	TextView nameTv;
	ImageView checkedIcon;
	final BankListAdapter adapter;

	BankViewHolder(BankListAdapter adapter) {
		this.adapter = adapter;
	}
}
