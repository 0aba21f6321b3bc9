/*
 * Two server calls made through the hosting BaseActivity's API service. fetchPublishUrl resolves a
 * URL to a UrlInfoEntity; it serves the copy kept in preferences when that copy was saved for the
 * same URL and has not expired, and otherwise requests it and caches the answer. Only one URL's
 * info is kept at a time. publishArticle submits an article built from a StringBundle. Listeners
 * receive failure code 1 for a transport failure and 2 for a response the server marked as not
 * succeeded, or for an empty response to a URL lookup.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.UrlInfoEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PublishUrlMan
{
    private String tag = PublishUrlMan.class.getSimpleName();
    private Context context;
    private String openid;

    public PublishUrlMan(Context pContext, String openId)
    {
        context = pContext;
        this.openid = openId;
    }

    /**
     * Returns null when nothing is stored, when the string does not parse, or when TimeUtils
     * reports the saved lastModifed time as expired.
     */
    private UrlInfoEntity getCachedPublishUrlInfo()
    {
        UrlInfoEntity localEntity = null;
        String str = PrefUtils.getString("key_publish_url_info", "");

        if (!TextUtils.isEmpty(str))
        {
            localEntity = JsonUtils.fromJson(str, UrlInfoEntity.class);

            if ((localEntity != null) && (TimeUtils.isExpired(Long.valueOf(localEntity.lastModifed))))
                localEntity = null;
        }
        return localEntity;
    }

    /**
     * Wraps the picture list so it is serialized as an object with a list field, sent as
     * thumbPicUrlListStr.
     */
    public class PublishPicEntity
    {
        public ArrayList<String> list;
    }

    final void cachePublishUrlInfo(UrlInfoEntity pEntity)
    {
        String jsonstr = JsonUtils.toJson(pEntity);
        PrefUtils.setString("key_publish_url_info", jsonstr);
    }

    /**
     * Bundle slots map as follows: first is the original URL, second the title, third the
     * isOriginal flag, fourth the thumbnail URL, fifth the group id; articleType is always sent as
     * 1.
     */
    public void publishArticle(StringBundle bundle, final ResultListener listener)
    {
        ArrayList<String> picUrlList = new ArrayList<String>();
        // The list always holds exactly one entry: a missing thumbnail becomes an empty string
        // instead of an empty list.
        if(!TextUtils.isEmpty(bundle.fourth)){
            picUrlList.add(bundle.fourth);
        } else {
            picUrlList.add("");
        }
        PublishPicEntity entity = new PublishPicEntity();
        entity.list = picUrlList;
        String thumbPicUrlListStr = JsonUtils.toJson(entity);
        Map paramsMap = new HashMap();
        paramsMap.put("articleType", "1");
        paramsMap.put("isOriginal", bundle.third);
        paramsMap.put("title", bundle.second);
        paramsMap.put("originalUrl", bundle.first);
        paramsMap.put("openid", openid);
        paramsMap.put("thumbPicUrlListStr", thumbPicUrlListStr);
        paramsMap.put("groupId", bundle.fifth);

        ((BaseActivity)context).getApiService().saveArticle(RequestParams.buildRequestParams(context, paramsMap), new Callback<BaseEntity>() {

            public void handleResult(BaseEntity result, Response response){
                // A null body gives the listener no call at all; success resets the user info
                // timestamp through ThirdPartyLogin before notifying.
                if(result != null){
                    if(result.succeed()){
                        ThirdPartyLogin.resetUserInfoTimestamp();
                        if(listener != null){
                            listener.onResult(result);
                        }
                    } else {
                        if(listener != null){
                            listener.onResult(2, result);
                        }
                    }
                }
            }

            @Override
            public void success(BaseEntity entity, Response response) {
                handleResult(entity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // Code 1 with no entity marks a transport failure, as opposed to code 2 for a
                // refusal from the server.
                if(listener != null){
                    listener.onResult(1, null);
                }
            }
        });
    }

    /**
     * onSuccess gets false for a cached answer and true for a fresh one. The cache is used only
     * when a listener is present, so a null listener always leads to a request whose result is
     * still cached.
     */
    public void fetchPublishUrl(final String url, final UrlInfoListener listener)
    {
        UrlInfoEntity entity = getCachedPublishUrlInfo();
        if ((entity != null) && (url.equals(entity.publishUrl)) && (listener != null))
        {
            listener.onSuccess(entity, false);
        } else {
            if(listener != null){
                listener.onStart();
            }
            Map paramsMap = new HashMap();
            paramsMap.put("url", url);
            // Common parameters are added to this map, and the map itself is sent, unlike
            // publishArticle, which sends the result of buildRequestParams.
            RequestParams.addCommonParams(context, paramsMap);

            ((BaseActivity)context).getApiService().fetchByUrl(paramsMap, new Callback<UrlInfoEntity>() {
                public void handleUrlInfo(UrlInfoEntity result, Response response){
                    if(result != null){
                        if(result.succeed()){
                            // Stamps the requested URL and the current time so
                            // getCachedPublishUrlInfo can match and expire it; this replaces any
                            // previously cached URL.
                            result.publishUrl = url;
                            result.lastModifed = System.currentTimeMillis();
                            cachePublishUrlInfo(result);
                            if(listener != null){
                                listener.onSuccess(result, true);
                            }
                        } else {
                            if(listener != null){
                                listener.onFailed(2, result);
                            }
                        }
                    } else {
                        if(listener != null){
                            listener.onFailed(2, null);
                        }
                    }
                }
                @Override
                public void success(UrlInfoEntity result, Response response) {
                    handleUrlInfo(result, response);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if(listener != null){
                        listener.onFailed(1, null);
                    }
                }
            });
        }

    }
}
