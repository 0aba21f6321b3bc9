/*
 * Handles the Retrofit reply to the message-list request sent by MyMessageFragment.loadPage. Both
 * outcomes stop the refresh spinner and clear the loading flag. A succeeding entity goes to
 * onEntityLoaded. A failed request or unsuccessful entity shows the error page when the list is
 * empty, and on later pages rolls page back so a retry asks for the same page again.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.model.MessageListEntity;
import com.cn21.android.news.view.CommonStateView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class EntityCallback implements Callback
{
    final MyMessageFragment outerFragment;

    EntityCallback(MyMessageFragment fragment)
    {
        super();
        this.outerFragment = fragment;
    }

    public void onSuccessEntity(MessageListEntity resultEntity,
                                Response response)
    {
        // The reply can arrive after the fragment is detached, when its views may be gone, so the
        // result is dropped.
        if (!outerFragment.isAdded())
            return;

        outerFragment.refreshLayout.setRefreshing(false);
        outerFragment.setLoading(false);
        if (resultEntity != null && resultEntity.succeed())
        {
            outerFragment.stateView.setPageState(0);
            outerFragment.onEntityLoaded(resultEntity);
        }
        else
        {
            if (outerFragment.adapter2.getDataCount() == 0)
                outerFragment.stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);

            // Undoes the increment made by loadNextPage so a retry from footer state 3 requests
            // the same page; page 1 is never decremented. Example: a failed request for page 3
            // leaves page at 2.
            if (outerFragment.page > 1)
            {
                outerFragment.adapter2.setFooterState(3);
                outerFragment.page--;
            }
        }
    }

    @Override
    public void success(Object o, Response response) {
        // Retrofit hands the parsed body over as Object; anything other than a MessageListEntity
        // makes this cast throw.
        onSuccessEntity((MessageListEntity)o, response);
    }

    @Override
    public void failure(RetrofitError error)
    {
        if (!outerFragment.isAdded())
            return;

        outerFragment.setLoading(false);
        outerFragment.refreshLayout.setRefreshing(false);
        if (outerFragment.page > 1)
        {
            outerFragment.page--;
        }
        // Unlike the success path, footer state 3 is set here even when page is 1.
        outerFragment.adapter2.setFooterState(3);
        if (outerFragment.adapter2.getDataCount() == 0)
            outerFragment.stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
    }
}
