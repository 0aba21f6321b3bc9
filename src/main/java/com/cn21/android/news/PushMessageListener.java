/*
 * Receives each push message for the bound pub id and shows it as a notification, unless the user
 * has turned push off in settings.
 */
package com.cn21.android.news;

import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.AppLog;
import com.cn21.push.inter.PushListener;

class PushMessageListener implements PushListener {

    final MyApplication application;

    PushMessageListener(final MyApplication application) {
        this.application = application;
    }

    @Override
    public void onPushResponse(long pubId, String data) {
        AppLog.verbose(MyApplication.TAG, "bindPushService() - onPushResponse -------------> pubId:" + pubId);
        AppLog.verbose(MyApplication.TAG, "bindPushService() - onPushResponse -------------> data:" + data);
        // 判断设置模块中是否选择接收推送消息，如果选择接收，则显示推送消息
        boolean isRecevingPush = PrefUtils.getBoolean("push_news_switch", true);
        // The switch defaults to true, so pushes are shown until the user turns them off.
        if (isRecevingPush) {
            application.showPushNotification(application, data);
        }
    }
}
