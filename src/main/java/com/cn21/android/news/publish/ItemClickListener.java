package com.cn21.android.news.publish;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cn21.android.news.activity.MyMessageCommentActivity;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.view.adapter.ItemClickListener2;

/**
 * Message type 1 opens the sender's profile. Types 2 and 3 open the comment screen with the whole
 * entity. Any other type does nothing.
 */
class ItemClickListener implements ItemClickListener2
{
    final MyMessageFragment outerFragment;

    ItemClickListener(MyMessageFragment fragment)
    {
        super();
        this.outerFragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position)
    {
        // A missing tag, a context that is not an Activity, or a failed start is caught and
        // printed, so the click does nothing instead of crashing.
        try
        {
            MessageEntity msgEntity = (MessageEntity) v.getTag();
            if (msgEntity.messageType == 1)
            {
                UserInfoActivity.start(outerFragment.context, msgEntity.fromOpenid);
            }
            else if (msgEntity.messageType == 2)
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("messageEntity", msgEntity);
                IntentUtil.startActivity((Activity) outerFragment.context, MyMessageCommentActivity.class, bundle);
            }
            else if (msgEntity.messageType == 3)
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("messageEntity", msgEntity);
                IntentUtil.startActivity((Activity) outerFragment.context, MyMessageCommentActivity.class, bundle);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    };
}
