/*
 * Two list states: plain browsing, or editing with per-row selection.
 */
package com.cn21.android.news.view.adapter;

public enum ListMode {
    STATE_BROWSE,
    STATE_EDIT
}
