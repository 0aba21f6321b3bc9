package com.cn21.android.news.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cn21.android.news.publish.DiscoverFragment;
import com.cn21.android.news.publish.MainFragment;
import com.cn21.android.news.publish.MyFragment;
import com.cn21.android.news.publish.MyMessageFragment;

/**
 * The four tabs of MainActivity: 0 the feed, 1 discover, 2 messages, 3 my page. Each fragment is
 * made once, so getItem(0) hands back the feed on screen.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments = new Fragment[4];

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            if (position == 0) {
                fragments[position] = new MainFragment();
            } else if (position == 1) {
                fragments[position] = new DiscoverFragment();
            } else if (position == 2) {
                fragments[position] = new MyMessageFragment();
            } else {
                fragments[position] = new MyFragment();
            }
        }
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
