/*
 * Shows a three-page introduction in a ViewPager with three dot indicators and a start image on
 * the last page. The "isOpenInterest" preference decides the ending: when true, the start image
 * opens InterestActivity and the pager gains an extra item backed by a GuideStats object; when
 * false, the start image sets result 103 and the pager holds only the three inflated views. Page
 * changes go to a GuidePageChangeListener that is given this activity.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.publish.GuideStats;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.view.adapter.ViewPagerAdapter;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    ViewPager viewPager;
    ImageView dot1, dot2, dot3;

    private ImageView startImage;
    public List<View> pages;

    GuideStats guideStats;

    /**
     * A context that is not an Activity cannot get the slide animation, and Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, GuideActivity.class);
        if (mContext instanceof Activity) {
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        viewPager = (ViewPager) findViewById(R.id.guide_animation_viewpager);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        dot1 = (ImageView) findViewById(R.id.guide_dots1);
        dot2 = (ImageView) findViewById(R.id.guide_dots2);
        dot3 = (ImageView) findViewById(R.id.guide_dots3);
        LayoutInflater vp = LayoutInflater.from(this);
        View page1 = vp.inflate(R.layout.guide_animation_page1, null);
        View page2 = vp.inflate(R.layout.guide_animation_page2, null);
        View page3 = vp.inflate(R.layout.guide_animation_page3, null);
        // The start image is only on the third page, so it is looked up in page3 rather than in
        // the activity layout.
        startImage = (ImageView) page3.findViewById(R.id.guide_start_iv);

        pages = new ArrayList<View>();
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);

        guideStats = new GuideStats();

        if (PrefUtils.getBoolean("isOpenInterest", false)) {
            startImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiEventCollector.callOnClick(v);
                    InterestActivity.start((Context) GuideActivity.this);
                    finish2();
                }
            });
            // This adapter takes the fragment manager and the page views, so the extra last item
            // can be a non-view object.
            viewPager.setAdapter(new ViewPagerAdapter(
                    getSupportFragmentManager(), pages){
                @Override
                public Object createItem(int position) {
                    // One extra page after the guide views
                    if (position < pages.size()){
                        return pages.get(position);
                    } else {
                        return guideStats;
                    }
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    super.destroyItem(container, position, object);
                }

                @Override
                public int getCount() {
                    // With three pages the count is 4, so position 3 falls through createItem to
                    // guideStats.
                    return pages.size() + 1;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    return super.instantiateItem(container, position);
                }
            });
        } else {
            startImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiEventCollector.callOnClick(v);
                    setResult(103);
                    finish2();
                }
            });
            // Holds only the views, so the count is exactly the three pages.
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public void destroyItem(ViewGroup container, int position,
                                        Object object) {
                    ((ViewPager) container).removeView(pages.get(position));
                }

                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ((ViewPager) container).addView(pages.get(position));
                    return pages.get(position);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Identity comparison works because instantiateItem returns the page view
                    // itself as the item key.
                    return view == object;
                }
            });
        }



    }


}
