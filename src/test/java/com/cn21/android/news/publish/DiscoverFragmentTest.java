package com.cn21.android.news.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.android.news.activity.ArticleDetailActivity;
import com.cn21.android.news.activity.DiscoverScreens;
import com.cn21.android.news.activity.HotArticleListActivity;
import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.activity.SearchActivity;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.activity.WebActivity;
import com.cn21.android.news.model.FocusPicEntity;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.view.CommonStateView;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest extends DiscoverScreens {

    static final String DISCOVERY = "/api/v3/publish/discovery.do";

    @Before
    public void forgetCache() {
        // PrefUtils keeps one preferences object for the whole run
        PrefUtils.remove2("KEY_DISCOVER_JSON_DATA");
        PrefUtils.remove2("KEY_DISCOVER_REFRESH_TIME");
    }

    /** Opens the main screen on its discover tab, with nothing started yet. */
    static DiscoverFragment openTab(MainActivity main) throws Exception {
        main.findViewById(R.id.bottom_btn_discover).performClick();
        await(() -> false == main.getSupportFragmentManager().getFragments().isEmpty());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own starts are not the tab's
        }
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoverFragment) {
                return (DiscoverFragment) fragment;
            }
        }
        throw new AssertionError("no discover tab");
    }

    static String started(MainActivity main) throws Exception {
        return awaitStart(main).getComponent().getClassName();
    }

    @Test
    public void showsUsersAndArticlesAndOpensTheirScreens() throws Exception {
        signIn("u0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverFragment discover = openTab(main);
        await(() -> discover.adapter.getCount() > 0);

        assertEquals("u0", lastCall(DISCOVERY).get("openid"));
        assertEquals(3, discover.adapter.getCount());
        RecyclerView users = (RecyclerView) discover.getView().findViewById(R.id.celebritiesView).findViewById(R.id.recyclerView);
        assertEquals(2, users.getAdapter().getItemCount());
        RecyclerView groups = (RecyclerView) discover.getView().findViewById(R.id.groupView).findViewById(R.id.recyclerView);
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        assertEquals("Local news", ((TextView) groups.getChildAt(0).findViewById(R.id.groupName)).getText().toString());
        tapRow(users, 0);
        assertEquals(UserInfoActivity.class.getName(), started(main));
        ((ViewGroup) discover.getView().findViewById(R.id.listView)).getChildAt(0).performClick();
        assertEquals(ArticleDetailActivity.class.getName(), started(main));
        discover.getView().findViewById(R.id.moreHotRecomment).performClick();
        assertEquals(HotArticleListActivity.class.getName(), started(main));
        main.findViewById(R.id.rightBtn).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
        // a focus picture of style 4 is a web page
        FocusPicEntity web = new FocusPicEntity();
        web.articleStyle = 4;
        web.linkUrl = "http://portal.example/page/fair.html";
        Bundle extras = new Bundle();
        extras.putSerializable("FocusPicEntity", web);
        discover.onFocusPicClick(() -> extras);
        Intent page = awaitStart(main);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(web.linkUrl, page.getStringExtra("key_browser_url"));
    }

    @Test
    public void offlineWithNothingCachedShowsTheErrorPage() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverFragment discover = openTab(main);

        assertEquals(CommonStateView.PAGE_STATE_ERROR, discover.stateView.getPageState());
        assertFalse(discover.loading);
    }

    @Test
    public void freshCacheIsShownWithoutAsking() throws Exception {
        PrefUtils.setString("KEY_DISCOVER_JSON_DATA", "{\"ret\":0,\"recomderList\":[],\"list\":[{\"id\":\"7\",\"title\":\"Cached\",\"articleType\":2}]}");
        PrefUtils.setLong("KEY_DISCOVER_REFRESH_TIME", System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverFragment discover = openTab(main);

        assertEquals(1, discover.adapter.getCount());
        assertEquals("Cached", discover.adapter.getEntity(0).title);
        assertFalse(discover.loading);
    }
}
