/*
 * Loads a user's profile and article list page by page, using a cached first page in preferences
 * and then the server, and it sends follow or unfollow requests for that user. load delivers a
 * cached copy for the same target openid, and if that copy has aged out it also asks the server.
 * loadPage jumps straight to a chosen page. pageNo advances after each delivered page, so
 * listeners see the number of the next page, not the delivered one. The context must be a
 * UserInfoActivity, since the replies and requestPage cast to it.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.UserInfoEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.TimeUtils;
import com.cn21.android.news.util.UserInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserInfoLoader {
	private String TAG = UserInfoLoader.class.getSimpleName();
	Context context;
	/**
	 * Starts at 1; after a delivery it holds the page for the next request.
	 */
	int pageNo;
	/**
	 * myOpenId is read once at construction, whereas follow and unfollow read the current openid
	 * on each call.
	 */
	private String targetOpenId, myOpenId;
	private UserInfoListener listener;
	/**
	 * Error types passed to FollowCallback and UnfollowCallback: a transport failure gives 2, and
	 * a missing or unsuccessful reply gives 1.
	 */
	public static int ERROR_NETWORK = 2;
	public static int ERROR_SERVER = 1;
	public UserInfoLoader(Context context0, String targetOpenId0) {
		pageNo = 1;
		context = context0;
		targetOpenId = targetOpenId0;
		myOpenId = UserInfo.getOpenId();
	}
	/**
	 * Stamps the time and target so that loadFromCache can check this copy's age and match it.
	 * Only one copy is kept, so saving another user's page replaces it.
	 */
	private void saveCache(UserInfoEntity entity) {
		entity.lastModified = System.currentTimeMillis();
		entity.lastOpenId = targetOpenId;
		PrefUtils.setString("key_user_info",
				JsonUtils.toJson(entity));
	}
	/**
	 * Unlike SpecialSubjectLoader, each entity is passed on as it is rather than accumulated.
	 * pageNo advances even when no listener is set.
	 */
	final void deliverUserInfo(UserInfoEntity entity, boolean advancePage) {
		if (advancePage)
			pageNo++;
		if (listener != null) {
			listener.onLoadSuccess(entity, pageNo);
		}
	}
	// True when the cached copy has aged out and the network can refresh it.
	private boolean isCacheExpired(long second) {
		return TimeUtils.isExpiredWithin(second, 0L)
				&& NetworkUtils.isNetworkAvailable(context);
	}
	private void loadFromCache() {
		String json = PrefUtils.getString("key_user_info", "");
		if (!TextUtils.isEmpty(json)) {
			UserInfoEntity entity = JsonUtils.fromJson(json,
					UserInfoEntity.class);
			if (entity != null) {
				// A cached copy made for another user is ignored, and the server is asked instead.
				if (entity.lastOpenId.equals(targetOpenId)) {
					// A fresh copy counts as page 1 delivered and pageNo becomes 2. A stale copy
					// is shown with pageNo still 1, so the server request fetches page 1 again.
					if (!isCacheExpired(entity.lastModified)) {
						deliverUserInfo(entity, true);
					} else {
						deliverUserInfo(entity, false);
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
	final void notifyLoadError() {
		if (listener != null)
			listener.onLoadError(pageNo);
	}
	private void notifyLoadStart() {
		if (listener != null)
			listener.onLoadStart(pageNo);
	}
	public void load() {
		loadFromCache();
	}

	/**
	 * Bypasses the cache. For example, loadPage(3) asks for page 3, and on success pageNo becomes
	 * 4.
	 */
	public void loadPage(int page) {
		pageNo = page;
		requestPage();
	}
	/**
	 * Follows targetOpenId by sending opType 1, where unfollow sends 0. context must be a
	 * UserInfoActivity, since both replies cast it. callback may be null.
	 */
	public void follow(final FollowCallback callback) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("openid", UserInfo.getOpenId());
		paramMap.put("targetOpenid", targetOpenId);
		paramMap.put("opType", String.valueOf(1));
		paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
		((BaseActivity) context).getApiService().updateConcern(
				RequestParams.buildRequestParams(context, paramMap),
				new Callback<BaseEntity>() {

					@Override
					public void success(BaseEntity t, Response response) {
						if (((UserInfoActivity) context).isFinishing())
							return;
						// A null reply reports an empty message, and a refused reply passes on the
						// server's msg.
						if (t != null && t.succeed()) {
							if (callback != null)
								callback.onSuccess();
						} else {
							if (callback != null)
								if (t != null)
									callback.onError(ERROR_SERVER, t.msg);
								else
									callback.onError(ERROR_SERVER, "");
						}
					}

					@Override
					public void failure(RetrofitError error) {
						if (((UserInfoActivity) context).isFinishing())
							return;
						if (callback != null)
							callback.onError(ERROR_NETWORK, "");
					}
				});
	}
	/**
	 * Same as follow, except that it sends opType 0.
	 */
	public void unfollow(final UnfollowCallback callback) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("openid", UserInfo.getOpenId());
		paramMap.put("targetOpenid", targetOpenId);
		paramMap.put("opType", String.valueOf(0));
		paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
		((BaseActivity) context).getApiService().updateConcern(
				RequestParams.buildRequestParams(context, paramMap),
				new Callback<BaseEntity>() {

					@Override
					public void success(BaseEntity t, Response response) {
						if (((UserInfoActivity) context).isFinishing())
							return;
						if (t != null && t.succeed()) {
							if (callback != null)
								callback.onSuccess();
						} else {
							if (callback != null)
								if (t != null)
									callback.onError(ERROR_SERVER, t.msg);
								else
									callback.onError(ERROR_SERVER, "");
						}
					}

					@Override
					public void failure(RetrofitError error) {
						if (((UserInfoActivity) context).isFinishing())
							return;
						if (callback != null)
							callback.onError(ERROR_NETWORK, "");
					}
				});
	}
	public void setListener(UserInfoListener l) {
		listener = l;
	}
	/**
	 * Unlike the special subject request, the parameters are wrapped by encodeParams under a
	 * single encryptParams key instead of going through buildRequestParams.
	 */
	public void requestPage() {
		notifyLoadStart();
		Map<String, String> map = new HashMap<String, String>();
		// Asks for 20 items per page.
		map.put("pageSize", String.valueOf(20));
		map.put("pageNo", String.valueOf(pageNo));
		// String.valueOf turns a null openid into the text "null" rather than leaving the
		// parameter out.
		map.put("openid", String.valueOf(myOpenId));
		map.put("otherOpenid", String.valueOf(targetOpenId));
		map.put("thumbFlag", String.valueOf(1));
		map.put("deviceId", AppUtils.getDeviceId(context));
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("encryptParams", RequestParams.encodeParams(map));
		((UserInfoActivity) context).getApiService().getUserArticleList(pMap,
				new Callback<UserInfoEntity>() {
					@Override
					public void success(UserInfoEntity entity, Response response) {
						if (((UserInfoActivity) context).isFinishing())
							return;
						if (entity != null && entity.succeed()) {
							deliverUserInfo(entity, true);
							// Only a non-empty first page is kept in the cache.
							if (!ListUtils.isEmpty(entity.list) && pageNo == 2) {
								saveCache(entity);
							}
						} else {
							notifyLoadError();
						}
					}
					@Override
					public void failure(RetrofitError error) {
						if (((UserInfoActivity) context).isFinishing())
							return;
						notifyLoadError();
					}
				});
	}
}
