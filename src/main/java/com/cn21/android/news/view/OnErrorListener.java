package com.cn21.android.news.view;

/**
 * Retry from CommonStateView's error page; set with setErrorListener.
 */
public interface OnErrorListener extends RefreshListener {
}
