/*
 * Routes taps from the message list: item taps open a screen chosen from the tapped MessageEntity,
 * and footer taps restart loading. The constructor fixes which role an instance plays, since each
 * sets exactly one of the two fields and leaves the other null.
 */
package com.cn21.android.news.publish;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cn21.android.news.activity.MyMessageCommentActivity;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.news.reader.app.R;

/**
 * Made with a MyMessageFragment: message type 1 opens the sender's profile. Types 2 and 3 open the
 * comment screen with the whole entity. Any other type does nothing. Made with a BaseListFragment:
 * a tap on the footer retries the failed load.
 */
class ItemClickListener implements ItemClickListener2
{
    final MyMessageFragment outerFragment;
    final BaseListFragment owner;

    ItemClickListener(MyMessageFragment fragment)
    {
        super();
        this.outerFragment = fragment;
        this.owner = null;
    }

    ItemClickListener(BaseListFragment owner) {
        this.outerFragment = null;
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int position)
    {
        // A non-null owner marks a footer listener, so the position is ignored and the view's tag
        // is read as a footer state.
        if (owner != null) {
            onFooterClick(v);
            return;
        }
        try
        {
            // Each item view must carry its MessageEntity as tag; a missing or different tag
            // throws here, and the catch below only prints it.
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

    private void onFooterClick(View view) {
        // The tag is unboxed to int; a null or non-Integer tag throws, and nothing in this method
        // catches it.
        switch ((int) view.getTag()) {
            case 1:    //网络开小差，无网络
            case 3:
                if (!NetworkUtils.isNetworkAvailable(owner.context)) {
                    owner.showMessage(owner.getString(R.string.net_not_available));
                } else if (owner.loading) {
                    owner.showMessage("请稍后重试");
                } else {
                    // Footer state 0 and the loading flag are set before the request starts. Page
                    // 1 means nothing has loaded yet, so the whole list is refreshed instead of
                    // another page being appended.
                    owner.adapter.setFooterState(0);
                    owner.loading = true;
                    if (owner.page == 1) {
                        owner.refresh();
                    } else {
                        owner.loadNextPage();
                    }
                }
                break;
            default:
                break;
        }
    }
}
