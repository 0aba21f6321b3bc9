/*
 * Serves ViewPager pages from two sources. Positions below views.size() are fixed View objects
 * added to and removed from the pager directly. Higher positions are fragments supplied by the
 * subclass through createItem. Fragment attach, add and detach steps are gathered in one
 * FragmentTransaction during a pager update and committed in finishUpdate, while setPrimaryItem
 * tracks the front page so that only its fragment has menu visibility and the user-visible hint
 * set.
 */
package com.cn21.android.news.view.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	private final FragmentManager fragmentManager;
	/**
	 * Opened by the first fragment operation of an update, and cleared after the commit in
	 * finishUpdate.
	 */
	private FragmentTransaction currentTransaction = null;
	/**
	 * Fragment of the page currently in front, or null when that page is a plain View.
	 */
	private Fragment currentFragment = null;

	public ViewPagerAdapter(FragmentManager fm, List<View> views) {
		this.fragmentManager = fm;
		this.views = views;
	}

	/**
	 * Ties a fragment to the pager container and item id, so a later instantiateItem finds the
	 * same fragment. For example, container id 5 and item 2 give android:switcher:5:2.
	 */
	private static String makeFragmentTag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	public abstract Object createItem(int i);

	public long getItemId(int position) {
		return position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (position < views.size()) {
			((ViewPager) container).removeView(views.get(position));
		} else {

			if (currentTransaction == null) {
				currentTransaction = fragmentManager.beginTransaction();
			}
			// Detaches rather than removes, so the fragment stays in the manager under its tag and
			// can be reattached by instantiateItem.
			currentTransaction.detach((Fragment) object);
		}
	}

	public void finishUpdate(ViewGroup container) {
		if (currentTransaction != null) {
			// commitAllowingStateLoss commits even after the activity state is saved.
			// executePendingTransactions then applies the gathered steps immediately.
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj;
		if (position < views.size()) {
			((ViewPager) container).addView(views.get(position));
			obj = views.get(position);
		} else {
			// Do we already have this fragment?
			if (currentTransaction == null) {
				currentTransaction = fragmentManager.beginTransaction();
			}

			final long itemId = getItemId(position);
			final String tag = makeFragmentTag(container.getId(), itemId);
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			obj = fragment;
			if (obj != null) {
				currentTransaction.attach(fragment);
			} else {
				fragment = (Fragment) createItem(position);
				obj = fragment;
				currentTransaction.add(container.getId(), fragment,
						makeFragmentTag(container.getId(), itemId));
			}

			// A fragment that is not the current primary starts with the menu and user-visible
			// hint off; setPrimaryItem turns them on when its page comes to the front.
			if (obj != currentFragment) {
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
			}
		}

		return obj;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = object instanceof Fragment ? (Fragment) object : null;
		if (fragment != currentFragment) {
			if (currentFragment != null) {
				currentFragment.setMenuVisibility(false);
				currentFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentFragment = fragment;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		boolean flag;
		if (object instanceof View) {
			flag = object == view;
		} else {
			// Any object that is not a View is treated as a Fragment and matched by its root view.
			flag = ((Fragment) object).getView() == view;
		}
		return flag;
	}

	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

	}

	public Parcelable saveState() {

		return null;

	}

	public void startUpdate(ViewGroup viewGroup) {
	}

}
