/*
 * Loads a user's follow list page by page, and reports progress through a FollowListListener. A
 * first page cached in shared preferences is replayed before the network is used, or instead of
 * it. loadInitial and refresh go through loadFromCache, which either replays the cache or calls
 * requestFollowList; loadPage always sends a request. Each non-empty page passes through
 * onPageLoaded, which advances pageNum and grows the users list that the listener receives.
 * pageNum is the shared state: it decides whether the list restarts, and only the network response
 * for page 1 is written back to the cache. The context must be a BaseActivity, because requests
 * and their callbacks cast it.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.model.FriendsInfoListEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.TimeUtils;
import com.cn21.android.news.util.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FollowListManager {
    /**
     * Must be a BaseActivity: requestFollowList casts it both to reach the API service and to skip
     * callbacks once the activity is finishing.
     */
    Context context;
    private String openId;
    private String tag = FollowListManager.class.getSimpleName();
    private FollowListListener listener;
    /**
     * The items gathered across pages. The same instance is passed to every onLoadSuccess call, so
     * the listener sees later pages appended to it.
     */
    private ArrayList<FriendsInfoListEntity.UserItem> users;
    /**
     * The 1-based page to request next. After a successful page it is one past the page just
     * shown, and that value is what the listener is given.
     */
    int pageNum = 1;

    public FollowListManager(Context context, String openId) {
        this.context = context;
        this.openId = openId;
        users = new ArrayList<FriendsInfoListEntity.UserItem>();
    }

    /**
     * When an older entry parses, its other fields are kept and only lastModified, lastOpenId and
     * users are replaced. Otherwise the new entity is stored whole.
     */
    private void cacheEntity(FriendsInfoListEntity entity) {
        FriendsInfoListEntity oldEntity = JsonUtils.fromJson(PrefUtils.getString("key_my_follow_list", ""), FriendsInfoListEntity.class);
        String jsonStr = "";
        if (oldEntity != null) {
            oldEntity.lastModified = entity.lastModified;
            oldEntity.lastOpenId = entity.lastOpenId;
            oldEntity.users = entity.users;
            jsonStr = JsonUtils.toJson(oldEntity);
            PrefUtils.setString("key_my_follow_list", jsonStr);
        } else {
            jsonStr = JsonUtils.toJson(entity);
        }
        PrefUtils.setString("key_my_follow_list", jsonStr);
    }

    /**
     * With loadedNextPage false the page is shown but pageNum stays, so the request that follows
     * fetches the same page again. Page one, either way, replaces the accumulated list instead
     * of appending to it. Items are not collected while no listener is set.
     */
    final void onPageLoaded(ArrayList<FriendsInfoListEntity.UserItem> itemList, int pageCount, boolean loadedNextPage) {
        if (loadedNextPage) {
            pageNum++;
        }
        if (listener != null) {
            // Example: after refresh pageNum is 1. A first page moves it to 2, so the list is
            // cleared and replaced; page two then moves it to 3 and is appended.
            if (pageNum <= 2) {
                users.clear();
            }
            users.addAll(itemList);
            listener.onLoadSuccess(users, pageNum, pageCount);
        }
    }

    private boolean isCacheExpired(long lastModified) {
        // Returns true only when TimeUtils.isExpiredWithin(lastModified, 0) holds and the device
        // is online, so while offline a cached list is never treated as expired.
        return TimeUtils.isExpiredWithin(lastModified, 0) && NetworkUtils.isConnected(context);
    }

    private void loadFromCache() {
        String cacheData = PrefUtils.getString("key_my_follow_list", "");
        if (!TextUtils.isEmpty(cacheData)) {
            FriendsInfoListEntity cacheEntity = JsonUtils.fromJson(cacheData, FriendsInfoListEntity.class);
            if (cacheEntity != null) {
                // A cache written for another openId is ignored and the page is fetched instead.
                // The old entry stays until a page-one response replaces or clears it.
                if (cacheEntity.lastOpenId.equals(this.openId)) {
                    if (!isCacheExpired(cacheEntity.lastModified)) {
                        // Fresh cache: the page counts as loaded (pageNum goes from 1 to 2) and no
                        // request is sent.
                        onPageLoaded(cacheEntity.users, cacheEntity.pageCount, true);
                    } else {
                        // Expired cache: it is shown without advancing pageNum, then page 1 is
                        // fetched again and its result replaces the shown list.
                        onPageLoaded(cacheEntity.users, cacheEntity.pageCount, false);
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
            requestFollowList();
        } else {
            notifyLoadFailed();
        }
    }

    final void notifyLoadFailed() {
        if (listener != null) {
            listener.onLoadFailed(pageNum);
        }
    }

    private void notifyLoadStarted() {
        if (listener != null) {
            listener.onLoading(pageNum);
        }
    }

    final void onLoadComplete() {
        // An empty first page clears the cache, so the next loadFromCache fetches rather than
        // replaying an old list.
        if (pageNum == 1) {
            clearCache();
        }
        if (listener != null) {
            listener.onLoadFinished(pageNum);
        }
    }

    /**
     * Restarts from page 1 through the cache path. The users list is not cleared here; it is
     * cleared by the next page-one result.
     */
    public void refresh() {
        pageNum = 1;
        loadInitial();
    }

    /**
     * Skips the cache and requests the given page. Passing the pageNum last reported to
     * onLoadSuccess fetches the following page.
     */
    public void loadPage(int pageNum) {
        this.pageNum = pageNum;
        requestFollowList();
    }

    public void setListener(FollowListListener listener) {
        this.listener = listener;
    }

    public void requestFollowList() {
        // onLoading fires first, with the page that is about to be requested.
        notifyLoadStarted();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("openid", openId);
        paramMap.put("searchType", String.valueOf(3));
        paramMap.put("pageSize", String.valueOf(20));
        paramMap.put("pageNum", String.valueOf(pageNum));
        ((BaseActivity) context).getApiService().getUserList(RequestParams.buildRequestParams(context, paramMap), new Callback<FriendsInfoListEntity>() {
            @Override
            public void success(FriendsInfoListEntity friendsInfoListEntity, Response response) {
                // Once the activity is finishing, neither success nor failure reaches the
                // listener.
                if (!((BaseActivity) context).isFinishing()) {
                    if (friendsInfoListEntity != null) {
                        if (friendsInfoListEntity.succeed()) {
                            if (!ListUtils.isEmpty(friendsInfoListEntity.users)) {
                                onPageLoaded(friendsInfoListEntity.users, friendsInfoListEntity.pageCount, true);
                                // Set after onPageLoaded but before caching, so the stored entry
                                // carries the fetch time and the openId that loadFromCache checks.
                                friendsInfoListEntity.lastModified = System.currentTimeMillis();
                                friendsInfoListEntity.lastOpenId = openId;
                                // pageNum has already been advanced, so 2 means this response was
                                // page 1. Only that page is cached, after the old entry is
                                // cleared.
                                if (pageNum == 2) {
                                    clearCache();
                                    cacheEntity(friendsInfoListEntity);
                                }
                            } else {
                                // A successful but empty page ends paging through onLoadComplete
                                // rather than onLoadSuccess.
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

    /**
     * Unlike refresh, this does not reset pageNum.
     */
    public void loadInitial() {
        loadFromCache();
    }

    public void clearCache() {
        // An empty string makes loadFromCache skip the cache and fetch.
        PrefUtils.setString("key_my_follow_list", "");
    }
}
