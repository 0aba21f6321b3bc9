/*
 * Sends one join or exit request for a group and maps the reply onto GroupOpCallback. The
 * constructor fixes the group and the operation. submit builds the parameters, signs them through
 * RequestParams, and calls the API service of the context, which must be a BaseActivity. The
 * callback may be null, in which case the reply is dropped.
 */
package com.cn21.android.news.manage;

import android.content.Context;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.RequestParams;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupOperation {
	private Context context;
	private String groupId;
	private int opType;
	private String TAG =GroupOperation.class.getSimpleName();
	/**
	 * Values sent as the opType string: 0 exits the group and 1 joins it.
	 */
	public static int OP_EXIT = 0;
	public static int OP_JOIN = 1;
	public GroupOperation(Context context,String groupId,int opType){
		this.context = context;
		this.groupId = groupId;
		this.opType = opType;
	}
	public void submit(final GroupOpCallback callback){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("deviceId", AppUtils.getDeviceId(context));
		paramMap.put("groupId", groupId);
		paramMap.put("opType", String.valueOf(opType));
		paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
		((BaseActivity)context).getApiService().updateSingleGroup(RequestParams.buildRequestParams(
				context, paramMap), new Callback<BaseEntity>() {
			@Override
			public void success(BaseEntity t, Response response) {
				// A null body counts as failure, the same as a transport error. A body that does
				// not succeed goes to onRejected, together with the entity, so that its contents
				// can be read.
				if (t != null) {
					if (t.succeed()) {
						if(callback!=null) callback.onSuccess(t);
					}
					else {
						if(callback!=null) callback.onRejected(t);
					}
				}
				else{
					if(callback!=null) callback.onFailure();
				}
			}
			
			@Override
			public void failure(RetrofitError error) {
				if(callback!=null) callback.onFailure();
			}
		});
	}
}
