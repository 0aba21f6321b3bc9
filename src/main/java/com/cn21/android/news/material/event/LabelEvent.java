/*
 * Event carrying a label string and an integer code, built and posted by BusHelper.postLabel.
 */
package com.cn21.android.news.material.event;

public class LabelEvent {
    public String label;
    public int code;
}
