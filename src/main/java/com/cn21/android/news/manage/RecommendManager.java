/*
 * Loads the user's recommended articles page by page and deletes single articles on the server. A
 * first page cached in shared preferences is replayed only when it was stored for the same openId.
 * refresh resets pageNo and goes through loadFromCache, which either shows the cache or calls
 * requestRecommendList. Each non-empty response runs onPageLoaded, which advances pageNo and grows
 * the items list handed to the RecommendListener. Only the page-1 response is stored, an empty
 * page 1 clears the cache, and removeItem edits only the cached copy. deleteArticle reports
 * through a separate RecommendDeleteListener, and the context must be a BaseActivity because every
 * request casts it.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.RecommendInfoListEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.TimeUtils;
import com.cn21.android.news.util.ToastUtil;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

//recommend search requestion manager case of from cache or from internet
public class RecommendManager {
    /**
     * The number of items per request, sent as pageSize.
     */
    public static int PAGE_SIZE = 20;
    /**
     * The type passed to onDeleteFailed when the server answered but did not confirm the deletion,
     * including when the body is null.
     */
    public static int TYPE_SERVER_ERROR = 1;
    /**
     * The type passed to onDeleteFailed when the request itself failed; the message is then an
     * empty string.
     */
    public static int TYPE_NETWORK_ERROR = 2;
    Context context;
    String openId;
    private String tag = RecommendManager.class.getSimpleName();
    private RecommendListener listener;
    /**
     * May be null, in which case deleteArticle still sends its request but reports nothing.
     */
    RecommendDeleteListener deleteListener;
    /**
     * The 1-based page to request next. After a successful page it is one past the page just
     * shown.
     */
    int pageNo = 1;
    /**
     * The articles gathered across pages. One instance is handed to every onLoadSuccess call.
     */
    private ArrayList<RecommendInfoListEntity.RecommendInfoEntity> items;

    public RecommendManager(Context context, String openId) {
        this.context = context;
        this.openId = openId;
        items = new ArrayList<RecommendInfoListEntity.RecommendInfoEntity>();
    }

    /**
     * An existing parsed entry is updated only when the new list is non-empty, and its other
     * fields are kept. Without a parsable entry the new entity is stored whole.
     */
    private void cacheEntity(RecommendInfoListEntity entity) {
        RecommendInfoListEntity lprefEntity = JsonUtils.fromJson(PrefUtils.getString("key_my_RECOMMEND_LIST", ""),
                RecommendInfoListEntity.class);
        if (lprefEntity != null) {
            if (!ListUtils.isEmpty(entity.list)) {
                lprefEntity.lastModified = entity.lastModified;
                lprefEntity.lastOpenId = entity.lastOpenId;
                lprefEntity.list = entity.list;
                PrefUtils.setString("key_my_RECOMMEND_LIST", JsonUtils.toJson(lprefEntity));
            }
        } else {
            PrefUtils.setString("key_my_RECOMMEND_LIST", JsonUtils.toJson(entity));
        }
    }

    /**
     * The pageNum parameter carries the server total, and it reaches the listener as its last
     * argument. Page one, from the network or an expired cache, restarts the accumulated list.
     */
    final void onPageLoaded(ArrayList<RecommendInfoListEntity.RecommendInfoEntity> users, int pageNum, boolean loadedNextPage) {
        if (loadedNextPage) {
            pageNo++;
        }
        if (listener != null) {
            if (pageNo <= 2) {
                items.clear();
            }
            items.addAll(users);
            // Example: a first page of 20 items with total 45 moves pageNo to 2, so the listener
            // gets (20 items, 2, 45). The next requestRecommendList then asks for page 2, and on
            // success pageNo becomes 3 and the list grows to 40.
            listener.onLoadSuccess(items, pageNo, pageNum);
        }
    }

    private boolean isCacheExpired(long lastModified) {
        // Returns true only when TimeUtils.isExpiredWithin(lastModified, 0) holds and the device
        // is online, so while offline the cache is never treated as expired.
        return TimeUtils.isExpiredWithin(lastModified, 0) && NetworkUtils.isConnected(context);
    }

    private void loadFromCache() {
        String cacheData = PrefUtils.getString("key_my_RECOMMEND_LIST", "");
        if (!TextUtils.isEmpty(cacheData)) {
            RecommendInfoListEntity cacheEntity = JsonUtils.fromJson(cacheData, RecommendInfoListEntity.class);
            if (cacheEntity != null) {
                // A cache stored for another openId is ignored and the page is fetched instead.
                if (cacheEntity.lastOpenId.equals(this.openId)) {
                    if (!isCacheExpired(cacheEntity.lastModified)) {
                        // Fresh cache: it counts as page 1 loaded, and no request is sent.
                        onPageLoaded(cacheEntity.list, cacheEntity.total, true);
                    } else {
                        // Expired cache: it is shown without advancing pageNo, then page 1 is
                        // fetched again and replaces it.
                        onPageLoaded(cacheEntity.list, cacheEntity.total, false);
                        fetchPageIfConnected();
                    }
                } else {
                    fetchPageIfConnected();
                }
            } else {
                fetchPageIfConnected();
            }
        } else {
            fetchPageIfConnected();
        }
    }

    private void fetchPageIfConnected() {
        // When offline, a load failure is reported for the current page instead of a request being
        // sent.
        if (NetworkUtils.isConnected(context)) {
            requestRecommendList();
        } else {
            notifyLoadFailed();
        }
    }

    final void clearCache() {
        PrefUtils.setString("key_my_RECOMMEND_LIST", "");
    }

    final void notifyLoadFailed() {
        if (listener != null) {
            listener.onLoadFailed(pageNo);
        }
    }

    private void notifyLoadStarted() {
        if (listener != null) {
            listener.onLoading(pageNo);
        }
    }

    final void onLoadComplete() {
        // An empty first page clears the cache, so the next loadFromCache fetches instead of
        // replaying.
        if (pageNo == 1) {
            clearCache();
        }

        if (listener != null) {
            listener.onLoadFinished(pageNo);
        }
    }

    public void refresh() {
        // Restarts at page 1 through the cache path. The items list is cleared by the next
        // page-one result, not here.
        pageNo = 1;
        loadFromCache();
    }

    /**
     * remove item
     */
    public void removeItem(int index) {
        RecommendInfoListEntity lpref = JsonUtils.fromJson(PrefUtils.getString("key_my_RECOMMEND_LIST", ""),
                RecommendInfoListEntity.class);
        // Removes the entry only from the cached list; the items list already handed to the
        // listener is untouched. An index at or past the cached size changes nothing.
        if (lpref != null && !ListUtils.isEmpty(lpref.list) && index < lpref.list.size()) {
            lpref.list.remove(index);
            PrefUtils.setString("key_my_RECOMMEND_LIST", JsonUtils.toJson(lpref));
        }
    }

    public void setDeleteListener(RecommendDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    public void deleteArticle(final String articleId, final int position) {
        // When offline, a toast is shown and no delete callback fires.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.net_not_available));
            return;
        }
        //ui handler
        if (deleteListener != null) {
            // onDeleteSuccess fires before the request is sent, with no server result yet. A
            // confirmed deletion later calls onDeleteStart, and a failure calls onDeleteFailed for
            // the same position.
            deleteListener.onDeleteSuccess(position);
        }
        //network handler
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("articleId", articleId);
        paramMap.put("openid", openId);
        ((BaseActivity) context).getApiService().deleteMyArticle(RequestParams.buildRequestParams(context, paramMap),
                new Callback<BaseEntity>() {
                    @Override
                    public void success(BaseEntity baseEntity, Response response) {
                        // Once the activity is finishing, none of the delete callbacks fire.
                        if (!((BaseActivity) context).isFinishing()) {
                            if (baseEntity != null) {
                                if (baseEntity.succeed()) {
                                    if (deleteListener != null) {
                                        deleteListener.onDeleteStart(position);
                                    }
                                } else {
                                    if (deleteListener != null) {
                                        // A server refusal passes on the server's own msg.
                                        deleteListener.onDeleteFailed(position, TYPE_SERVER_ERROR, baseEntity.msg);
                                    }
                                }
                            } else {
                                if (deleteListener != null) {
                                    // A null body is reported as a server error, with the message
                                    // taken from a string resource.
                                    deleteListener.onDeleteFailed(position, TYPE_SERVER_ERROR,
                                            context.getResources().getString(R.string.my_recommend_del_article_fail));
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!((BaseActivity) context).isFinishing()) {
                            if (deleteListener != null) {
                                // A transport failure is reported as a network error with an empty
                                // message.
                                deleteListener.onDeleteFailed(position, TYPE_NETWORK_ERROR, "");
                            }
                        }
                    }
                });
    }

    public void requestRecommendList() {
        // onLoading fires first. The request covers the current pageNo, at PAGE_SIZE items per
        // page.
        notifyLoadStarted();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pageSize", String.valueOf(PAGE_SIZE));
        paramMap.put("pageNo", String.valueOf(pageNo));
        paramMap.put("openid", openId);
        paramMap.put("thumbFlag", "1");
        paramMap.put("deviceId", AppUtils.getDeviceId(context));
        ((BaseActivity) context).getApiService().getMyArticleList(RequestParams.buildRequestParams(context, paramMap),
                new Callback<RecommendInfoListEntity>() {
                    @Override
                    public void success(RecommendInfoListEntity msgListEntity, Response response) {
                        if (!((BaseActivity) context).isFinishing()) {
                            if (msgListEntity != null) {
                                if (msgListEntity.succeed()) {
                                    if (!ListUtils.isEmpty(msgListEntity.list)) {
                                        onPageLoaded(msgListEntity.list, msgListEntity.total, true);
                                        msgListEntity.lastOpenId = openId;
                                        msgListEntity.lastModified = System.currentTimeMillis();
                                        // pageNo has already been advanced, so 2 means page 1 just
                                        // arrived. Only that page is cached, after the old entry
                                        // is cleared.
                                        if (pageNo == 2) {
                                            clearCache();
                                            cacheEntity(msgListEntity);
                                        }
                                    } else {
                                        // A successful but empty page ends paging through
                                        // onLoadComplete rather than onLoadSuccess.
                                        onLoadComplete();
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
                    public void failure(RetrofitError error) {
                        if (!((BaseActivity) context).isFinishing()) {
                            notifyLoadFailed();
                        }
                    }
                });
    }
}
