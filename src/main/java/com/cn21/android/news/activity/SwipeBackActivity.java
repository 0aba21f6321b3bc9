/*
 * Base activity whose screen can be swiped right to close it. onCreate builds a SwipeBackLayout,
 * and onPostCreate attaches it so that it wraps the window content. finish picks the exit
 * transition based on finishRequested, which the swipe animation's listener sets before it calls
 * finish.
 */
package com.cn21.android.news.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lhbg.qlyxqta.upsk.R;

public class SwipeBackActivity extends BaseActivity {
	protected boolean swipeEnabled = true;
	protected boolean finishing = false;
	protected boolean touchEnabled = true;
	boolean finishRequested = false;

	private SwipeBackLayout swipeLayout;
	int shadowColor = Color.parseColor("#88000000");

	/**
	 * Reads the default display's width in pixels through the window manager.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		swipeLayout = new SwipeBackLayout(this, SwipeBackActivity.this);
		swipeLayout.setFitsSystemWindows(true);
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
		// Attaching runs after onCreate has completed, so the content a subclass set up there is
		// already in the decor view for the layout to take.
		super.onPostCreate(savedInstanceState);

		swipeLayout.attachToActivity(this);
	}

	@Override
    public void finish() {
		// When finishRequested is set, the content has already slid to screenWidth, so the close
		// uses the no-move animation. Otherwise any running swipe animation is cancelled and the
		// page leaves with the push-right transition.
		if (finishRequested) {
			super.finish();
			overridePendingTransition(R.anim.activity_notmove,
					R.anim.activity_notmove);
		} else {
			swipeLayout.cancelAnimation();
			super.finish();
			overridePendingTransition(0, R.anim.push_right_out);

		}
	}
	@Override
    protected void onResume() {
		super.onResume();
	}
}
