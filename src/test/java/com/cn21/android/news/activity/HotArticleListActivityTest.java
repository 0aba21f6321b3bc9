package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotArticleListActivityTest extends FeedScreens {

    @Test
    public void listsTheHotArticlesAndOpensOne() throws Exception {
        HotArticleListActivity a = Robolectric.buildActivity(HotArticleListActivity.class).setup().get();
        await(() -> a.adapter.getDataCount() == 3);
        Intent page = tap(a, "Rail line adds night trains");
        assertEquals("ArticleDetailUrlActivity", target(page));
        assertEquals("1002", page.getStringExtra("articleId"));
        assertEquals(5, page.getIntExtra("fromView", 0));
        Robolectric.buildActivity(ArticleDetailUrlActivity.class, page).setup();
        await(() -> a.adapter.getArticle(page.getIntExtra("position", -1)).hasRead);
        assertTrue(a.adapter.getArticle(page.getIntExtra("position", -1)).hasRead);
    }
}
