/*
 * Told whether one stats report was accepted; ReportResponseCallback calls it from success or
 * failure.
 */
package com.cn21.android.news.util;

public interface ReportResultListener {
    void onReportResult(boolean succ);
}
