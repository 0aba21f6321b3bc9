/*
 * Loads the list of groups that can be published to, with a shared-preferences cache kept for 24
 * hours. refresh resets pageNum and calls loadFromCacheEntry, which either replays the cache or
 * calls requestPublishTypes through fetchPageIfConnected. Each non-empty result flows into
 * onPageLoaded, which advances pageNum and fills the types list handed to the listener. Only the
 * response for page 1 is written back to the cache, and an empty first page clears it. The cache
 * is not tied to any user, and the request map holds only paging parameters.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.model.GroupEntity;
import com.cn21.android.news.model.PublishTypeEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PublishTypeManager {
    Context context;
    private PublishTypeListener listener;
    private PublishTypeListener deleteListener;
    /**
     * The groups gathered so far. One instance is reused for every onLoadSuccess call.
     */
    private ArrayList<GroupEntity> types;
    int pageNum = 1;
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, passed to TimeUtils.isExpiredWithin as the cache
     * window.
     */
    private final long expireMillis = 1000 * 60 * 60 * 24;//24h

    public PublishTypeManager(Context context) {
        this.context = context;
        types = new ArrayList<GroupEntity>();
    }

    /**
     * When an older entry parses, its other fields are kept and only lastModified and list are
     * replaced. Otherwise the new entity is stored whole.
     */
    private void cacheEntity(PublishTypeEntity entity) {
        PublishTypeEntity oldEntity = JsonUtils.fromJson(PrefUtils.getString("key_publish_type_entity", ""), PublishTypeEntity.class);
        if (oldEntity != null) {
            oldEntity.lastModified = entity.lastModified;
            oldEntity.list = entity.list;
            PrefUtils.setString("key_publish_type_entity", JsonUtils.toJson(oldEntity));
        } else {
            PrefUtils.setString("key_publish_type_entity", JsonUtils.toJson(entity));
        }
    }

    /**
     * pageCount receives the list size here, not a server total. Page one, from the network
     * or an expired cache, restarts the accumulated list.
     */
    final void onPageLoaded(ArrayList<GroupEntity> itemList, int pageCount, boolean loadedNextPage) {
        if (loadedNextPage) {
            pageNum++;
        }
        if (listener != null) {
            // Example: 100 groups fetched for page 1 move pageNum from 1 to 2, so the list is
            // cleared, holds those 100, and the listener gets (types, 2, 100).
            if (pageNum <= 2) {
                types.clear();
            }
            types.addAll(itemList);
            listener.onLoadSuccess(types, pageNum, pageCount);
        }
    }

    private boolean isCacheExpired(long lastModified) {
        // Returns false when offline, so an offline device keeps using the cache however old it
        // is.
        return TimeUtils.isExpiredWithin(lastModified, expireMillis) && NetworkUtils.isConnected(context);
    }

    private void fetchPageIfConnected() {
        if (NetworkUtils.isConnected(context)) {
            requestPublishTypes();
        } else {
            notifyLoadFailed();
        }
    }

    final void clearCache() {
        // An empty string makes loadFromCacheEntry skip the cache and fetch.
        PrefUtils.setString("key_publish_type_entity", "");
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
        // An empty first page clears the cache.
        if (pageNum == 1) {
            clearCache();
        }
        if (listener != null) {
            listener.onLoadFinished(pageNum);
        }
    }

    /**
     * This is the only method here that resets paging; loadFromCacheEntry on its own keeps the
     * current pageNum.
     */
    public void refresh() {
        pageNum = 1;
        loadFromCacheEntry();
    }

    public void setListener(PublishTypeListener listener) {
        this.listener = listener;
    }

    public void requestPublishTypes() {
        // onLoading fires first. The request asks for up to 100 groups on the current page.
        notifyLoadStarted();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pageSize", String.valueOf(100));
        paramMap.put("pageNum", String.valueOf(pageNum));
        ((BaseActivity) context).getApiService().getPublishGroupList(RequestParams.buildRequestParams(context, paramMap), new Callback<PublishTypeEntity>() {
            @Override
            public void success(PublishTypeEntity publishTypeEntity, Response response) {
                // Once the activity is finishing, neither success nor failure reaches the
                // listener.
                if (!((BaseActivity) context).isFinishing()) {
                    if (publishTypeEntity != null) {
                        if (publishTypeEntity.succeed()) {
                            if (!ListUtils.isEmpty(publishTypeEntity.list)) {
                                // Set before onPageLoaded, so the copy cached below records the
                                // fetch time.
                                publishTypeEntity.lastModified = System.currentTimeMillis();
                                onPageLoaded(publishTypeEntity.list, publishTypeEntity.list.size(), true);
                                // pageNum has already been advanced, so 2 means page 1 just
                                // arrived. Only that page is cached, after the old entry is
                                // cleared.
                                if (pageNum == 2) {
                                    clearCache();
                                    cacheEntity(publishTypeEntity);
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

    public void setDeleteListener(PublishTypeListener listener) {
        this.deleteListener = listener;
    }

    public void loadFromCacheEntry() {
        String cacheData = PrefUtils.getString("key_publish_type_entity", "");
        if (!TextUtils.isEmpty(cacheData)) {
            PublishTypeEntity cacheEntity = JsonUtils.fromJson(cacheData, PublishTypeEntity.class);
            if (cacheEntity != null) {
                // Fresh cache counts as page 1 loaded, with no request. Expired cache is shown
                // with pageNum unchanged, then page 1 is fetched again to replace it.
                if (!isCacheExpired(cacheEntity.lastModified)) {
                    onPageLoaded(cacheEntity.list, cacheEntity.list.size(), true);
                } else {
                    onPageLoaded(cacheEntity.list, cacheEntity.list.size(), false);
                    fetchPageIfConnected();
                }
            } else {
                fetchPageIfConnected();
            }
        } else {
            fetchPageIfConnected();
        }
    }
}
