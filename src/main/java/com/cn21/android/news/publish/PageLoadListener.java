/*
 * Receives the messages that MessageManager loads for loadFirstPage. A non-empty result is shown
 * at once through applyEntity without being saved again. refresh is then called whatever was
 * loaded, so a server request always follows.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.manage.MessageListCallback;
import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.model.MessageListEntity;

import java.util.List;

class PageLoadListener implements MessageListCallback
{
    final MyMessageFragment outerFragment;

    PageLoadListener(MyMessageFragment fragment)
    {
        super();
        this.outerFragment = fragment;
    }

    @Override
    public void onMessagesLoaded(List<MessageEntity> msgs, int page)
    {
        if (msgs != null && msgs.size() > 0)
        {
            outerFragment.stateView.setPageState(0);
            MessageListEntity objEntity = new MessageListEntity();
            objEntity.msgs = msgs;
            outerFragment.applyEntity(objEntity, false);
        }
        outerFragment.refresh();
    }
}
