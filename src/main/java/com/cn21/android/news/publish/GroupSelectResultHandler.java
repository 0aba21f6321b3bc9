/*
 * Applies results from screens that PublishUrlFragment opens back onto the fragment's shared
 * fields and views. Result code 1 carries a chosen group and result code 2 an edited title. Both
 * set skipNextResume, so the fragment's next onResume skips its clipboard re-read and keeps what
 * was just applied.
 */
package com.cn21.android.news.publish;

import android.content.Intent;

import com.cn21.android.news.activity.ActivityResultHandler;
import com.cn21.android.news.model.GroupEntity;
import com.cn21.android.news.util.UserInfo;
import com.news.client.app.R;

class GroupSelectResultHandler implements ActivityResultHandler {

    final PublishUrlFragment publishFragment;

    GroupSelectResultHandler(PublishUrlFragment publishFragment) {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1 && data != null) {
            publishFragment.skipNextResume = true;
            // The group is replaced only when the intent flags that it carries data; otherwise the
            // earlier selection and its styling stay.
            if (data.getBooleanExtra("publish_select_data_need_data", false)) {
                publishFragment.selectedGroup = (GroupEntity) data.getSerializableExtra("publish_select_data");
                publishFragment.typeSelectTitle.setText(publishFragment.selectedGroup.groupName);
                publishFragment.typeSelectTitle.setTextColor(
                        publishFragment.activity.getResources().getColor(R.color.common_f1));
                publishFragment.typeSelectIcon.setImageResource(R.mipmap.publish_url_type_choose_selected);
                // This auto-submits only for a group marked isNeedPublish, a user whose original
                // flag is not 1, and a recommend count above zero. showUrlInfo marks the protocol
                // as agreed for such a count, so submit can get past that check.
                if (publishFragment.selectedGroup.isNeedPublish
                        && UserInfo.getUserIsOriginal() != 1
                        && UserInfo.getAuthorRecommendNum() > 0) {
                    publishFragment.submit();
                }
            }
        }
        if (resultCode == 2) {
            publishFragment.skipNextResume = true;
            if (data != null) {
                // This makes a later showUrlInfo keep this title instead of the fetched summary.
                publishFragment.titleEdited = true;
                String title = data.getStringExtra("publish_title");
                publishFragment.titleText.setText(title);
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }
}
