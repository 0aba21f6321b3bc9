/*
 * Card holder that adds the one thumbnail view from the inflated single-picture stub to the shared
 * card views.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lhbg.qlyxqta.upsk.R;

/**
 * Single picture card view.
 */
public class StoreSinglePicHolder extends StoreItemViewHolder {
    ImageView singlePicView;

    public StoreSinglePicHolder(View itemView) {
        super(itemView);
        singlePicView = (ImageView) itemView.findViewById(R.id.img_single_pic);
    }
}
