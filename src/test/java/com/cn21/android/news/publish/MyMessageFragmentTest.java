package com.cn21.android.news.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn21.android.news.activity.ArticleDetailActivity;
import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.activity.MyScreensTest;
import com.cn21.android.news.activity.MyMessageCommentActivity;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.util.PrefUtils;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.NewsApiStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MyMessageFragmentTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void signIn() throws Exception {
        MyScreensTest.signIn("u0");
    }

    /** Opens the messages tab as the user does and waits for the list the server gives. */
    static MyMessageFragment openMessages(MainActivity main, int expected) throws InterruptedException {
        main.findViewById(R.id.bottom_btn_msg).performClick();
        ViewPager pager = main.findViewById(R.id.pager);
        MyMessageFragment fragment = (MyMessageFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        MyScreensTest.await(() -> !NewsApiStandIn.calls("/api/userCenter/getMessageList.do").isEmpty()
                && fragment.adapter2.getDataCount() == expected);
        return fragment;
    }

    @Test
    public void messagesTabListsTheMessagesAndMarksThemRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View redPoint = main.findViewById(R.id.red_point_iv);
        // The start's status check finds the two unread messages.
        MyScreensTest.await(() -> redPoint.getVisibility() == View.VISIBLE);
        assertEquals(2, PrefUtils.getInt("key_msg_amount", 0));

        openMessages(main, 3);
        assertEquals(0, PrefUtils.getInt("key_msg_amount", -1));
        assertEquals(View.GONE, redPoint.getVisibility());
        MyScreensTest.await(() -> !NewsApiStandIn.calls("/api/userCenter/updateMsg.do").isEmpty());
        Map<String, String> markRead = NewsApiStandIn.calls("/api/userCenter/updateMsg.do").get(0);
        assertEquals("u0", markRead.get("openid"));
        assertEquals("1", markRead.get("isAll"));

        // Read on the server too: the next start finds nothing unread.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyScreensTest.await(() -> NewsApiStandIn.calls("/api/userCenter/checkStatus.do").size() == 2);
        assertEquals(0, PrefUtils.getInt("key_msg_amount", -1));
        assertEquals(View.GONE, again.findViewById(R.id.red_point_iv).getVisibility());
    }

    @Test
    public void withNothingUnreadNoMarkReadIsSent() throws Exception {
        MyScreensTest.signIn("u2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyScreensTest.await(() -> !NewsApiStandIn.calls("/api/userCenter/checkStatus.do").isEmpty());
        openMessages(main, 0);
        assertTrue(NewsApiStandIn.calls("/api/userCenter/updateMsg.do").isEmpty());
    }

    @Test
    public void aMessageOpensItsUserCommentOrArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openMessages(main, 3).recyclerView;

        MyScreensTest.row(list, 0).performClick();
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u1", user.getStringExtra("key_user_open_id"));

        View commentRow = MyScreensTest.row(list, 1);
        commentRow.performClick();
        Intent comment = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMessageCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("1", ((MessageEntity) comment.getSerializableExtra("messageEntity")).objId);

        commentRow.findViewById(R.id.recommentContent).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("articleId"));
    }
}
