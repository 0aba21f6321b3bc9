/*
 * Rescales the side margins of an input row's pen icon and send button when the view is attached,
 * converting a 24-unit design value through ScreenAdapter against a 1280x720 reference.
 */
package com.cn21.android.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn21.android.news.util.ScreenAdapter;
import com.lhbg.qlyxqta.upsk.R;

public class CommonInputBox extends RelativeLayout {
	private Context context;

	public CommonInputBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only an Activity context can be handed to ScreenAdapter.create, so any other context
		// leaves the XML margins unchanged.
		if ( context instanceof Activity) {
			ScreenAdapter adapter = ScreenAdapter.create((Activity)context,1280,720);
			View penView = findViewById(R.id.icon_pen);
			// Requires children with ids icon_pen and btn_send laid out by this RelativeLayout;
			// otherwise the lookup or the cast fails.
			RelativeLayout.LayoutParams penParams =  (RelativeLayout.LayoutParams)penView.getLayoutParams();
			penParams.leftMargin=adapter.scaleWidth(24);

			View btnView = findViewById(R.id.btn_send);
			RelativeLayout.LayoutParams btnParams =  (RelativeLayout.LayoutParams)btnView.getLayoutParams();
			btnParams.rightMargin=adapter.scaleWidth(24);
		}
	}
}
