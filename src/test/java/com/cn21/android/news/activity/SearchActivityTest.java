package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.model.SearchEntity;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends DiscoverScreens {

    static final String SEARCH = "/api/publish/search.do";

    @Before
    public void clearHistory() {
        DBAccessor.deleteAll(SearchEntity.class);
    }

    static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Types the text and taps the toolbar's search text. */
    static void search(SearchActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.search_input)).setText(text);
        activity.findViewById(R.id.right_tv).performClick();
    }

    @Test
    public void searchShowsMatchingArticlesAndOpensOne() throws Exception {
        SearchActivity activity = open();
        search(activity, "PARK");
        await(() -> activity.articleAdapter.getDataCount() > 0);

        assertEquals("PARK", lastCall(SEARCH).get("keyword"));
        assertEquals(1, activity.articleAdapter.getDataCount());
        assertEquals("1001", activity.articleAdapter.getArticle(0).id);
        tapRow((RecyclerView) activity.findViewById(R.id.search_result_rv), 0);
        Intent next = awaitStart(activity);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("articleId"));
    }

    @Test
    public void keywordsStayInHistoryOnceUntilDeleted() throws Exception {
        SearchActivity first = open();
        search(first, "train");
        search(first, "cup");
        search(first, "train");
        await(() -> calls(SEARCH).size() == 3);

        SearchActivity again = open();
        assertEquals(2, again.history.size());
        assertEquals("cup", again.history.get(0).searchContent);
        RecyclerView historyList = (RecyclerView) again.findViewById(R.id.search_history_rv);
        tapRow(historyList, 1);
        await(() -> again.articleAdapter.getDataCount() > 0);
        assertEquals("train", lastCall(SEARCH).get("keyword"));
        assertEquals("1002", again.articleAdapter.getArticle(0).id);

        historyList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delItem).performClick();
        await(() -> DBAccessor.queryAll(SearchEntity.class).size() == 1);
        assertEquals("train", again.history.get(0).searchContent);
        assertEquals("train", DBAccessor.queryAll(SearchEntity.class).get(0).searchContent);
    }

    @Test
    public void aDoubleTapOnDeleteRemovesOneKeyword() throws Exception {
        SearchActivity first = open();
        search(first, "train");
        search(first, "cup");
        await(() -> calls(SEARCH).size() == 2);

        SearchActivity again = open();
        RecyclerView historyList = (RecyclerView) again.findViewById(R.id.search_history_rv);
        View delete = historyList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delItem);
        delete.performClick();
        delete.performClick();
        await(() -> DBAccessor.queryAll(SearchEntity.class).size() == 1);
        assertEquals(1, again.history.size());
        assertEquals("train", again.history.get(0).searchContent);
    }

    @Test
    public void blankKeywordIsRefusedAndNoMatchShowsTip() throws Exception {
        SearchActivity activity = open();
        search(activity, "   ");
        assertEquals(activity.getString(R.string.discover_search_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(calls(SEARCH).isEmpty());
        assertTrue(activity.history.isEmpty());

        search(activity, "volcano");
        await(() -> activity.stateView.getPageState() == 2);
        assertEquals(2, activity.stateView.getPageState());
        assertEquals(0, activity.articleAdapter.getDataCount());
    }
}
