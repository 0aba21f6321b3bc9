package com.cn21.android.news.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cn21.android.news.activity.SinaWeiBoShareActivity;
import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.model.WeiBoShareEntity;
import com.cn21.android.news.view.OnShareItemListener;
import com.cn21.android.news.view.SharePopupWindow;
import com.cn21.ued.apm.util.UEDAgent;
import com.lhbg.qlyxqta.upsk.R;

/**
 * Opens the share popup for an article or for the app itself and sends the page to the channel
 * picked. The popup's positions: 0 WeChat moments, 1 WeChat friends, 2 QZone, 3 QQ, 4 Weibo (the
 * Weibo share screen), 5 SMS.
 */
public class ShareUtil {

    /**
     * The app's download page, as the recommend_to_friends strings describe it.
     */
    public static void shareApp(Activity activity) {
        WeiBoShareEntity entity = new WeiBoShareEntity();
        entity.shareTitle = activity.getString(R.string.recommend_to_friends_title);
        entity.shareContent = activity.getString(R.string.recommend_to_friends_content);
        entity.shareUrl = activity.getString(R.string.recommend_to_friends_url);
        entity.sharePicUrl = activity.getString(R.string.recommend_to_friends_pic_url);
        showSharePopup(activity, entity);
    }

    /**
     * The article's original page (the link the article screen copies). An article without a
     * summary is described by its title.
     */
    public static void shareArticle(Activity activity, ArticleDetailEntity article) {
        WeiBoShareEntity entity = new WeiBoShareEntity();
        entity.articleId = article.id;
        entity.shareTitle = article.title;
        entity.shareContent = TextUtils.isEmpty(article.summary) ? article.title : article.summary;
        entity.shareUrl = article.originalUrl;
        entity.sharePicUrl = article.firstPicUrl;
        showSharePopup(activity, entity);
    }

    static void showSharePopup(final Activity activity, final WeiBoShareEntity entity) {
        SharePopupWindow popup = new SharePopupWindow(activity);
        popup.setListener(new OnShareItemListener() {
            @Override
            public void onShareItemClick(int position) {
                share(activity, entity, position);
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    static void share(Activity activity, WeiBoShareEntity entity, int position) {
        ShareCallback callback = new ResultCallback(activity, entity);
        switch (position) {
            case 0:
            case 1:
                ShareHelper.shareToWeixin(activity, entity.shareTitle, entity.shareContent, entity.shareUrl,
                        BitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.mipmap.ic_launcher_share),
                        position == 0, callback);
                break;
            case 2:
                ShareHelper.shareToQZone(activity, entity.shareTitle, entity.shareContent, entity.shareUrl,
                        entity.sharePicUrl, callback);
                break;
            case 3:
                ShareHelper.shareToQQ(activity, entity.shareTitle, entity.shareContent, entity.shareUrl,
                        entity.sharePicUrl, callback);
                break;
            case 4:
                SinaWeiBoShareActivity.start(activity, entity);
                break;
            case 5:
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", entity.shareTitle + " " + entity.shareUrl);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The same outcome rules as the Weibo share screen: an article share is confirmed and counted
     * as articleDetail_shareTotal, a share of the app counts as me_shareToFriends.
     */
    static class ResultCallback implements ShareCallback {
        final Activity activity;
        final WeiBoShareEntity entity;

        ResultCallback(Activity activity, WeiBoShareEntity entity) {
            this.activity = activity;
            this.entity = entity;
        }

        @Override
        public void onSuccess() {
            if (!TextUtils.isEmpty(entity.articleId)) {
                ToastUtil.showToast(activity, activity.getString(R.string.share_success));
                UEDAgent.trackCustomKVEvent(activity, "articleDetail_shareTotal", null);
            } else {
                UEDAgent.trackCustomKVEvent(activity, "me_shareToFriends", null);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFailure() {
            ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
        }
    }
}
