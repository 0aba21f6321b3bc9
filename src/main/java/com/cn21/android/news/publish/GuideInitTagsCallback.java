/*
 * Handles the reply to submitting the chosen interest groups. On success it stores the returned
 * openid and login style and moves to the main screen; otherwise it shows a toast.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.model.InitTagsRes;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.lhbg.qlyxqta.upsk.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class GuideInitTagsCallback implements Callback<InitTagsRes> {
    final GuideStats guideStats;

    GuideInitTagsCallback(GuideStats guideStats) {
        this.guideStats = guideStats;
    }

    @Override
    public void success(InitTagsRes initTagsRes, Response response) {
        // A reply that arrives after the activity is gone or finishing is dropped before
        // hideLoading or any toast.
        if (guideStats.getActivity() == null || guideStats.getActivity().isFinishing()) {
            return;
        }
        guideStats.hideLoading();
        if (initTagsRes != null && initTagsRes.succeed()) {
            // Records in preferences that the interest step was submitted, then stores the
            // returned openid and sets the login style to -1 before going to the main screen.
            PrefUtils.setString("interest_init_action", "submit");
            UserInfo.setOpenId(initTagsRes.openid);
            UserInfo.setLoginedStyle(-1);
            guideStats.goToMain();
        } else {
            // The server's message is shown as given, and an empty reply shows the failure text.
            // The loading view is hidden on both paths.
            ToastUtil.showToast(guideStats.context, initTagsRes != null ? initTagsRes.msg
                    : guideStats.getResources().getString(R.string.interest_init_fail));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (guideStats.getActivity() == null || guideStats.getActivity().isFinishing()) {
            return;
        }
        guideStats.hideLoading();
        ToastUtil.showToast(guideStats.context, guideStats.getResources().getString(R.string.interest_init_fail));
    }
}
