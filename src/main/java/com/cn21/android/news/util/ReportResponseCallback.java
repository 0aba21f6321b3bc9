/*
 * Turns the Retrofit result of a stats report into a single boolean for a ReportResultListener.
 * The listener gets true only when a body arrives and reports success. A null body, a non-success
 * body or a transport failure each give false. With a null listener, every outcome is ignored.
 */
package com.cn21.android.news.util;

import com.cn21.android.news.model.BaseEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ReportResponseCallback implements Callback<BaseEntity> {
    final StatsReporter owner;
    final ReportResultListener listener;

    ReportResponseCallback(StatsReporter owner, ReportResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The HTTP response is passed in but not read; only the parsed body decides the result.
     */
    public void handleResponse(BaseEntity response, Response httpResponse) {
        if (listener != null) {
            if (response != null && response.succeed()) {
                listener.onReportResult(true);
            } else {
                listener.onReportResult(false);
            }
        }
    }

    @Override
    public void success(BaseEntity memInfo, Response response) {
        handleResponse(memInfo, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (listener != null) {
            listener.onReportResult(false);
        }
    }
}
