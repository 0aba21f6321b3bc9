package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.util.PrefUtils;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.NewsApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest extends FeedScreens {

    static final String JOIN = "/api/userCenter/updateSingleGroup.do";

    private static int subscribed(GroupChooseActivity c, int row) {
        return ((GroupListEntity.GroupEntity) c.groupAdapter.getItem(row)).isSubscribe;
    }

    @Test
    public void joinAndLeaveShowInTheGroupList() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupArticleActivity.class)
                .putExtra("group_id", 1).putExtra("group_name", "Local");
        GroupArticleActivity a = Robolectric.buildActivity(GroupArticleActivity.class, open).setup().get();
        await(() -> a.adapter.getDataCount() == 1);
        TextView button = a.findViewById(R.id.right_tv);
        assertEquals("Subscribe", button.getText().toString());
        button.performClick();
        await(() -> "Subscribed".equals(button.getText().toString()));
        assertEquals("Subscribed", button.getText().toString());

        GroupChooseActivity c = Robolectric.buildActivity(GroupChooseActivity.class).setup().get();
        await(() -> c.groupAdapter != null);
        assertEquals(1, subscribed(c, 0));
        assertEquals(0, subscribed(c, 2));
        ListView rows = c.findViewById(R.id.group_listView);
        rows.getChildAt(2).findViewById(R.id.check_rly).performClick();
        await(() -> subscribed(c, 2) == 1);
        rows.getChildAt(0).findViewById(R.id.check_rly).performClick();
        await(() -> subscribed(c, 0) == 0);
        List<Map<String, String>> calls = NewsApiStandIn.calls(JOIN);
        assertEquals("3", calls.get(1).get("groupId"));
        assertEquals("1", calls.get(1).get("opType"));
        assertEquals("1", calls.get(2).get("groupId"));
        assertEquals("0", calls.get(2).get("opType"));
        c.onBackPressed();
        assertEquals(201, shadowOf(c).getResultCode());

        GroupChooseActivity again = Robolectric.buildActivity(GroupChooseActivity.class).setup().get();
        await(() -> again.groupAdapter != null);
        assertEquals(0, subscribed(again, 0));
        assertEquals(1, subscribed(again, 2));
    }

    @Test
    public void aJoinMadeWhileTheGroupListIsOpenCountsOnce() throws Exception {
        GroupChooseActivity c = Robolectric.buildActivity(GroupChooseActivity.class).setup().get();
        await(() -> c.groupAdapter != null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupArticleActivity.class)
                .putExtra("group_id", 1).putExtra("group_name", "Local");
        GroupArticleActivity a = Robolectric.buildActivity(GroupArticleActivity.class, open).setup().get();
        await(() -> a.adapter.getDataCount() == 1);
        a.findViewById(R.id.right_tv).performClick();
        await(() -> subscribed(c, 0) == 1);
        assertEquals(1, PrefUtils.getInt("chooseSize", 0));
        assertTrue(PrefUtils.getBoolean("lastSub", false));
    }

    @Test
    public void theOnlyGroupLeftCannotBeLeft() throws Exception {
        GroupChooseActivity c = Robolectric.buildActivity(GroupChooseActivity.class).setup().get();
        await(() -> c.groupAdapter != null);
        ListView rows = c.findViewById(R.id.group_listView);
        rows.getChildAt(1).findViewById(R.id.check_rly).performClick();
        await(() -> subscribed(c, 1) == 1);
        c.finish();
        GroupChooseActivity again = Robolectric.buildActivity(GroupChooseActivity.class).setup().get();
        await(() -> again.groupAdapter != null);
        rows = again.findViewById(R.id.group_listView);
        rows.getChildAt(1).findViewById(R.id.check_rly).performClick();
        Thread.sleep(300);
        assertEquals(1, NewsApiStandIn.calls(JOIN).size());
        assertEquals(1, subscribed(again, 1));
    }

    @Test
    public void aGroupJustJoinedCannotBeLeftWhenItIsTheOnlyOne() throws Exception {
        GroupChooseActivity c = Robolectric.buildActivity(GroupChooseActivity.class).setup().get();
        await(() -> c.groupAdapter != null);
        ListView rows = c.findViewById(R.id.group_listView);
        rows.getChildAt(1).findViewById(R.id.check_rly).performClick();
        await(() -> subscribed(c, 1) == 1);
        rows.getChildAt(1).findViewById(R.id.check_rly).performClick();
        Thread.sleep(300);
        assertEquals(1, NewsApiStandIn.calls(JOIN).size());
        assertEquals(1, subscribed(c, 1));
    }

    @Test
    public void aSingleOfferedInterestIsShown() throws Exception {
        NewsApiStandIn.data.getAsJsonArray("groups").remove(2);
        NewsApiStandIn.data.getAsJsonArray("groups").remove(1);
        MyInterestActivity a = Robolectric.buildActivity(MyInterestActivity.class).setup().get();
        await(() -> find(a.getWindow().getDecorView(), "Local") != null);
        assertNotNull(find(a.getWindow().getDecorView(), "Local"));
    }

    @Test
    public void myInterestsReplaceTheJoinedGroups() throws Exception {
        MyInterestActivity a = Robolectric.buildActivity(MyInterestActivity.class).setup().get();
        await(() -> find(a.getWindow().getDecorView(), "Travel") != null);
        click(a, "Travel");
        click(a, "Sport");
        a.findViewById(R.id.right_tv).performClick();
        await(a::isFinishing);
        assertEquals("2,3", NewsApiStandIn.calls("/api/userCenter/updateGroups.do").get(0).get("groupIds"));

        MyInterestActivity again = Robolectric.buildActivity(MyInterestActivity.class).setup().get();
        await(() -> again.selectedGroupIds.size() == 2);
        assertEquals("[2, 3]", again.selectedGroupIds.toString());
    }
}
