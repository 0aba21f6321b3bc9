/*
 * ListView adapter that shows each bank's name and shows a check icon for banks flagged isChecked.
 * Rows are recycled through a BankViewHolder kept in the view tag.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.model.BankEntity;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

	private Context context;
	private List<BankEntity> banks;

    public BankListAdapter(Context context, List<BankEntity> banks) {
        this.context = context;
        this.banks = banks;
    }
	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, since its size is read directly.
		return banks.size();
	}

	public BankEntity getBank(int position) {
		return banks.get(position);
	}
	@Override
	public Object getItem(int position) {
		return getBank(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position,
			View convertView,
			ViewGroup parent) {
		BankViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.bank_list_item, null);
			holder = new BankViewHolder(this);
			holder.nameTv = (TextView)convertView.findViewById(R.id.bank_name_tv);
			holder.checkedIcon = (ImageView)convertView.findViewById(R.id.checked_Iv);
			convertView.setTag(holder);
		}
		else {
			holder = (BankViewHolder)convertView.getTag();
		}
		if (banks != null && banks.size() > 0) {
			BankEntity bank = banks.get(position);
			holder.nameTv.setText(bank.name);
			// INVISIBLE rather than GONE keeps the icon's space, so names stay aligned; setting it
			// in both branches stops a recycled row from keeping an old mark.
			if (bank.isChecked) {
				holder.checkedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkedIcon.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}
