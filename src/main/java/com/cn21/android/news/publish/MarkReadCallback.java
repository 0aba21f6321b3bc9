/*
 * Receives the reply to the mark-all-read request sent by MyMessageFragment.markMessagesRead. The
 * reply is not used: success only checks that the fragment is still added, and failure does
 * nothing, so the locally zeroed unread count stays zero either way.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.model.BaseEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MarkReadCallback implements Callback
{
    final MyMessageFragment outerFragment;

    MarkReadCallback(MyMessageFragment fragment)
    {
        super();

        this.outerFragment = fragment;
    }

    public void onSuccessBase(BaseEntity resultEntity,
                              Response response)
    {
        if (!outerFragment.isAdded())
            return;
    }

    @Override
    public void success(Object o, Response response) {
        onSuccessBase((BaseEntity)o, response);
    }

    @Override
    public void failure(RetrofitError error)
    {

    }
}
