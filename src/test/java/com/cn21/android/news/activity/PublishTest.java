package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn21.android.news.publish.PublishUnloginFragment;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.NewsApiStandIn;
import standin.StandIns;

/** Publishing a link: from another app's share through title, group and agreement to the saved article. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private static final String PAGE = "http://portal.example/page/1001.html";

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void signIn() throws Exception {
        NewsApiStandIn.reset();
        // The app's preferences outlive each test's application: forget the last lookup and reward.
        UserInfo.clearAll();
        for (String key : new String[] {"key_publish_url_info", "key_publish_type_entity", "key_distribution_article_money"}) {
            PrefUtils.remove2(key);
        }
        // As LoginActivity saves a signed-in user: u2, who has published nothing and earned nothing yet.
        UserInfo.setLoginedStyle(1);
        UserInfo.setOpenId("u2");
        UserInfo.setNickName("Han Mei");
        UserInfo.setRevenue(0);
        UserInfo.setAuthorRecommendNum(0);
    }

    @Test
    public void publishesSharedLinkIntoChosenGroup() throws Exception {
        Activity publish = share("Riverside park " + PAGE);
        TextView title = publish.findViewById(R.id.publish_url_title_tv);
        await(() -> "City opens new riverside park".equals(title.getText().toString()));
        assertEquals(PAGE, NewsApiStandIn.calls("/api/publish/fetchByUrl.do").get(0).get("url"));

        // The title is edited on its own page, which answers with result 2.
        title.performClick();
        Intent edit = shadowOf(publish).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(PublishTitleEditActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.publish_title_title_tv)).setText("Riverside park opens on Saturday");
        editor.findViewById(R.id.publish_title_edit_header).findViewById(R.id.right_tv).performClick();
        returnResult(publish, edit, editor);
        assertEquals("Riverside park opens on Saturday", title.getText().toString());

        // The group is picked from the groups the server lists.
        publish.findViewById(R.id.publish_url_type_select_rl).performClick();
        Intent select = shadowOf(publish).getNextStartedActivity();
        Activity selector = Robolectric.buildActivity(PublishTypeSelectActivity.class, select).setup().get();
        RecyclerView groups = selector.findViewById(R.id.publish_type_select_rv);
        await(() -> groups.getAdapter().getItemCount() == 3);
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 2000);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        returnResult(publish, select, selector);
        assertEquals("Travel", ((TextView) publish.findViewById(R.id.publish_url_type_select_title_tv)).getText().toString());

        // A first publish shows the user agreement, which must be read and ticked.
        publish.findViewById(R.id.publish_url_user_protocol_tv).performClick();
        assertEquals("http://portal.example/api/score/user_protocol.html",
                shadowOf(publish).getNextStartedActivity().getStringExtra("key_browser_url"));
        publish.findViewById(R.id.publish_url_is_read_user_protocol_iv).performClick();
        publish.findViewById(R.id.publish_url_header).findViewById(R.id.right_tv).performClick();
        await(publish::isFinishing);

        Map<String, String> saved = NewsApiStandIn.calls("/api/v3/publish/saveArticle.do").get(0);
        assertEquals("u2", saved.get("openid"));
        assertEquals(PAGE, saved.get("originalUrl"));
        JsonArray mine = NewsApiStandIn.data.getAsJsonArray("published");
        JsonObject article = mine.get(mine.size() - 1).getAsJsonObject();
        assertEquals("Riverside park opens on Saturday", article.get("title").getAsString());
        assertEquals("Travel", article.get("groupName").getAsString());
        assertEquals("u2", article.getAsJsonObject("user").get("openid").getAsString());
        assertTrue(NewsApiStandIn.data.getAsJsonArray("articles").contains(article));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserInfo.getAuthorRecommendNum());
        // The first publish earns the distribution reward; both publish broadcasts go out.
        assertEquals("distribution_article_money", NewsApiStandIn.calls("/api/score/submitScore.do").get(0).get("code"));
        await(() -> UserInfo.getRevenue() == 2000);
        List<String> sent = new ArrayList<>();
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(broadcast.getAction());
        }
        assertEquals(Arrays.asList("com.cn21.breaking.publish.article.broadcast", "com.cn21.breaking.news.publish.success_.broadcast"), sent);
    }

    @Test
    public void signedOutAsksToLogInFirst() throws Exception {
        UserInfo.clearAll();
        Activity declined = share(PAGE);
        assertTrue(((PublishDetailActivity) declined).getSupportFragmentManager()
                .findFragmentById(R.id.publish_container) instanceof PublishUnloginFragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(declined.isFinishing());

        PublishDetailActivity publish = (PublishDetailActivity) share(PAGE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent login = shadowOf(publish).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(NewsApiStandIn.calls("/api/publish/fetchByUrl.do").isEmpty());
        signIn();
        shadowOf(publish).receiveResult(login, 200, new Intent().putExtra("login_state", 1));
        idle();
        assertFalse(publish.isFinishing());
        TextView title = publish.findViewById(R.id.publish_url_title_tv);
        await(() -> "City opens new riverside park".equals(title.getText().toString()));
    }

    @Test
    public void inAppPublishReadsTheLinkOnTheClipboard() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // the page of a URL article from the feed
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "http://portal.example/page/1002.html"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_btn_recommend).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        Activity publish = Robolectric.buildActivity(PublishDetailActivity.class, start).setup().get();
        TextView title = publish.findViewById(R.id.publish_url_title_tv);
        await(() -> "Rail line adds night trains".equals(title.getText().toString()));
        assertEquals("Rail line adds night trains", title.getText().toString());
    }

    @Test
    public void sharedTextWithoutReadableLinkIsNotPublished() throws Exception {
        Activity noLink = share("just some words");
        assertEquals(View.VISIBLE, noLink.findViewById(R.id.publish_url_no_url_layout).getVisibility());
        assertTrue(NewsApiStandIn.calls("/api/publish/fetchByUrl.do").isEmpty());

        Activity unread = share("http://portal.example/page/404.html");
        View failed = unread.findViewById(R.id.publish_url_url_fail_layout);
        await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals("http://portal.example/page/404.html",
                ((TextView) unread.findViewById(R.id.publish_url_url_fail_url_tv)).getText().toString());
        assertEquals("无法读取该链接", ((TextView) unread.findViewById(R.id.publish_url_url_fail_reason_tv)).getText().toString());
    }

    @Test
    public void submitNeedsGroupAgreementAndTitle() throws Exception {
        Activity publish = share(PAGE);
        TextView title = publish.findViewById(R.id.publish_url_title_tv);
        await(() -> "City opens new riverside park".equals(title.getText().toString()));
        View submit = publish.findViewById(R.id.publish_url_header).findViewById(R.id.right_tv);

        submit.performClick();
        Intent select = shadowOf(publish).getNextStartedActivity();
        assertEquals(PublishTypeSelectActivity.class.getName(), select.getComponent().getClassName());
        Intent picked = new Intent().putExtra("publish_select_data_need_data", true)
                .putExtra("publish_select_data", group());
        shadowOf(publish).receiveResult(select, 1, picked);

        submit.performClick();
        assertEquals(publish.getString(R.string.publish_url_user_protocol_hint), ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.publish_url_is_read_user_protocol_tv).performClick();
        title.setText("  ");
        submit.performClick();
        assertEquals(publish.getString(R.string.publish_url_url_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(NewsApiStandIn.calls("/api/v3/publish/saveArticle.do").isEmpty());
    }

    @Test
    public void groupsRefreshedAgainAreListedOnce() throws Exception {
        PublishTypeSelectActivity selector = Robolectric.buildActivity(PublishTypeSelectActivity.class).setup().get();
        RecyclerView groups = selector.findViewById(R.id.publish_type_select_rv);
        await(() -> groups.getAdapter().getItemCount() == 3);
        selector.presenter.refresh();
        assertEquals(3, groups.getAdapter().getItemCount());
    }

    @Test
    public void titleEditorAllowsOneTo150Characters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTitleEditActivity.class).putExtra("publish_title", "");
        Activity editor = Robolectric.buildActivity(PublishTitleEditActivity.class, intent).setup().get();
        TextView edit = editor.findViewById(R.id.publish_title_title_tv);
        View save = editor.findViewById(R.id.publish_title_edit_header).findViewById(R.id.right_tv);
        View shortHint = editor.findViewById(R.id.publish_title_short_title_hint);
        TextView remaining = editor.findViewById(R.id.publish_title_remaining_tv);
        assertFalse(save.isClickable());
        assertEquals(View.VISIBLE, shortHint.getVisibility());

        edit.setText("Park");
        assertTrue(save.isClickable());
        assertEquals(View.VISIBLE, shortHint.getVisibility());
        edit.setText("A riverside park");
        assertEquals(View.GONE, shortHint.getVisibility());
        assertEquals("134", remaining.getText().toString());
        edit.setText(new String(new char[151]).replace('\0', 'a'));
        assertFalse(save.isClickable());
        assertEquals("-1", remaining.getText().toString());
    }

    private static com.cn21.android.news.model.GroupEntity group() {
        com.cn21.android.news.model.GroupEntity group = new com.cn21.android.news.model.GroupEntity();
        group.groupId = "2";
        group.groupName = "Travel";
        return group;
    }

    private static Activity share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), PublishDetailActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(PublishDetailActivity.class, send).setup().get();
    }

    /** Hands the result the started page finished with back to the page that started it. */
    private static void returnResult(Activity caller, Intent started, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
