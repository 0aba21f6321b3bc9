/*
 * Handles clicks on the URL-publishing screen and picks the action by view id. It can close the
 * page, submit, open type selection, open title editing or open the user protocol page. It can
 * also toggle the original-declaration and protocol-agreement flags. Each toggle flips a boolean
 * on the fragment and sets the matching check icon, so flag and icon stay in step. Ids not listed
 * do nothing.
 */
package com.cn21.android.news.publish;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.BrowserActivity;
import com.cn21.android.news.activity.PublishTitleEditActivity;
import com.cn21.android.news.activity.PublishTypeSelectActivity;
import com.news.reader.app.R;

/**
 * 处理点击事件
 */
class PublishClickListener implements View.OnClickListener {
    final PublishUrlFragment fragment;

    PublishClickListener(PublishUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the UI event collector before any action runs.
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.header_left_iv:
                // Closes the screen with the close animation and no result.
                fragment.closePage(false);
                // 点击返回按钮
                break;
            case R.id.header_right_tv:  // 用户点击下一步（发布）
                fragment.submit();
                break;
            case R.id.publish_url_type_select_rl:   // 类型选择
                // Hands over the fragment's current selectedGroup.
                PublishTypeSelectActivity.start(fragment.activity,
                        fragment.selectedGroup);
                break;
            case R.id.publish_url_original_iv:
            case R.id.publish_url_original_tv:  // 原创声明选择
                // The icon and the text toggle the same flag: true shows publish_is_check, false
                // shows publish_un_check.
                if (fragment.sharePublish) {
                    fragment.sharePublish = false;
                    fragment.originalIcon
                            .setBackgroundResource(R.mipmap.publish_un_check);

                } else {
                    fragment.sharePublish = true;
                    fragment.originalIcon
                            .setBackgroundResource(R.mipmap.publish_is_check);
                }
                break;
            case R.id.publish_url_title_tv: // 右侧编辑按钮，标题编辑
                // Falls back to an empty title when the text view has no text; the view itself is
                // passed as well.
                String title="";
                if (fragment.titleText.getText() != null) {
                    title = fragment.titleText.getText().toString();
                }
                PublishTitleEditActivity.start(fragment.activity, title, fragment.titleText);
                break;
            case R.id.publish_url_is_read_user_protocol_iv: // 用户协议勾选
            case R.id.publish_url_is_read_user_protocol_tv:
                // Same toggle pattern as above, applied to protocolAgreed and its icon.
                if (fragment.protocolAgreed) {
                    fragment.protocolAgreed = false;
                    fragment.protocolCheckIcon.setBackgroundResource(R.mipmap.publish_un_check);
                } else {
                    fragment.protocolAgreed = true;
                    fragment.protocolCheckIcon.setBackgroundResource(R.mipmap.publish_is_check);
                }
                break;
            case R.id.publish_url_user_protocol_tv: // 用户协议
                // Opens the protocol page with its title taken from the publish_url_user_protocol
                // string.
                BrowserActivity.launch(fragment.activity,
                        fragment.activity.getResources().getString(R.string.publish_url_user_protocol),
                        "http://portal.example/api/score/user_protocol.html");
                break;
        }
    }
}
