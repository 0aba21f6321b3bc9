/*
 * Clickable text span that records each click with the monitoring collector and then passes it to
 * the supplied listener. It draws in the paint's link color with an underline.
 */
package com.cn21.android.news.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;

/**
 * 文本中的链接可以进行点击
 */
public class LinkSpan extends ClickableSpan {
    String text;
    View.OnClickListener listener;

    public LinkSpan(String text, View.OnClickListener listener) {
        super();
        this.text=text;
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        listener.onClick(v);
    }

    /**
     * 更新绘制状态
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // Link color comes from the text paint, so it follows the TextView's link color.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }

}
