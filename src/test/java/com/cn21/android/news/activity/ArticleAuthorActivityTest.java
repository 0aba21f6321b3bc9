package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cn21.android.news.view.CommonStateView;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleAuthorActivityTest extends DiscoverScreens {

    static final String RECOMMENDERS = "/api/v3/publish/getArticleRecommenders.do";

    static ArticleAuthorActivity open(String articleId) {
        Intent intent = new Intent().putExtra("article_id", articleId);
        return Robolectric.buildActivity(ArticleAuthorActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheRecommendersAndOpensOnesPage() throws Exception {
        ArticleAuthorActivity activity = open("1001");
        await(() -> activity.authors != null);

        assertEquals("1001", lastCall(RECOMMENDERS).get("articleId"));
        assertEquals("1", lastCall(RECOMMENDERS).get("pageNo"));
        assertEquals(3, activity.authors.size());
        assertEquals("Li Lei", activity.authors.get(0).nickName);
        assertEquals("Han Mei", activity.authors.get(1).nickName);
        assertEquals("Wang Fang", activity.authors.get(2).nickName);
        // a short page is the last: the footer says there is no more
        assertEquals(2, activity.authorAdapter.footerState);
        tapRow((RecyclerView) activity.findViewById(R.id.article_author_list_rv), 1);
        Intent next = awaitStart(activity);
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u2", next.getStringExtra("key_user_open_id"));
    }

    @Test
    public void anUnknownArticleShowsTheErrorView() throws Exception {
        ArticleAuthorActivity activity = open("9999");
        CommonStateView state = (CommonStateView) activity.findViewById(R.id.article_author_state_view);
        await(() -> state.getPageState() == 3);
        assertEquals(3, state.getPageState());
        assertFalse(activity.loading);

        // a tap on the error view asks again, showing the loading view meanwhile
        state.performClick();
        assertEquals(1, state.getPageState());
        assertTrue(activity.loading);
        await(() -> state.getPageState() == 3);
        assertEquals(3, state.getPageState());
    }
}
