/*
 * Implements IShare on the Tencent SDK: it shares links to QQ friends or QZone, logs in, fetches
 * the user profile and logs out. Each public method first stores its listener in
 * mResponseListener, then checks the bean, copies its ids into Constants and creates mTencent for
 * that app id. SDK callbacks report back through whichever listener was stored last. Login saves
 * the token, expiry and openId in the QQ preferences file, and getUserInfo reads them back, so a
 * login must have completed first. Logout blanks those entries. Since all calls share one listener
 * field, overlapping calls on one instance report to the most recent caller.
 */
package com.cn21.share.factory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.share.bean.QQShareBean;
import com.cn21.share.bean.QQZoneShareBean;
import com.cn21.share.bean.ShareBean;
import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ShareToQQ implements IShare {
	
	/**
	 * Replaced by each public call and read at callback time, so every use is null-checked.
	 */
	IResponseListener mResponseListener;
	/**
	 * Set only by shareWebPage and login. initOpenidAndToken opens preferences through it, which
	 * is why login must set it before the SDK can call back.
	 */
	Activity mActivity;
	
	private UserInfo mInfo;
	
	/**
	 * Recreated on each call with the app id of the current bean.
	 */
	Tencent mTencent;

	/**
	 * 分享文本到 ”QQ 好友“
	 */
	@Override
	@Deprecated
	public void shareText(Context context, ShareBean bean, boolean toCircle, IResponseListener listener) {
		// QQ 好友 分享纯文本目前还不支持
	}
	
	/**
	 * 分享链接到 ”QQ 好友“ 或者 ”QQ 空间“
	 */
	@Override
	public void shareWebPage(Context context, ShareBean bean, boolean toQZone, IResponseListener listener) {
		// Stored before validation, so a call that throws has still replaced the previous
		// listener.
		mResponseListener = listener;
				
		// The SDK share calls need an Activity, so any other Context is rejected here.
		if (!(context instanceof Activity)) {
			throw new ClassCastException();
		}
		
		mActivity = (Activity) context;
		
		// The flag picks the bean type. QZone needs a QQZoneShareBean with a description and a
		// list of image URLs. Friends need a QQShareBean, where the description is optional and
		// there is a single image URL.
		if(toQZone){
			if(!(bean instanceof QQZoneShareBean)){
				throw new ClassCastException("需要QQZoneShareBean类");
			}
			
			QQZoneShareBean zoneBean = (QQZoneShareBean) bean;
			
			if (zoneBean == null || TextUtils.isEmpty(zoneBean.getAppId())
					|| TextUtils.isEmpty(zoneBean.getTitle())
					|| TextUtils.isEmpty(zoneBean.getDescription())
					|| TextUtils.isEmpty(zoneBean.getUrl())) {
				throw new ParamNullException("ShareBean 中的 appid 、title等不得为空");
			}
			
			// This writes a shared static, so it affects every other user of Constants.QQ_APP_ID.
			Constants.QQ_APP_ID = zoneBean.getAppId();
			
			mTencent = Tencent.createInstance(Constants.QQ_APP_ID, context);
			
			Bundle params = new Bundle();
			params.putString("title",zoneBean.getTitle());
			params.putString("targetUrl", zoneBean.getUrl());
			params.putString("summary", zoneBean.getDescription());
			params.putInt("req_type", 1);
			// 支持传多个imageUrl
			params.putStringArrayList("imageUrl", zoneBean.getImageUrls());

			// QZone sharing runs on a new thread, while the friend share below runs on the
			// caller's thread.
			doShareToQzone(params);
			
		}else{
			if(!(bean instanceof QQShareBean)){
				throw new ClassCastException("需要QQShareBean类");
			}
			
			QQShareBean qqBean = (QQShareBean) bean;
			
			if (qqBean == null || TextUtils.isEmpty(qqBean.getAppId())
					|| TextUtils.isEmpty(qqBean.getTitle())
					|| TextUtils.isEmpty(qqBean.getUrl())) {
				throw new ParamNullException("ShareBean 中的 appid 、title等不得为空");
			}
			
			Constants.QQ_APP_ID = qqBean.getAppId();
			
			mTencent = Tencent.createInstance(Constants.QQ_APP_ID, context);
			
			Bundle params = new Bundle();  
			
            params.putString("title", qqBean.getTitle());  
            
            params.putString("targetUrl", qqBean.getUrl());  
            
            params.putString("summary", qqBean.getDescription());  
  
            // The key is left out entirely, rather than sent as an empty string, when no image is
            // given.
            if (!TextUtils.isEmpty(qqBean.getImageUrl())) {  
                params.putString("imageUrl",  
                		qqBean.getImageUrl());  
            }  
  
            params.putInt("req_type",  
                            1);  
            params.putInt("cflag", 0x00);
            
			// Friend sharing reuses qZoneShareListener, so both targets report SHARE_SUCCESS,
			// SHARE_CANCEL or SHARE_FAILED.
			mTencent.shareToQQ(mActivity, params, qZoneShareListener);// qq分享
			
		}
		
	}
	
	/**
	 * 登录 QQ
	 */
	@Override
    public void login(Context context, ShareBean bean, IResponseListener listener) {
		mResponseListener = listener;
    	
    	if (!(context instanceof Activity)) {
			throw new ClassCastException("需要Activity类");
		}
		
    	mActivity = (Activity) context;
    	
    	// Both app id and app key are required, although only the app id goes to the SDK; the key
    	// is kept in Constants.
    	if (bean == null || TextUtils.isEmpty(bean.getAppId())
    			|| TextUtils.isEmpty(bean.getAppKey())) {
    		throw new ParamNullException("ShareBean 中的 appid 、 appkey 不得为空");
		}
    	
    	Constants.QQ_APP_ID = bean.getAppId();
    	Constants.QQ_APP_KEY = bean.getAppKey();
        
        // On success, loginListener saves the token before LOGIN_SUCCESS is reported.
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, mActivity);
        /**发起QQ登录，参数依次为 Activity、权限范围 SCOPE 和事件监听器 IUiListener
        */
        mTencent.login(mActivity, "all", loginListener);
    }
    
	/**
	 * 获取QQ登录用户信息
	 */
	@Override
	public void getUserInfo(Context context, ShareBean bean, IResponseListener listener) {
		// No Activity is needed here; the plain context is enough for preferences and the SDK
		// instance.
		mResponseListener = listener;
    	
		if (bean == null || TextUtils.isEmpty(bean.getAppId())
    			|| TextUtils.isEmpty(bean.getAppKey())) {
    		throw new ParamNullException("ShareBean 中的 appid 、 appkey等不得为空");
		}
		
    	Constants.QQ_APP_ID = bean.getAppId();
    	Constants.QQ_APP_KEY = bean.getAppKey();
        
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, context);
        
        SharedPreferences preferences = context.getSharedPreferences(Constants.QQ,  
	            Activity.MODE_PRIVATE);  
  
        // An empty default means a missing entry counts the same as a logged-out one.
        String access_token = preferences.getString("token", "");  
	
        String expires = preferences.getString("expires", "");  
		
        String openId = preferences.getString("openId", ""); 
        
        // All three values must be present. For example, after logout all three are "", so the
        // else branch reports GETUSER_FAILED without any network call.
        if(!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires)  
                && !TextUtils.isEmpty(openId)){ 
        	
        	 // Restoring the saved token and openId makes the session valid, which updateUserInfo
        	 // checks before querying.
        	 mTencent.setAccessToken(access_token, expires);  
             
             mTencent.setOpenId(openId);  
             
             updateUserInfo(context);
             
        }else{
        	
        	if (mResponseListener != null) {
				mResponseListener.onResult(Constants.GETUSER_FAILED, "需要先登录");
			}
        }
        
	}
	
	/**
	 * 注销登录
	 */
	@Override
	public void logout(Context context, ShareBean bean, IResponseListener listener){
		mResponseListener = listener;
		
		if (bean == null || TextUtils.isEmpty(bean.getAppId())
    			|| TextUtils.isEmpty(bean.getAppKey())) {
    		throw new ParamNullException("ShareBean 中的 appid 、 appkey等不得为空");
		}
		
    	Constants.QQ_APP_ID = bean.getAppId();
    	Constants.QQ_APP_KEY = bean.getAppKey();
		
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, context);
		
        // The SDK session is cleared first, then the local copies; the TOKENSP entries are left as
        // they are.
        mTencent.logout(context);
		
		SharedPreferences preferences = context.getSharedPreferences(Constants.QQ,  
	            Activity.MODE_PRIVATE);  
  
		//清空数据
		SharedPreferences.Editor edit = preferences.edit();  
	      
	     // Values are blanked rather than removed. getUserInfo treats empty and missing alike.
	     edit.putString("token", "");  
	  
	     edit.putString("expires", "");  
	  
	     edit.putString("openId", "");  
	  
	     // commit writes synchronously, so the entries are already blank when LOGOUT_SUCCESS is
	     // reported.
	     edit.commit();  
	  
	     if (mResponseListener != null) {
				mResponseListener.onResult(Constants.LOGOUT_SUCCESS, "");
		}
	}

	@Override
	public void getUserInfoViaToken(Context context, ShareBean bean,
			IResponseListener listener) {
		
	}
    
	/**
	 * 登录监听事件，登录成功后保存 openid 和 token
	 */
	IUiListener loginListener = new BaseUiListener(){
		
        // Saves the credentials; BaseUiListener.onComplete reports LOGIN_SUCCESS after this
        // returns.
        @Override  
        protected void doComplete(JSONObject values) {  
            initOpenidAndToken(values); 
        }  
    };
	
	/**
	 * Base login callback. A non-empty response runs the doComplete hook and then reports
	 * LOGIN_SUCCESS. Cancel maps to LOGIN_CANCEL and error to LOGIN_FAILED with the SDK's detail
	 * text.
	 */
	class BaseUiListener implements IUiListener{  
		  
        @Override  
        public void onComplete(Object response) {  
            if (null != response) {  
                JSONObject jsonResponse = (JSONObject) response;  
                // An empty JSON object returns here, without doComplete and without any result for
                // the listener.
                if (null != jsonResponse && jsonResponse.length() == 0) {  
                    return;  
                }  
                  
                doComplete((JSONObject)response);
                if (mResponseListener != null) {
					mResponseListener.onResult(Constants.LOGIN_SUCCESS, "");
				}
                
            }  
        }  
  
        /**
         * Hook for subclasses; it does nothing by default.
         */
        protected void doComplete(JSONObject values) {  
              
        }  
          
        @Override  
        public void onCancel() { 
            
            if (mResponseListener != null) {
				mResponseListener.onResult(Constants.LOGIN_CANCEL, "");
			}
            
        }  
  
		@Override
		public void onError(UiError e) {
			
			if (mResponseListener != null) {
				mResponseListener.onResult(Constants.LOGIN_FAILED, e.errorDetail);
			}
			
		}  
    }
	
	
	/**
	 * Reads access_token, expires_in and openid from the login response and writes them to both
	 * preferences files. If a key is missing, getString throws before anything is written, the
	 * exception is swallowed, and onComplete still reports LOGIN_SUCCESS.
	 */
	final void initOpenidAndToken(JSONObject jsonObject) {  
        try{  
            String token = jsonObject.getString("access_token");  
            String expires = jsonObject.getString("expires_in");  
            String openId = jsonObject.getString("openid");  
            
            //保存用户信息
            SharedPreferences preferences = mActivity.getSharedPreferences(Constants.QQ,  
    	            Activity.MODE_PRIVATE); 
    		SharedPreferences.Editor edit = preferences.edit();  
	      
    	    edit.putString("token", token);  
    	  
    	    edit.putString("expires", expires);  
    	  
    	    edit.putString("openId", openId);  
    	  
    	    edit.commit();
    	    
    	  //保存openid到TOKENSP
    	    SharedPreferences tokenpre = mActivity.getSharedPreferences(Constants.TOKENSP,Context.MODE_PRIVATE);
    		// The same openId and token are also kept under qq_ keys in the shared TOKENSP file.
    		SharedPreferences.Editor tokenedit = tokenpre.edit();
    		
    		tokenedit.putString("qq_openid", openId);
    		tokenedit.putString("qq_accesstoken", token);
    		tokenedit.commit();
    		
        }catch(Exception e) {}
    }
	
	/**
	 * 分享的回调
	 */
	IUiListener qZoneShareListener= new IUiListener() {  
	        @Override  
	        public void onComplete(Object response) {  
	        	
	        	if (mResponseListener != null) {
					mResponseListener.onResult(Constants.SHARE_SUCCESS, "");
				}
	        	
	        }  
	        @Override  
	        public void onError(UiError e) {  
	            
	            if (mResponseListener != null) {
					mResponseListener.onResult(Constants.SHARE_FAILED, e.errorDetail);
				}
	            
	        }  
	        @Override  
	        public void onCancel() {  
	            if (mResponseListener != null) {
					mResponseListener.onResult(Constants.SHARE_CANCEL, "");
				}
	        }  
	    };
	
	/**
	 * Each call starts its own thread. The SDK then invokes qZoneShareListener, which reads
	 * mResponseListener as it is at that moment.
	 */
	private void doShareToQzone(final Bundle params) {  
        // 在子线程中分享到QZone  
          
        new Thread(new Runnable() {  
  
            @Override  
            public void run() {  
                mTencent.shareToQzone(mActivity, params, qZoneShareListener);  
                  
            }  
        }).start();  
  
    }
	
	
	private void updateUserInfo(Context context) {
        // This depends on the token restored in getUserInfo. If the session is not valid, nothing
        // is queried and the listener receives no result.
        if (mTencent != null && mTencent.isSessionValid()) {
	            IUiListener listener = new IUiListener() {
	                // An error or a cancel reaches mResponseListener as GETUSER_FAILED.
	                @Override
	                public void onComplete(final Object response) {
	            		// The SDK delivers the profile as a JSONObject, and its string form is
	            		// passed on with GETUSER_SUCCESS.
	            		JSONObject json = (JSONObject) response;
	                    
	                    if (mResponseListener != null) {
		      				mResponseListener.onResult(Constants.GETUSER_SUCCESS, 
		      						json instanceof JSONObject ? 
		      								JSONObjectInstrumentation.toString(json):json.toString());
	      				}
	                }
	
	                @Override
	                public void onError(UiError e) {
	                    if (mResponseListener != null) {
	                        mResponseListener.onResult(Constants.GETUSER_FAILED, e.errorDetail);
	                    }
	                }
	
	                @Override
	                public void onCancel() {
	                    if (mResponseListener != null) {
	                        mResponseListener.onResult(Constants.GETUSER_FAILED, "");
	                    }
	                }
	            };
	            // UserInfo takes the token from mTencent, so setAccessToken and setOpenId must run
	            // before this line.
	            mInfo = new UserInfo(context, mTencent.getQQToken());
	            mInfo.getUserInfo(listener);
        }
	}

}
