package com.cn21.android.news.activity;

import static com.cn21.android.news.activity.ArticleDetailTest.await;
import static com.cn21.android.news.activity.ArticleDetailTest.calls;
import static com.cn21.android.news.activity.ArticleDetailTest.open;
import static com.cn21.android.news.activity.ArticleDetailTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.android.news.model.CommentEntity;
import com.cn21.android.news.util.UserInfo;
import com.google.gson.JsonParser;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.NewsApiStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CommentAndReportTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void reset() throws Exception {
        NewsApiStandIn.reset();
    }

    /** The comment screen as the article's comment button opens it, with its first page loaded. */
    static CommentActivity comments(String articleId) throws Exception {
        ArticleDetailActivity article = open(ArticleDetailActivity.class, articleId);
        article.findViewById(R.id.commentBtn).performClick();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        await(() -> !activity.loading && activity.stateView.getPageState() != 1);
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 480, 1600);
        return activity;
    }

    static View row(CommentActivity activity, int position, int id) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void send(CommentActivity activity, String text) throws Exception {
        activity.commentInput.setText(text);
        activity.sendButton.performClick();
        await(() -> activity.canSubmit);
    }

    @Test
    public void listsTheCommentsOfTheArticle() throws Exception {
        CommentActivity activity = comments("1001");
        assertEquals(2, activity.commentAdapter.getDataCount());
        assertEquals("Finally a park near the river", text(row(activity, 0, R.id.comment_content_tv)));
        assertEquals("Han Mei: Finally a park near the river", text(row(activity, 1, R.id.parent_review_tv)));
        assertEquals(View.GONE, row(activity, 0, R.id.parent_review_tv).getVisibility());
    }

    @Test
    public void aCommentFromAMonthBeforeIsListedFirst() throws Exception {
        NewsApiStandIn.data.getAsJsonArray("comments").add(JsonParser.parseString(
                "{\"reviewId\": 3, \"articleId\": \"1001\", \"reviewContent\": \"When does it open?\", \"createTime\": 1762345000000,"
                        + " \"user\": {\"openid\": \"u1\", \"nickName\": \"Li Lei\"}}"));
        CommentActivity activity = comments("1001");
        assertEquals(3, activity.commentAdapter.getDataCount());
        assertEquals("When does it open?", text(row(activity, 0, R.id.comment_content_tv)));
        assertEquals("Finally a park near the river", text(row(activity, 1, R.id.comment_content_tv)));
    }

    @Test
    public void aPostedCommentIsListed() throws Exception {
        signIn("u0");
        CommentActivity activity = comments("1003");
        assertEquals(2, activity.stateView.getPageState());
        assertFalse(activity.sendButton.isEnabled());
        send(activity, "Great match");
        assertEquals("Great match", ((CommentEntity) activity.commentAdapter.getItem(0)).reviewContent);
        Map<String, String> call = NewsApiStandIn.calls("/api/comment/add.do").get(0);
        assertEquals("1003", call.get("articleId"));
        assertEquals("u0", call.get("openid"));

        CommentActivity again = comments("1003");
        assertEquals("Wang Fang", ((CommentEntity) again.commentAdapter.getItem(0)).user.nickName);
    }

    @Test
    public void aReplyStandsUnderItsComment() throws Exception {
        signIn("u0");
        CommentActivity activity = comments("1001");
        row(activity, 0, R.id.comment_content_tv).performClick();
        assertEquals("回复Han Mei", activity.commentInput.getHint().toString());
        send(activity, "By the gate");
        assertEquals("1", NewsApiStandIn.calls("/api/comment/reply.do").get(0).get("reviewId"));

        CommentActivity again = comments("1001");
        CommentEntity reply = (CommentEntity) again.commentAdapter.getItem(2);
        assertEquals("By the gate", reply.reviewContent);
        assertEquals("Finally a park near the river", reply.parent.reviewContent);
    }

    @Test
    public void aCommentWhoseUserIsGoneIsListedAndAnswered() throws Exception {
        signIn("u0");
        NewsApiStandIn.data.getAsJsonArray("comments").get(0).getAsJsonObject().remove("user");
        CommentActivity activity = comments("1001");
        assertEquals(2, activity.commentAdapter.getDataCount());
        assertEquals(View.GONE, row(activity, 1, R.id.parent_review_tv).getVisibility());
        row(activity, 0, R.id.comment_content_tv).performClick();
        send(activity, "By the gate");
        assertEquals("1", NewsApiStandIn.calls("/api/comment/reply.do").get(0).get("reviewId"));
    }

    @Test
    public void aVoteCountsAndASecondTapTakesItBack() throws Exception {
        signIn("u0");
        CommentActivity activity = comments("1001");
        TextView count = (TextView) row(activity, 0, R.id.top_count_tv);
        row(activity, 0, R.id.icon_good).performClick();
        await(() -> "4".equals(text(count)));
        assertEquals("4", text(count));
        assertTrue(NewsApiStandIn.data.get("comments").toString().contains("\"supportNum\":4"));

        row(activity, 0, R.id.icon_good).performClick();
        await(() -> "3".equals(text(count)));
        assertEquals("2", NewsApiStandIn.calls("/api/comment/vote.do").get(1).get("type"));
    }

    @Test
    public void sendingNeedsALoginAndText() throws Exception {
        UserInfo.setLoginedStyle(-1);
        CommentActivity activity = comments("1001");
        activity.commentInput.setText("Hello");
        activity.sendButton.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, login.getIntExtra("login_to", 0));

        signIn("u0");
        activity.commentInput.setText("   ");
        activity.sendButton.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/api/comment/add.do"));
    }

    /** The report screen as the article's menu opens it. */
    static ComplainActivity report(String articleId) throws Exception {
        ArticleDetailActivity article = open(ArticleDetailActivity.class, articleId);
        ArticleDetailTest.pageFinished(article.contentView);
        shadowOf(article).clickMenuItem(R.id.menu_article_detail_accusation);
        return Robolectric.buildActivity(ComplainActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
    }

    static void tapReason(ComplainActivity activity, int position) {
        ListView reasons = activity.findViewById(R.id.complain_reasons_list);
        reasons.getAdapter().getView(position, null, reasons).performClick();
    }

    @Test
    public void reportsAnArticle() throws Exception {
        signIn("u0");
        ComplainActivity activity = report("1001");
        tapReason(activity, 0);
        tapReason(activity, 2);
        activity.findViewById(R.id.right_tv).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ComplainCallbackActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("举报成功", next[0].getStringExtra("title"));
        assertTrue(activity.isFinishing());
        Map<String, String> call = NewsApiStandIn.calls("/api/userCenter/complain.do").get(0);
        assertEquals("1001", call.get("articleId"));
        assertEquals("Sexual or vulgar content,Illegal or harmful content", call.get("reportType"));

        ComplainCallbackActivity done = Robolectric.buildActivity(ComplainCallbackActivity.class, next[0]).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.layer_1).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.layer_2).getVisibility());
    }

    @Test
    public void aReportNeedsAReasonAndTheLastRowExplainsInfringement() throws Exception {
        ComplainActivity activity = report("1001");
        activity.findViewById(R.id.right_tv).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/api/userCenter/complain.do"));

        tapReason(activity, 4);
        assertEquals("侵权", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }
}
