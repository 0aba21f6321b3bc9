package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.NewsApiStandIn;
import standin.StandIns;

/** The screens of the "my" area, opened as MyFragment's entries and the message list open them. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    /** Forgets what earlier tests stored (the app's preferences outlive a test), then signs in as u0. */
    @Before
    public void signIn() throws Exception {
        signIn("u0");
    }

    public static void signIn(String openId) throws Exception {
        NewsApiStandIn.reset();
        UserInfo.clearAll();
        ThirdPartyLogin.resetUserInfoTimestamp();
        PrefUtils.remove2("key_msg_amount");
        PrefUtils.remove2("has_click_activity");
        UserInfo.setLoginedStyle(1);
        UserInfo.setOpenId(openId);
        UserInfo.setNickName("Old name");
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The row at a position, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pointsShowTheServerTotalAndOpenTheRulePage() throws Exception {
        MyCreditActivity credit = Robolectric.buildActivity(MyCreditActivity.class).setup().get();
        await(() -> UserInfo.getTotalCredit() == 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("120", ((TextView) credit.findViewById(R.id.my_credit_tv)).getText().toString());

        credit.findViewById(R.id.exchange_flow_rule).performClick();
        Intent rule = shadowOf(credit).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("http://portal.example/api/score/integral_rule.html", rule.getStringExtra("key_browser_url"));
    }

    @Test
    public void followsListTheFollowedUsersAndUnfollow() throws Exception {
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        await(() -> follows.followAdapter.getDataCount() == 1);
        RecyclerView list = follows.findViewById(R.id.my_follow_list_rv);
        assertEquals("Li Lei", ((TextView) row(list, 0).findViewById(R.id.friends_info_name_tv)).getText().toString());

        row(list, 0).findViewById(R.id.friends_info_follow_btn).performClick();
        await(() -> follows.followList.get(0).isConcern == 0);
        Map<String, String> unfollow = NewsApiStandIn.calls("/api/userCenter/updateConcern.do").get(0);
        assertEquals("u1", unfollow.get("targetOpenid"));
        assertEquals("0", unfollow.get("opType"));
    }

    @Test
    public void favouritesBatchDeleteRemovesOnlyTheChosenItems() throws Exception {
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        await(() -> store.adapter.getDataCount() == 2);
        RecyclerView list = store.findViewById(R.id.store_list);

        store.rightText.performClick();
        row(list, 0).performClick();
        assertEquals("删除(1)", store.rightText.getText().toString());
        store.rightText.performClick();
        confirm();

        await(() -> store.adapter.getDataCount() == 1);
        assertEquals("1003", store.adapter.getArticle(0).id);
        assertEquals("1001", NewsApiStandIn.calls("/api/v3/publish/cancelStoreArticle.do").get(0).get("articleIds"));
        assertEquals("编辑", store.rightText.getText().toString());
    }

    @Test
    public void myRecommendationsExplainARejectionAndDelete() throws Exception {
        MyRecommendActivity mine = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        await(() -> mine.adapter.getDataCount() == 2);
        RecyclerView list = mine.findViewById(R.id.my_recommend_rv);

        row(list, 1).findViewById(R.id.my_recommend_list_article_rl).performClick();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Same story as an earlier post", hint.getText().toString());

        row(list, 0).findViewById(R.id.my_recommend_article_del).performClick();
        confirm();
        await(() -> !NewsApiStandIn.calls("/api/v2/publish/deleteMyArticle.do").isEmpty());
        assertEquals("2001", NewsApiStandIn.calls("/api/v2/publish/deleteMyArticle.do").get(0).get("articleId"));
        assertEquals(1, mine.adapter.getDataCount());
        assertEquals("2002", mine.articleList.get(0).id);
    }

    @Test
    public void aFailedFirstPageOffersARetryAndARefreshAsksForPageOne() throws Exception {
        PrefUtils.remove2("key_my_RECOMMEND_LIST");
        String list = "/api/publish/getMyArticleList.do";
        NewsApiStandIn.Endpoint served = NewsApiStandIn.on(list, (p, r) -> null);
        MyRecommendActivity mine;
        CommonStateView state;
        try {
            mine = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
            state = mine.findViewById(R.id.my_recommend_state_view);
            await(() -> state.getPageState() == CommonStateView.PAGE_STATE_ERROR);
            assertFalse(mine.loading);
        } finally {
            NewsApiStandIn.on(list, served);
        }

        state.performClick();
        await(() -> mine.adapter.getDataCount() == 2);
        int asked = NewsApiStandIn.calls(list).size();
        Thread.sleep(5);
        mine.recommendManager.refresh();
        assertEquals(2, mine.adapter.getDataCount());
        await(() -> NewsApiStandIn.calls(list).size() == asked + 1);
        assertEquals("1", NewsApiStandIn.calls(list).get(asked).get("pageNo"));
    }

    @Test
    public void anAuthorWithNoRecommendationsSeesTheEmptyTip() throws Exception {
        signIn("u9");
        MyRecommendActivity mine = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        CommonStateView state = mine.findViewById(R.id.my_recommend_state_view);
        await(() -> state.getPageState() == CommonStateView.PAGE_STATE_TIP);
        assertFalse(mine.loading);
    }

    @Test
    public void theCommentScreenRepliesToTheComment() throws Exception {
        MessageEntity message = new MessageEntity();
        message.messageType = 2;
        message.objId = "1";
        message.objContent = "Finally a park near the river";
        message.nickName = "Han Mei";
        message.createTime = "1765805000000";
        Intent intent = new Intent().putExtra("messageEntity", message);
        MyMessageCommentActivity screen = Robolectric.buildActivity(MyMessageCommentActivity.class, intent).setup().get();
        assertEquals("Finally a park near the river", ((TextView) screen.findViewById(R.id.commentContent)).getText().toString());

        screen.commentInput.setText("Thank you");
        screen.findViewById(R.id.btn_send).performClick();
        await(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> reply = NewsApiStandIn.calls("/api/comment/reply.do").get(0);
        assertEquals("1", reply.get("reviewId"));
        assertEquals("Thank you", reply.get("content"));
    }
}
