package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NewsApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SpecialSubjectActivityTest extends FeedScreens {

    @Test
    public void aLinkOpensTheSpecialWithItsArticles() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cn21news://special?specialId=1"));
        assertEquals(SpecialSubjectActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SpecialSubjectActivity a = Robolectric.buildActivity(SpecialSubjectActivity.class, link).setup().get();
        await(() -> a.articles.size() == 2);
        assertEquals("1", NewsApiStandIn.calls("/api/v2/publish/specialInfo.do").get(0).get("contentId"));
        assertNotNull(find(a.getWindow().getDecorView(), "Parks and trains for the season"));

        Intent page = tap(a, "City opens new riverside park");
        assertEquals("ArticleDetailActivity", target(page));
        assertEquals("1001", page.getStringExtra("articleId"));
        assertEquals("PastSpecialActivity", target(tap(a, "View past specials")));
        // Opened from a link, back goes to the main screen.
        a.onBackPressed();
        assertEquals("MainActivity", target(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void aLinkWithoutAnIdStillOpens() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cn21news://special"));
        SpecialSubjectActivity a = Robolectric.buildActivity(SpecialSubjectActivity.class, link).setup().get();
        assertFalse(a.isFinishing());
    }

    @Test
    public void pastSpecialsOpenTheChosenOne() throws Exception {
        PastSpecialActivity a = Robolectric.buildActivity(PastSpecialActivity.class).setup().get();
        await(() -> find(a.getWindow().getDecorView(), "Cup week") != null);
        Intent page = tap(a, "Cup week");
        assertEquals("SpecialSubjectActivity", target(page));
        assertEquals(2, page.getIntExtra("specialId", 0));
        assertTrue(page.getBooleanExtra("is_past_subject", false));
        assertEquals("10", NewsApiStandIn.calls("/api/v2/publish/specialList.do").get(0).get("pageSize"));
    }
}
