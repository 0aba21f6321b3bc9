/*
 * Handles the follow control on UserInfoActivity. With a network and a logged-in user, it calls
 * follow or unfollow depending on needLogin, and does nothing while followPending is set. A
 * logged-out user sees a message and is sent to the login screen; without a network a message is
 * shown instead.
 */
package com.cn21.android.news.activity;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.lhbg.qlyxqta.upsk.R;

class UserInfoClickListener implements View.OnClickListener {
	final UserInfoActivity activity;
	private boolean needLogin;
	public UserInfoClickListener(UserInfoActivity activity, boolean needLogin) {
		this.activity = activity;
		this.needLogin = needLogin;
	}
	
	@Override
    public void onClick(View view) {
		// Reports the click to the monitoring collector before any other checks.
		UiEventCollector.callOnClick(view);
		if(NetworkUtils.isNetworkAvailable(activity)){
			if(ThirdPartyLogin.isLoggedIn()){
				if(!activity.followPending){
					if(needLogin){
						activity.follow(view);
					} else {
						activity.unfollow(view);
					}
				}
				
			} else {
				activity.showMessage(activity.getResources().getString(
						R.string.common_login_need));
				ThirdPartyLogin.startLoginActivity(activity, 5, true);
			}
		} else {
			activity.showMessage(activity.getResources().getString(
					R.string.net_not_available));
		}
	}
}
