/*
 * Adapts UserFeedBackActivity's contact field to the selected contact type. Position 0 means phone
 * and every other position means email; the selection changes both the hint and the prefilled
 * text.
 */
package com.cn21.android.news.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.android.news.util.AppUtils;
import com.lhbg.qlyxqta.upsk.R;

class FeedbackTypeSelectListener implements AdapterView.OnItemSelectedListener {

	final UserFeedBackActivity activity;

    FeedbackTypeSelectListener(UserFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The spinner position is stored as a string, so position 0 becomes "0".
		activity.contactType = String.valueOf(arg2);
		if ("0".equals(activity.contactType)) {
			activity.contactEdit.setHint(activity.getResources().getString(
					R.string.account_setting_feedback_your_phone));
			// The saved contact is prefilled only if it matches the selected kind. A stored email
			// is blanked when phone is chosen, and a phone number is blanked when email is chosen.
			activity.contactEdit.setText(activity.userContact);
			if (!AppUtils.isPhoneNumber(activity.userContact)) {
				activity.contactEdit.setText("");
			}
		} else {
			activity.contactEdit.setText(activity.userContact);
			if (!AppUtils.isEmail(activity.userContact)) {
				activity.contactEdit.setText("");
			}
			activity.contactEdit.setHint(activity.getResources().getString(
					R.string.account_setting_feedback_your_email));
		}

		// A left padding of 12 dp, converted to pixels for the device, is reapplied after each
		// selection.
		activity.contactEdit.setPadding(
				AppUtils.dpToPx(activity.activity, 12), 0, 0, 0);
	}

	@Override
    public void onNothingSelected(AdapterView<?> arg0) {

	}
}
