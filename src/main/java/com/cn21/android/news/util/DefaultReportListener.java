/*
 * After a successful stats report, resets the user info timestamp through ThirdPartyLogin; a
 * failed report changes nothing.
 */
package com.cn21.android.news.util;

final class DefaultReportListener implements ReportResultListener {
    final StatsReporter owner;

    DefaultReportListener(StatsReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onReportResult(boolean succ) {
        if (succ) {
            ThirdPartyLogin.resetUserInfoTimestamp();
        }
    }
}
