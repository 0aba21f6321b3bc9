/*
 * Loads the users linked to one article, page by page, first from a JSON copy kept in preferences
 * and then from the recommenders API reached through the hosting BaseActivity. start() tries the
 * cache first. A cache saved for the same article is delivered as a page. If it is stale, it is
 * still shown, and fetchPage follows when the network is up; otherwise the listener gets a load
 * error. Delivered pages accumulate in userList, and the listener receives the whole list, the
 * page counter and a count. The first page received from the server replaces the cached copy.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.model.ArticleAuthorEntity;
import com.cn21.android.news.model.UserEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticleAuthorPresenter {
    Context context;
    /**
     * Number of the next page to request: 1 until a page is delivered with the advance flag set,
     * then raised by one per such page.
     */
    int pageNo = 1;
    private UserListListener listener;
    String articleId;
    /**
     * Running list of every delivered page; it is handed to the listener as a whole, not page by
     * page.
     */
    private List<UserEntity> userList;

    public ArticleAuthorPresenter(Context context, String articleId){
        this.context = context;
        this.articleId = articleId;
        this.userList = new ArrayList<UserEntity>();
    }

    /**
     * Keeps any other fields of an already cached entity and overwrites only timestamp, article id
     * and list; when nothing parses from the stored string, the new entity is stored as is.
     */
    private void cacheAuthorEntity(ArticleAuthorEntity entity){
        String json = PrefUtils.getString("key_article_author_entity", "");
        ArticleAuthorEntity localEntity = JsonUtils.fromJson(json, ArticleAuthorEntity.class);
        if(localEntity != null){
            localEntity.lastModified = entity.lastModified;
            localEntity.lastArticleId = entity.lastArticleId;
            localEntity.list = entity.list;
            PrefUtils.setString("key_article_author_entity", JsonUtils.toJson(localEntity));
        }else{
            PrefUtils.setString("key_article_author_entity", JsonUtils.toJson(entity));
        }
    }

    /**
     * With the flag true, pageNo advances before the listener is called, so the number passed is
     * the next page. Trace: a fresh cache or first remote page moves pageNo from 1 to 2, which
     * clears userList before adding. A stale cache passes false, so pageNo stays 1 and its items
     * are appended; the remote first page then moves pageNo to 2 and the clear drops those stale
     * items. Nothing, not even userList, is updated while no listener is set.
     */
    final void onPageLoaded(List<UserEntity> list, int totalCount, boolean clearCache) {
        if(clearCache){
            pageNo += 1;
        }
        if (listener != null) {
            if(pageNo == 2){
                this.userList.clear();
            }
            this.userList.addAll(list);
            listener.onPageLoaded(this.userList, pageNo, totalCount);
        }
    }

    /**
     * The cache counts as expired only when TimeUtils reports it expired and the network is up, so
     * offline the cached list is always treated as fresh and no fetch is made.
     */
    private boolean isCacheExpired(long lastModified){
        return TimeUtils.isExpiredWithin(Long.valueOf(lastModified), 0L)
                && NetworkUtils.isNetworkAvailable(context);
    }

    private void loadFromCache() {
        String json = PrefUtils.getString("key_article_author_entity", "");
        if (!TextUtils.isEmpty(json)) {
            ArticleAuthorEntity entity = JsonUtils.fromJson(json, ArticleAuthorEntity.class);
            if (entity != null) {
                // The cache holds only one article's list; a list saved for another article is
                // ignored and page 1 is fetched instead.
                if (entity.lastArticleId.equals(articleId)) {
                    if (!isCacheExpired(entity.lastModified)) {
                        onPageLoaded(entity.list, entity.list.size(), true);
                    } else {
                        // Shows the stale list right away without advancing pageNo, so the fetch
                        // that follows still asks for page 1.
                        onPageLoaded(entity.list, entity.list.size(), false);
                        loadRemoteOrShowError();
                    }
                } else {
                    loadRemoteOrShowError();
                }
            } else {
                loadRemoteOrShowError();
            }

        } else {
            loadRemoteOrShowError();
        }
    }

    /**
     * Every cache miss ends here: with no network the listener gets onLoadError for the current
     * page instead of a request.
     */
    private void loadRemoteOrShowError() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            fetchPage();
        } else {
            notifyLoadFailed();
        }
    }

    /**
     * An empty string is what loadFromCache treats as no cache, through TextUtils.isEmpty.
     */
    final void clearCache(){
        PrefUtils.setString("key_article_author_entity", "");
    }

    final void notifyLoadFailed() {
        if (listener != null) {
            listener.onLoadError(pageNo);
        }
    }

    private void notifyLoadStart() {
        if (listener != null) {
            listener.onRequestStart(pageNo);
        }
    }

    /**
     * An empty first page also drops the cached list, so a later start() does not show a list the
     * server no longer returns.
     */
    final void notifyEmpty(){
        if(pageNo == 1){
            clearCache();
        }
        if (listener != null) {
            listener.onEmpty(pageNo);
        }
    }

    public void start() {
        loadFromCache();
    }

    public void setListener(UserListListener listener) {
        this.listener = listener;
    }

    /**
     * Requests 20 items for the current pageNo; the counter is advanced only by onPageLoaded when
     * a non-empty page arrives, so a failed or empty page can be retried with the same number. The
     * context must be a BaseActivity.
     */
    public void fetchPage() {
        notifyLoadStart();
        Map params = new HashMap<String, String>();
        params.put("pageSize", String.valueOf(20));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("articleId", articleId);
        ((BaseActivity)context).getApiService().getArticleRecommenders(RequestParams.buildRequestParams(context, params), new Callback<ArticleAuthorEntity>() {
            public void handleAuthorEntity(ArticleAuthorEntity entity, Response response){
                // Responses that arrive after the activity has begun finishing are dropped without
                // any listener call.
                if(!((BaseActivity)context).isFinishing()){
                    if(entity != null){
                        if(entity.succeed()){
                            if(!ListUtils.isEmpty(entity.list)){
                                // Stamps the entity with the article id and the current time so
                                // loadFromCache can match it and judge its age.
                                entity.lastArticleId = String.valueOf(articleId);
                                entity.lastModified = System.currentTimeMillis();
                                onPageLoaded(entity.list, entity.list.size(), true);
                                // onPageLoaded has already advanced the counter, so pageNo 2 here
                                // means page 1 was just received; only that page is cached.
                                if(pageNo == 2){
                                    clearCache();
                                    cacheAuthorEntity(entity);
                                }
                            } else {
                                notifyEmpty();
                            }
                        } else {
                            notifyLoadFailed();
                        }
                    } else {
                        notifyLoadFailed();
                    }
                }
            }
            @Override
            public void success(ArticleAuthorEntity articleAuthorRes, Response response) {
                handleAuthorEntity(articleAuthorRes, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Transport failures report onLoadError for the current page, again only while the
                // activity is not finishing.
                if(!((BaseActivity)context).isFinishing()){
                    notifyLoadFailed();
                }
            }
        });
    }
}
