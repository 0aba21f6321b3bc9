package com.cn21.android.news.publish;

import static com.cn21.android.news.activity.FeedScreens.await;
import static com.cn21.android.news.activity.FeedScreens.calls;
import static com.cn21.android.news.activity.FeedScreens.tap;
import static com.cn21.android.news.activity.FeedScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cn21.android.news.activity.FeedScreens;
import com.cn21.android.news.activity.ArticleDetailUrlActivity;
import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.manage.ReadStatusManager;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.MarkRead;
import com.google.gson.JsonObject;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.NewsApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends FeedScreens {

    static final String FEED = "/api/v3/publish/indexArticleList.do";

    private MainActivity activity;

    /** Opens the app's main screen and waits for its first tab, the feed, to list articles. */
    private MainFragment openFeed() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment feed = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                feed = (MainFragment) f;
            }
        }
        MainFragment shown = feed;
        await(() -> shown.listAdapter.getDataCount() > 0 && !shown.refreshLayout.isRefreshing());
        return feed;
    }

    private static ArticleItem item(MainFragment feed, String id) {
        for (int i = 0; i < feed.listAdapter.getDataCount(); i++) {
            if (id.equals(feed.listAdapter.getArticleItem(i).id)) {
                return feed.listAdapter.getArticleItem(i);
            }
        }
        return null;
    }

    @Test
    public void showsTheFeedAndOpensWhatIsTapped() throws Exception {
        openFeed();
        Intent page = tap(activity, "Rail line adds night trains");
        assertEquals("ArticleDetailUrlActivity", target(page));
        assertEquals("1002", page.getStringExtra("articleId"));
        assertEquals(1, page.getIntExtra("fromView", 0));
        page = tap(activity, "Travel");
        assertEquals("GroupArticleActivity", target(page));
        assertEquals(2, page.getIntExtra("group_id", 0));
        page = tap(activity, "Spring in the city");
        assertEquals("SpecialSubjectActivity", target(page));
        assertEquals(1, page.getIntExtra("specialId", 0));

        activity.findViewById(R.id.rightBtn).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("GroupChooseActivity", target(choose));
        shadowOf(activity).receiveResult(choose, 201, null);
        await(() -> calls(FEED) == 2);
        assertEquals(2, calls(FEED));
    }

    @Test
    public void anOpenedArticleShowsReadAtOnce() throws Exception {
        MainFragment feed = openFeed();
        Intent page = tap(activity, "Rail line adds night trains");
        Robolectric.buildActivity(ArticleDetailUrlActivity.class, page).setup();
        await(() -> item(feed, "1002").hasRead);
        assertTrue(item(feed, "1002").hasRead);
        assertFalse(item(feed, "1001").hasRead);
        assertEquals(1, calls(FEED));
    }

    @Test
    public void readMarksApplyToTheReloadedList() throws Exception {
        MainFragment feed = openFeed();
        assertFalse(item(feed, "1003").hasRead);
        ReadStatusManager.getInstance().markRead("1003");
        await(() -> DBAccessor.queryAll(MarkRead.class).size() == 1);
        feed.refresh();
        await(() -> calls(FEED) == 2 && !feed.refreshLayout.isRefreshing());
        assertTrue(item(feed, "1003").hasRead);
        assertFalse(item(feed, "1001").hasRead);
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        for (int i = 0; i < 21; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "9" + i);
            a.addProperty("title", "Older story " + i);
            a.addProperty("publishTime", 1765000000000L - i * 60000L);
            NewsApiStandIn.data.getAsJsonArray("articles").add(a);
        }
        MainFragment feed = openFeed();
        assertEquals(0, feed.listAdapter.footerState);
        long last = feed.listAdapter.getLastItem().publishTime;

        feed.recyclerView.scrollBy(0, 100000);
        await(() -> calls(FEED) == 2 && !feed.isLoading());
        assertEquals(String.valueOf(last), NewsApiStandIn.calls(FEED).get(1).get("ltPublishTime"));
        assertNotNull(item(feed, "920"));
        assertEquals(2, feed.listAdapter.footerState);

        feed.recyclerView.scrollBy(0, 100000);
        assertFalse(feed.isLoading());
        assertEquals(2, calls(FEED));
    }
}
