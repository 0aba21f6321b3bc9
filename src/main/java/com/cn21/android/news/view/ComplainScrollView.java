/*
 * Resizes the complaint form once the view is attached, scaling margins, paddings and label sizes
 * through ScreenAdapter against a 1280x720 reference. Heights and top margins use scaleHeight;
 * left margins and paddings use scaleWidth.
 */
package com.cn21.android.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn21.android.news.util.ScreenAdapter;
import com.lhbg.qlyxqta.upsk.R;

public class ComplainScrollView extends ScrollView {
	private Context context;

	public ComplainScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only an Activity context can be handed to ScreenAdapter.create; otherwise the XML sizes
		// stay.
		if (context instanceof Activity) {
			ScreenAdapter adapter = ScreenAdapter.create((Activity) context,1280,720);

			TextView labelSupplementary = (TextView)findViewById(R.id.complain_label_supplementary);
			// The label's layout params are cast to the LinearLayout kind, so these labels and the
			// reasons list must be direct children of a LinearLayout.
			LinearLayout.LayoutParams labelSupplementaryParams = (LinearLayout.LayoutParams)labelSupplementary.getLayoutParams();
			labelSupplementaryParams.topMargin = adapter.scaleHeight(40);
			labelSupplementaryParams.leftMargin = adapter.scaleWidth(24);
			// Text size is set in raw pixels from scaleHeight, so it follows screen height, not
			// the user's sp font scale.
			labelSupplementary.setTextSize(TypedValue.COMPLEX_UNIT_PX,adapter.scaleHeight(24));

			View supplementary = findViewById(R.id.complain_supplementary);
			int imagePadding = adapter.scaleWidth(20);
			supplementary.setPadding(imagePadding,imagePadding,imagePadding,imagePadding);

			View contentContainer = findViewById(R.id.complain_content_container);
			int imagePadding2 = adapter.scaleWidth(24);
			// Only left and right padding are set, so any top or bottom padding from XML is reset
			// to 0.
			contentContainer.setPadding(imagePadding2,0,imagePadding2,0);

			TextView labelSelectReason = (TextView)findViewById(R.id.complain_label_select_reason);
			LinearLayout.LayoutParams labelSelectReasonParams = (LinearLayout.LayoutParams)labelSelectReason.getLayoutParams();
			labelSelectReasonParams.topMargin = adapter.scaleHeight(40);
			labelSelectReasonParams.leftMargin = adapter.scaleWidth(24);
			labelSelectReason.setTextSize(TypedValue.COMPLEX_UNIT_PX,adapter.scaleHeight(24));

			View complainReasonsList = findViewById(R.id.complain_reasons_list);
			LinearLayout.LayoutParams complainReasonsListParams = (LinearLayout.LayoutParams)complainReasonsList.getLayoutParams();
			complainReasonsListParams.topMargin = adapter.scaleHeight(20);
		}
	}
}
