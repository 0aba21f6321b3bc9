package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.util.ShareUtil;
import com.lhbg.qlyxqta.upsk.R;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void clear() {
        WXAPIFactory.installed = true;
        WXAPIFactory.lastRequest = null;
        Tencent.lastShare = null;
        WeiboShareSDK.lastRequest = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the channel at position in the share popup last shown. */
    private static void pick(int position) throws InterruptedException {
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_popup_window_item_gv);
        grid.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the share popup for an article from a plain screen. */
    private static Activity shareArticle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailEntity article = new ArticleDetailEntity();
        article.id = "1001";
        article.title = "City opens new riverside park";
        article.summary = "The park opens on Saturday";
        article.originalUrl = "http://portal.example/page/1001.html";
        ShareUtil.shareArticle(host, article);
        return host;
    }

    @Test
    public void sharesTheArticleToQQFromTheArticleScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("articleId", "1001");
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        await(() -> screen.article != null);
        screen.findViewById(R.id.shareBottomLayout).performClick();
        pick(3);
        assertEquals("City opens new riverside park", Tencent.lastShare.getString("title"));
        assertEquals("http://portal.example/page/1001.html", Tencent.lastShare.getString("targetUrl"));
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSharesThePageOnlyWhenInstalled() throws Exception {
        WXAPIFactory.installed = false;
        shareArticle();
        pick(1);
        assertNull(WXAPIFactory.lastRequest);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.installed = true;
        shareArticle();
        pick(0);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("City opens new riverside park", req.message.title);
        assertEquals("http://portal.example/page/1001.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void qqCancelIsSilentAndQZoneFailureIsShown() throws Exception {
        Tencent.nextShareCancel = true;
        shareArticle();
        pick(3);
        assertEquals("City opens new riverside park", Tencent.lastShare.getString("title"));
        assertEquals(0, ShadowToast.shownToastCount());

        Tencent.nextShareError = "network";
        shareArticle();
        pick(2);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("http://portal.example/page/1001.html", Tencent.lastShare.getString("targetUrl"));
        assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboGoesThroughItsShareScreenWhichClosesOnEveryOutcome() throws Exception {
        Activity host = shareArticle();
        pick(4);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SinaWeiBoShareActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SinaWeiBoShareActivity> weibo = Robolectric.buildActivity(SinaWeiBoShareActivity.class, started).setup();
        weibo.windowFocusChanged(true);
        assertEquals("City opens new riverside park", WeiboShareSDK.lastRequest.multiMessage.textObject.text);
        assertEquals("http://portal.example/page/1001.html", WeiboShareSDK.lastRequest.multiMessage.mediaObject.actionUrl);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.get().isFinishing());

        WeiboShareSDK.nextError = "auth failed";
        weibo = Robolectric.buildActivity(SinaWeiBoShareActivity.class, started).setup();
        weibo.windowFocusChanged(true);
        assertTrue(weibo.get().isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theAppGoesOutBySmsWithItsTitleAndLink() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtil.shareApp(host);
        pick(5);
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(host.getString(R.string.recommend_to_friends_title) + " "
                + host.getString(R.string.recommend_to_friends_url), sms.getStringExtra("sms_body"));
    }
}
