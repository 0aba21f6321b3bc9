package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ArticleContentView;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.NewsApiStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void reset() throws Exception {
        NewsApiStandIn.reset();
        DBAccessor.clearAllTables();
    }

    static void signIn(String openid) {
        UserInfo.setLoginedStyle(1);
        UserInfo.setOpenId(openid);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int calls(String path) {
        return NewsApiStandIn.calls(path).size();
    }

    /** The extras ArticleDetailActivity.start / ArticleDetailUrlActivity.startArticleDetail set from a feed item. */
    static <T extends BaseActivity2> T open(Class<T> screen, String articleId) throws InterruptedException {
        Intent intent = new Intent().putExtra("articleId", articleId).putExtra("fromView", 1).putExtra("position", 0)
                .putExtra("article_weight", 100).putExtra("article_url", "http://portal.example/page/" + articleId + ".html");
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup();
        T activity = controller.get();
        await(() -> activity.article != null);
        return activity;
    }

    /** What the WebView engine does once the content has loaded. */
    static void pageFinished(ArticleContentView view) {
        shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/HtmlTemplate/");
    }

    static String text(BaseActivity2 activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the scroll view does when the reader moves it to y. */
    static void scrolled(BaseActivity2 activity, int y) throws Exception {
        java.lang.reflect.Method m = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        m.setAccessible(true);
        m.invoke(activity.scrollView, 0, y, 0, 0);
    }

    static final String LOGIN = "com.cn21.android.news.activity.LoginActivity";

    @Test
    public void readsAnArticleFromTheFeed() throws Exception {
        signIn("u0");
        ArticleDetailActivity activity = open(ArticleDetailActivity.class, "1001");
        String html = shadowOf(activity.contentView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("City opens new riverside park"));
        assertTrue(html.contains("The riverside park opens on Saturday."));
        assertTrue(html.contains("src=\"img_bg_03.png\""));

        pageFinished(activity.contentView);
        assertEquals("Li Lei", text(activity, R.id.userName2));
        assertEquals("8", text(activity, R.id.like_num_tv));
        assertTrue(activity.findViewById(R.id.storeBtn).isSelected());
        assertEquals(View.VISIBLE, activity.relatedAuthorView.getVisibility());
        assertTrue(activity.showMenu);
    }

    @Test
    public void urlArticleOpensItsPageAndComesFromTheCacheTheSecondTime() throws Exception {
        ArticleDetailUrlActivity first = open(ArticleDetailUrlActivity.class, "1002");
        assertEquals("http://portal.example/page/1002.html", shadowOf(first.contentView).getLastLoadedUrl());
        assertFalse(first.cached);
        assertEquals(1, calls("/api/v4/publish/getArticleContent.do"));
        Thread.sleep(300);

        ArticleDetailUrlActivity second = open(ArticleDetailUrlActivity.class, "1002");
        assertTrue(second.cached);
        assertEquals("Rail line adds night trains", second.article.title);
        assertEquals(1, calls("/api/v4/publish/getArticleContent.do"));
    }

    @Test
    public void storeThenUnstoreChangesTheFavourites() throws Exception {
        signIn("u1");
        ArticleDetailActivity activity = open(ArticleDetailActivity.class, "1003");
        View store = activity.findViewById(R.id.storeBtn);
        store.performClick();
        await(store::isSelected);
        assertTrue(store.isSelected());
        assertTrue(NewsApiStandIn.data.get("stores").toString().contains("{\"openid\":\"u1\",\"articleId\":\"1003\"}"));

        store.performClick();
        await(() -> !store.isSelected());
        assertEquals(1, calls("/api/v3/publish/cancelStoreArticle.do"));
        assertFalse(NewsApiStandIn.data.get("stores").toString().contains("\"u1\""));
    }

    @Test
    public void storeAndFollowAskForALoginFirst() throws Exception {
        UserInfo.setLoginedStyle(-1);
        ArticleDetailActivity activity = open(ArticleDetailActivity.class, "1001");
        activity.findViewById(R.id.storeBtn).performClick();
        assertEquals(LOGIN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.userFollow).performClick();
        assertEquals(LOGIN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(200);
        assertEquals(0, calls("/api/v3/publish/storeArticle.do") + calls("/api/userCenter/updateConcern.do"));
    }

    @Test
    public void followsTheAuthorAndLikesTheArticle() throws Exception {
        signIn("u2");
        ArticleDetailActivity activity = open(ArticleDetailActivity.class, "1001");
        pageFinished(activity.contentView);
        activity.findViewById(R.id.userFollow).performClick();
        await(() -> activity.article.user.isConcern == 1);
        assertEquals("1", NewsApiStandIn.calls("/api/userCenter/updateConcern.do").get(0).get("opType"));
        assertTrue(NewsApiStandIn.data.get("follows").toString().contains("{\"openid\":\"u2\",\"targetOpenid\":\"u1\"}"));

        activity.findViewById(R.id.likeBtn).performClick();
        assertEquals("9", text(activity, R.id.like_num_tv));
        await(() -> calls("/api/score/submitScore.do") > 0);
        assertEquals("information_praise", NewsApiStandIn.calls("/api/score/submitScore.do").get(0).get("code"));
        // the article's info, asked near the end, keeps the like
        scrolled(activity, 100000);
        await(() -> calls("/api/v4/publish/getArticleBaseInfo.do") > 0 && activity.relatedArticleList.getChildCount() > 0);
        assertEquals("9", text(activity, R.id.like_num_tv));
    }

    @Test
    public void readingToTheEndScoresOnceAndLoadsTheRelatedArticles() throws Exception {
        signIn("u0");
        ArticleDetailActivity activity = open(ArticleDetailActivity.class, "1003");
        scrolled(activity, 100000);
        scrolled(activity, 100010);
        await(() -> activity.relatedArticleList.getChildCount() > 0 && calls("/api/score/submitScore.do") > 0);
        assertEquals(View.VISIBLE, activity.relatedArticleView.getVisibility());
        assertEquals(1, calls("/api/v4/publish/getArticleBaseInfo.do"));
        assertEquals(1, calls("/api/score/submitScore.do"));
        assertEquals("information_read", NewsApiStandIn.calls("/api/score/submitScore.do").get(0).get("code"));

        activity.relatedArticleList.getChildAt(0).performClick();
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("1001", related.getStringExtra("articleId"));
        activity.relatedArticleList.getChildAt(2).performClick();
        related = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailUrlActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("1002", related.getStringExtra("articleId"));
    }

    @Test
    public void menuOpensTheReport() throws Exception {
        ArticleDetailActivity activity = open(ArticleDetailActivity.class, "1001");
        pageFinished(activity.contentView);
        shadowOf(activity).clickMenuItem(R.id.menu_article_detail_accusation);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1001", report.getStringExtra("articleId"));
    }

    @Test
    public void unknownArticleShowsTheErrorState() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ArticleDetailUrlActivity.class)
                .putExtra("articleId", "9999");
        ArticleDetailUrlActivity activity = Robolectric.buildActivity(ArticleDetailUrlActivity.class, intent).setup().get();
        await(() -> activity.stateView.getPageState() == 3);
        assertEquals(3, activity.stateView.getPageState());
        assertNull(activity.article);
    }
}
