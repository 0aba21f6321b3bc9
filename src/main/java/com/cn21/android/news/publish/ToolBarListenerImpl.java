/*
 * Maps toolbar taps for PublishUrlFragment. The left button closes the page as unpublished, the
 * right text submits, and the right icon does nothing.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.view.ToolBarClickListener;

class ToolBarListenerImpl implements ToolBarClickListener {

    final PublishUrlFragment host;

    ToolBarListenerImpl(PublishUrlFragment host) {
        this.host = host;
    }

    @Override
    public void onLeftClick() {
        host.closePage(false);
    }

    @Override
    public void onRightIconClick() {

    }

    @Override
    public void onRightTextClick() {
        host.submit();
    }
}
