/*
 * Card holder that adds three thumbnail views from the inflated three-picture stub;
 * StoreItemAdapter fills them in order from thumbnail indexes 0, 1 and 2.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lhbg.qlyxqta.upsk.R;

/**
 * Three pictures card view.
 */
public class StoreThreePicHolder extends StoreItemViewHolder {
    ImageView picView1;
    ImageView picView2;
    ImageView picView3;

    public StoreThreePicHolder(View itemView) {
        super(itemView);
        picView1 = (ImageView) itemView.findViewById(R.id.img_three_pics_1);
        picView2 = (ImageView) itemView.findViewById(R.id.img_three_pics_2);
        picView3 = (ImageView) itemView.findViewById(R.id.img_three_pics_3);
    }
}
