package com.cn21.android.news.view.FocusPicView.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lhbg.qlyxqta.upsk.R;

/**
 * A slide with its title on a bar over the bottom of the picture.
 */
public class TitleSliderView extends FocusPicEvent {
    private String title;

    public TitleSliderView(Context context) {
        super(context);
    }

    @Override
    public TitleSliderView setImageUrl(String url) {
        super.setImageUrl(url);
        return this;
    }

    public TitleSliderView setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.focus_pic_slider_title, null);
        ((TextView) v.findViewById(R.id.focus_pic_title)).setText(title);
        bindSlide(v, (ImageView) v.findViewById(R.id.focus_pic_image));
        return v;
    }
}
