package com.cn21.android.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.share.bean.QQShareBean;
import com.cn21.share.bean.QQZoneShareBean;
import com.cn21.share.bean.ShareBean;
import com.cn21.share.bean.WeiBoShareBean;
import com.cn21.share.bean.WeiXinShareBean;
import com.cn21.share.factory.Constants;
import com.cn21.share.factory.IResponseListener;
import com.cn21.share.factory.IShare;
import com.cn21.share.factory.ShareFactory;
import com.lhbg.qlyxqta.upsk.R;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.ArrayList;

/**
 * Shares a web page through the share kit (com.cn21.share) with the app's ids on each platform,
 * and turns the kit's result codes into a ShareCallback.
 */
public class ShareHelper {
    private static final String TAG = ShareHelper.class.getSimpleName();

    /**
     * Sent after a campaign page has been shared.
     */
    public static final String ACTION_SHARE = "com.cn21.breaking.news.share.broadcast";

    /**
     * The Weibo API of the share screen, which gets the Weibo client's answer back.
     */
    private static IWeiboShareAPI weiboShareAPI;

    /**
     * Registers the app with the Weibo client. When the share screen is created again after the
     * Weibo client took over, the answer it brought back is handed to the screen at once.
     */
    public static void registerWeibo(Activity activity, Bundle savedInstanceState) {
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, ThirdPartyLogin.WEIBO_APP_ID);
        weiboShareAPI.registerApp();
        if (savedInstanceState != null) {
            handleWeiboIntent(activity, activity.getIntent());
        }
    }

    /**
     * activity must be the IWeiboHandler.Response that registered with registerWeibo.
     */
    public static void handleWeiboIntent(Activity activity, Intent intent) {
        weiboShareAPI.handleWeiboResponse(intent, (IWeiboHandler.Response) activity);
    }

    public static void shareToWeibo(Activity activity, WeiBoShareBean bean, ShareCallback callback) {
        bean.setAppId(ThirdPartyLogin.WEIBO_APP_ID);
        bean.setAppKey(ThirdPartyLogin.WEIBO_APP_KEY);
        bean.setRedirect_url(ThirdPartyLogin.WEIBO_REDIRECT_URL);
        share(activity, ShareFactory.Platform.SINA, bean, false, callback);
    }

    /**
     * To the moments when toTimeline, else to a chat. When WeChat is not installed the user is
     * told so and the callback hears onCancel, as the login does.
     */
    public static void shareToWeixin(Activity activity, String title, String description, String url, Bitmap thumb,
            boolean toTimeline, ShareCallback callback) {
        WeiXinShareBean bean = new WeiXinShareBean();
        bean.setAppId(ThirdPartyLogin.WEIXIN_APP_ID);
        bean.setTitle(title);
        bean.setDescription(description);
        bean.setUrl(url);
        bean.setBitmap(thumb);
        share(activity, ShareFactory.Platform.WEIXIN, bean, toTimeline, callback);
    }

    public static void shareToQQ(Activity activity, String title, String description, String url, String imageUrl,
            ShareCallback callback) {
        QQShareBean bean = new QQShareBean();
        bean.setAppId(ThirdPartyLogin.QQ_APP_ID);
        bean.setTitle(title);
        bean.setDescription(description);
        bean.setUrl(url);
        bean.setImageUrl(imageUrl);
        share(activity, ShareFactory.Platform.QQ, bean, false, callback);
    }

    public static void shareToQZone(Activity activity, String title, String description, String url, String imageUrl,
            ShareCallback callback) {
        QQZoneShareBean bean = new QQZoneShareBean();
        bean.setAppId(ThirdPartyLogin.QQ_APP_ID);
        bean.setTitle(title);
        bean.setDescription(description);
        bean.setUrl(url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(imageUrl);
        }
        bean.setImageUrls(imageUrls);
        share(activity, ShareFactory.Platform.QQ, bean, true, callback);
    }

    public static void sendShareBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_SHARE));
    }

    private static void share(final Activity activity, ShareFactory.Platform platform, ShareBean bean, boolean flag,
            final ShareCallback callback) {
        IShare api;
        try {
            api = ShareFactory.createShareApi(platform);
        } catch (Exception e) {
            AppLog.error(TAG, "createShareApi: " + e);
            callback.onFailure();
            return;
        }
        api.shareWebPage(activity, bean, flag, new IResponseListener() {
            @Override
            public void onResult(int code, String msg) {
                switch (code) {
                    case Constants.SHARE_SUCCESS:
                        callback.onSuccess();
                        break;
                    case Constants.SHARE_CANCEL:
                        callback.onCancel();
                        break;
                    case Constants.SHARE_FAILED:
                        AppLog.error(TAG, "share: " + msg);
                        callback.onFailure();
                        break;
                    case Constants.APP_NOT_INSTALLED:
                        ToastUtil.showToast(activity, activity.getString(R.string.weixin_not_install));
                        callback.onCancel();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
