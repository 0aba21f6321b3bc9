/*
 * Shares a WeiBoShareEntity's title, link, text and a small thumbnail to Sina Weibo from a screen
 * that opens and closes without animation. start packs the entity into the intent; onCreate reads
 * it, prepares the thumbnail and registers with Weibo through ShareHelper. The share itself is
 * launched from onWindowFocusChanged the first time the window gains focus. Success, cancel,
 * failure, a Weibo response, a tap on the background or a resume after the request all end in
 * exitShare. The flags shareStarted, hasShareEntity and shareRequested carry that sequence between
 * the lifecycle callbacks.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.material.view.MaterialProgressWheel;
import com.cn21.android.news.model.WeiBoShareEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ShareCallback;
import com.cn21.android.news.util.ShareHelper;
import com.cn21.share.bean.WeiBoShareBean;
import com.cn21.ued.apm.util.UEDAgent;
import com.news.reader.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.File;

public class SinaWeiBoShareActivity extends BaseActivity implements IWeiboHandler.Response {
    private String tag = SinaWeiBoShareActivity.class.getSimpleName();
    private Bitmap shareBitmap;

    /**
     * Set on the first focused window so the share is launched only once, even though focus can be
     * gained again many times.
     */
    private boolean shareStarted = false;
    /**
     * True only when the intent carried an entity; without one no share is ever started.
     */
    private boolean hasShareEntity = false;
    /**
     * Set right after the request is handed to ShareHelper, so onResume can tell that the screen
     * has come back to the front after sharing.
     */
    private boolean shareRequested = false;
    private View rootView;
    WeiBoShareEntity shareEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sina_weibo_share_activity);
        setupViews();
        loadShareEntity();
        ShareHelper.registerWeibo(this, savedInstanceState);
        setupSwipeBack(this);
    }

    private void setupViews() {
        rootView = findViewById(R.id.sina_weibo_share_root);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiEventCollector.callOnClick(v);
                exitShare();
            }
        });
        initLoadingViews();
        initSystemBar();
    }

    /**
     * A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is needed there;
     * from an Activity the transition is switched off so the share screen appears without
     * animation.
     */
    public static void start(Context context, WeiBoShareEntity shareEntity) {
        Intent intent = new Intent(context, SinaWeiBoShareActivity.class);
        intent.putExtra("wei_bo_share_entity", shareEntity);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void initLoadingViews() {
        // loadingLayout, loadFailView, loadingWheel and placeholderView are inherited fields; the
        // loading layout is made see-through so the screen underneath stays visible.
        loadingLayout = findViewById(R.id.sina_weibo_share_loading_layout);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadFailView = (TextView) findViewById(R.id.loadFail);
        loadingWheel = (MaterialProgressWheel) findViewById(R.id.loading);
        placeholderView = new View(this);
    }

    private void loadShareEntity() {
        // A missing extra leaves shareEntity null, and the screen closes at once through
        // exitShare.
        shareEntity = (WeiBoShareEntity) getIntent().getSerializableExtra("wei_bo_share_entity");
        if (shareEntity != null) {
            hasShareEntity = true;
            Bitmap bitmap;
            if (!TextUtils.isEmpty(shareEntity.sharePicUrl)) {
                // Only an image already in the ImageLoader disk cache is used; nothing is
                // downloaded here, and a cache miss falls back to the launcher icon.
                File file = ImageLoader.getInstance().getDiskCache().get(shareEntity.sharePicUrl);
                if (file != null) {
                    Uri uri = Uri.fromFile(file);
                    try {
                        Bitmap originBitmap = AppUtils.decodeSampledBitmapFromUri(uri, this);
                        // Scaled to a fixed 100 by 100 whatever the aspect ratio; if decoding
                        // yields null, createScaledBitmap throws and the catch below supplies the
                        // launcher icon.
                        bitmap = Bitmap.createScaledBitmap(originBitmap, 100, 100, true);
                        // The full-size decode is released once the thumbnail exists, so only the
                        // small copy stays in memory.
                        if (!originBitmap.isRecycled()){
                            originBitmap.recycle();
                            System.gc();
                        }
                    } catch (Exception e) {
                        bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher_share);
                    }
                } else {
                    bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher_share);
                }

            } else {
                bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher_share);
            }
            if (bitmap == null) {
                shareBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher_share);
            } else {
                shareBitmap = bitmap;
            }
        } else {
            exitShare();
        }
    }

    /**
     * Builds the Weibo payload from the prepared thumbnail and the entity's title, URL and
     * content; ShareHelper reports the outcome through the ShareCallback.
     */
    private void shareToWeiBo() {
        WeiBoShareBean shareBean = new WeiBoShareBean();
        shareBean.setBitmap(shareBitmap);
        shareBean.setTitle(shareEntity.shareTitle);
        shareBean.setUrl(shareEntity.shareUrl);
        shareBean.setDescription(shareEntity.shareContent);
        ShareHelper.shareToWeibo(this, shareBean, new ShareCallback() {
            @Override
            public void onSuccess() {
                // An article share shows a toast and counts articleDetail_shareTotal; a share with
                // no article id that is not an activity share counts me_shareToFriends; an
                // activity share also sends ShareHelper's share broadcast. onResponse applies the
                // same rules.
                if (shareEntity != null && !TextUtils.isEmpty(shareEntity.articleId)) {
                    showToast(getResources().getString(R.string.share_success));
                    UEDAgent.trackCustomKVEvent(SinaWeiBoShareActivity.this, "articleDetail_shareTotal", null);
                } else if (shareEntity != null && TextUtils.isEmpty(shareEntity.articleId) && !shareEntity.isShareActivity) {
                    UEDAgent.trackCustomKVEvent(SinaWeiBoShareActivity.this, "me_shareToFriends", null);
                }
                if (shareEntity != null && shareEntity.isShareActivity) {
                    ShareHelper.sendShareBroadcast(SinaWeiBoShareActivity.this);
                }
                exitShare();
            }

            @Override
            public void onCancel() {
                exitShare();
            }

            @Override
            public void onFailure() {
                exitShare();
            }
        });
        // Set after the call returns, so the next resume closes this screen.
        shareRequested = true;
    }

    /**
     * All exit paths end here: the base class's clearResources, then finish, then no exit
     * animation, so the caller's screen reappears directly.
     */
    final void exitShare() {
        clearResources();
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result delivered as a new intent is passed to ShareHelper with this activity.
        ShareHelper.handleWeiboIntent(this, intent);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only errCode 0 runs the success reporting; any other code just closes the screen.
        switch (baseResponse.errCode) {
            case 0:
                if (shareEntity != null && !TextUtils.isEmpty(shareEntity.articleId)) {
                    showToast(getResources().getString(R.string.share_success));
                    UEDAgent.trackCustomKVEvent(SinaWeiBoShareActivity.this, "articleDetail_shareTotal", null);
                } else if (shareEntity != null && TextUtils.isEmpty(shareEntity.articleId) && !shareEntity.isShareActivity) {
                    UEDAgent.trackCustomKVEvent(SinaWeiBoShareActivity.this, "me_shareToFriends", null);
                }
                if (shareEntity != null && shareEntity.isShareActivity) {
                    ShareHelper.sendShareBroadcast(SinaWeiBoShareActivity.this);
                }
                break;
        }
        exitShare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume after the request means this screen is in front again, so it closes whatever
        // the share's outcome.
        if (shareRequested) {
            exitShare();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starting here rather than in onCreate waits until the window has focus; shareStarted
        // stops later focus gains from sharing again, and hasShareEntity keeps a missing entity
        // away from shareToWeiBo.
        if (hasFocus && !shareStarted && hasShareEntity) {
            shareStarted = true;
            shareToWeiBo();
        }
    }

}
