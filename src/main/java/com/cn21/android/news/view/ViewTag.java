/*
 * Bundles a container view group, an arbitrary tag object and an attached flag.
 */
package com.cn21.android.news.view;

import android.view.ViewGroup;

class ViewTag {
    public ViewGroup container;
    public Object tag;
    public boolean attached;

    private ViewTag() {}
}
