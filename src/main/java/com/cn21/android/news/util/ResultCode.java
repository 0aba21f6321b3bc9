package com.cn21.android.news.util;

/**
 * Result codes of the telecom account service's answers, as AccountService reports them.
 */
public class ResultCode {
    public static final String BACK_OK = "0";
    /**
     * The service could not be reached or did not answer in time.
     */
    public static final String REQUEST_TIMEOUT = "8193";
}
