package com.cn21.android.news.view.FocusPicView.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cn21.android.news.model.FocusPicEntity;
import com.lhbg.qlyxqta.upsk.R;

/**
 * The default slide: the picture alone. The article's title is kept as the picture's content
 * description.
 */
public class ImageSliderMoren extends FocusPicEvent {
    private FocusPicEntity entity;

    public ImageSliderMoren(Context context) {
        super(context);
    }

    public void setEntity(FocusPicEntity entity) {
        this.entity = entity;
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.focus_pic_slider_image, null);
        ImageView image = (ImageView) v.findViewById(R.id.focus_pic_image);
        if (entity != null) {
            image.setContentDescription(entity.title);
        }
        bindSlide(v, image);
        return v;
    }
}
