package com.cn21.android.news.view.FocusPicView.slider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cn21.android.news.util.ImageLoaderHelper;

/**
 * One slide of the focus-picture slider: a picture URL, the bundle handed back on a tap, and the
 * view SliderLayout pages through. The view is built once, on first request.
 */
public abstract class FocusPicEvent {
    protected Context context;
    private Bundle bundle;
    private String imageUrl;
    private ImageScaleType scaleType = ImageScaleType.Fit;
    private FocusPicClickListener clickListener;
    private View view;

    protected FocusPicEvent(Context context) {
        this.context = context;
    }

    public FocusPicEvent setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    public FocusPicEvent setScaleType(ImageScaleType type) {
        scaleType = type;
        return this;
    }

    public FocusPicEvent setOnSliderClickListener(FocusPicClickListener listener) {
        clickListener = listener;
        return this;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract View createView();

    /**
     * Loads the picture into target and makes the whole slide report taps to the listener.
     */
    protected void bindSlide(View slide, ImageView target) {
        target.setScaleType(scaleType.scaleType);
        ImageLoaderHelper.displayRawArticleImage(context, imageUrl, target);
        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFocusPicClick(FocusPicEvent.this);
                }
            }
        });
    }
}
