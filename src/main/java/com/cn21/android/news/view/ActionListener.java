/*
 * Callback interface with one no-argument method, onAction, returning nothing.
 */
package com.cn21.android.news.view;

public interface ActionListener {
    public void onAction();
}
