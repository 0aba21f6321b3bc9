/*
 * Loads a special subject's article list, first from one JSON copy kept in preferences and then
 * from the server. load reads the cache, and a copy for the same contentId is delivered; if that
 * copy has aged out, the server is asked too. Any other cache state goes straight to the server,
 * or to an error when offline. pageNum names the next page to request and rises with each
 * delivered page, and items gathers every delivered list for the listener.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.SpecialSubjectEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.JsonUtils;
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

public class SpecialSubjectLoader {
	Context context;
	/**
	 * Starts at 1; after each delivery it names the page that the next request will ask for.
	 */
	int pageNum;
	int contentId;
	private ArrayList<ArticleItem> items;
	private SpecialSubjectListener listener;

	public SpecialSubjectLoader(Context context, int contentId) {
		this.context = context;
		this.contentId = contentId;
		pageNum = 1;
		items = new ArrayList<ArticleItem>();
	}

	// True when the cached copy has aged out and the network can refresh it.
	private boolean isCacheExpired(long second) {
		return TimeUtils.isExpiredWithin(second, 0L)
				&& NetworkUtils.isNetworkAvailable(context);
	}

	/**
	 * When a stored copy parses, only its timestamp, id and list are replaced, and its earlier
	 * title, memo and picture are kept. Otherwise the new entity is stored whole. requestPage
	 * clears the key before calling this method.
	 */
	private void cacheSubject(SpecialSubjectEntity e) {
		SpecialSubjectEntity entity;
		String json = PrefUtils.getString("key_special_subject_entity",
				"");
		entity = JsonUtils.fromJson(json, SpecialSubjectEntity.class);
		if (entity != null) {
			entity.lastModified = e.lastModified;
			entity.lastId = e.lastId;
			entity.list = e.list;
			PrefUtils.setString("key_special_subject_entity",
					JsonUtils.toJson(entity));
		} else {
			PrefUtils.setString("key_special_subject_entity",
					JsonUtils.toJson(e));
		}
	}
	/**
	 * advancePage is false for a stale cached copy, so pageNum stays 1 and the server reply that
	 * follows still counts as the first page. On that reply pageNum becomes 2, items is cleared,
	 * and the cached list is replaced rather than doubled. pageNum advances even with no listener,
	 * but items fills only while a listener is set.
	 */
	final void deliverPage(String title, String memo,String pic, ArrayList<ArticleItem> list, int totalSubjects,
			boolean advancePage) {
		if (advancePage) pageNum++;
		if (listener != null) {
			if (pageNum == 2) {
				items.clear();
			}
			items.addAll(list);
			listener.onPageLoaded(title,memo,pic,items, pageNum, totalSubjects);
		}
	}
	private void loadFromCache() {
		String json = PrefUtils.getString("key_special_subject_entity", "");

		if (!TextUtils.isEmpty(json)) {
			SpecialSubjectEntity entity = JsonUtils.fromJson(json,
					SpecialSubjectEntity.class);
			if (entity != null) {
				// The cache holds one subject only, so a copy made for a different contentId is
				// ignored.
				if (entity.lastId.equals(String.valueOf(contentId))) {
					if (!isCacheExpired(entity.lastModified)) {
						// A fresh copy counts as page 1 delivered, so a later requestPage asks for
						// page 2.
						deliverPage(entity.title,entity.memo,entity.backPicUrl,entity.list, entity.list.size(),
								true);
					}
					else {
						deliverPage(entity.title,entity.memo,entity.backPicUrl,entity.list, entity.list.size(),
								false);
						loadFromServer();
					}
				} else {
					loadFromServer();
				}
			} else {
				loadFromServer();
			}
		} else {
			loadFromServer();
		}
	}

	private void loadFromServer() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			requestPage();
		} else {
			notifyLoadError();
		}
	}
	final void clearCache() {
		PrefUtils.setString("key_special_subject_entity", "");
	}
	final void notifyLoadError() {
		if (listener != null)
			listener.onLoadError(pageNum);
	}
	private void notifyLoadStart() {
		if (listener != null)
			listener.onLoadStart(pageNum);
	}
	public void load() {
		loadFromCache();
	}
	public void setListener(SpecialSubjectListener l) {
		listener = l;
	}
	public void requestPage() {
		notifyLoadStart();
		Map<String, String> map = new HashMap<String, String>();
		// Asks for up to 100 items per page.
		map.put("pageSize", String.valueOf(100));
		map.put("pageNum", String.valueOf(pageNum));
		map.put("openid", UserInfo.getOpenId());
		map.put("contentId", String.valueOf(contentId));
		map.put("deviceId", AppUtils.getDeviceId(context));
		((BaseActivity) context).getApiService().getSpecialInfo(
				RequestParams.buildRequestParams(context, map),
				new Callback<SpecialSubjectEntity>() {
					@Override
					public void success(SpecialSubjectEntity entity, Response response) {
						// A reply that arrives after the activity began finishing is dropped
						// without notifying the listener.
						if (((BaseActivity) context).isFinishing())
							return;
						if (entity != null) {
							if (entity.succeed()) {
								// Stamps the id and time so that loadFromCache can match this copy
								// and check its age.
								entity.lastId = String.valueOf(contentId);
								entity.lastModified = System.currentTimeMillis();
								deliverPage(entity.title,entity.memo,entity.backPicUrl,entity.list, entity.list.size(),
										true);
								// Only the first page is kept in the cache.
								if (pageNum == 2) {
									clearCache();
									cacheSubject(entity);
								}
							} else {
								notifyLoadError();
							}
						} else {
							notifyLoadError();
						}
					}
					@Override
					public void failure(RetrofitError error) {
						if (((BaseActivity) context).isFinishing())
							return;
						notifyLoadError();
					}
				});
	}
}
