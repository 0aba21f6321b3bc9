/*
 * Acts as the score callback after a successful publish. On result code 0 it sets the distribution
 * score key flag, so PublishUrlFragment.onPublishSuccess stops requesting that score, adds 2000 to
 * both the stored revenue and the total revenue, and broadcasts a publish-success action through
 * the fragment's activity. Any other result code changes nothing.
 */
package com.cn21.android.news.publish;

import android.content.Intent;

import com.cn21.android.news.manage.ScoreListener;
import com.cn21.android.news.manage.ScoreManager;
import com.cn21.android.news.util.ScoreActionKeys;
import com.cn21.android.news.util.UserInfo;

class PublishCallbackImpl implements ScoreListener {

    final PublishUrlFragment host;

    PublishCallbackImpl(PublishUrlFragment host) {
        this.host = host;
    }

    @Override
    public void onScoreResult(int resultCode, int score, String message) {
        if (resultCode == 0) {
            ScoreManager.setKeyFlag(ScoreActionKeys.distributionArticleMoney, true);
            UserInfo.setRevenue(UserInfo.getRevenue() + 2000);
            UserInfo.setTotalRevenue(UserInfo.getTotalRevenue() + 2000);
            Intent intent = new Intent();
            intent.setAction("com.cn21.breaking.news.publish.success_.broadcast");
            host.activity.sendBroadcast(intent);
        }
    }
}
