package com.cn21.android.news.view.FocusPicView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cn21.android.news.view.FocusPicView.Tricks.FocusPicPageListener;
import com.cn21.android.news.view.FocusPicView.animation.FocusPicAnimation;
import com.cn21.android.news.view.FocusPicView.slider.FocusPicEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus-picture slider: a ViewPager over the added slides with a row of page dots. While auto
 * cycling it moves to the next slide every duration ms, and from the last back to the first.
 */
public class SliderLayout extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<FocusPicEvent> sliders = new ArrayList<FocusPicEvent>();
    private FocusPicAnimation animation;
    private long duration = 4000;
    private final Handler handler = new Handler();

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (sliders.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new SliderAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (animation != null && position < sliders.size()) {
                    animation.onNextItemAppear(sliders.get(position).getView());
                }
            }
        });
    }

    public void addSlider(FocusPicEvent slider) {
        sliders.add(slider);
        pager.getAdapter().notifyDataSetChanged();
        updateIndicator();
    }

    public void removeAllSliders() {
        sliders.clear();
        pager.getAdapter().notifyDataSetChanged();
        updateIndicator();
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycleTask);
        handler.postDelayed(cycleTask, duration);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(cycleTask);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPresetTransformer(Transformer transformer) {
        pager.setPageTransformer(false, transformer.pageTransformer);
    }

    public void setPresetIndicator(ReportAccountCallback position) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = position.gravity;
        indicator.requestLayout();
    }

    public void setCustomAnimation(FocusPicAnimation animation) {
        this.animation = animation;
    }

    public void addOnPageChangeListener(FocusPicPageListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /**
     * One dot per slide, the current one opaque. A single slide shows no dots.
     */
    private void updateIndicator() {
        indicator.removeAllViews();
        if (sliders.size() < 2) {
            return;
        }
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < sliders.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x80FFFFFF);
            View dotView = new View(getContext());
            dotView.setBackgroundDrawable(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dotView, params);
        }
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Slides are replaced wholesale on refresh, so every page is rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
