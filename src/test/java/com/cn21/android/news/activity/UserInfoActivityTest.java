package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn21.android.news.manage.FollowManager;
import com.cn21.android.news.view.CommonStateView;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.NewsApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends DiscoverScreens {

    static final String CONCERN = "/api/userCenter/updateConcern.do";

    static UserInfoActivity open(String openId) throws Exception {
        Intent intent = new Intent().putExtra("key_user_open_id", openId);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        await(() -> activity.recommendList.size() > 0 || state(activity) == 3);
        return activity;
    }

    static View followButton(UserInfoActivity activity) {
        return activity.listView.findViewById(R.id.user_info_follow_btn);
    }

    static int state(UserInfoActivity activity) {
        return ((CommonStateView) activity.findViewById(R.id.user_info_state_view)).getPageState();
    }

    static boolean stored(String openid, String target) {
        return NewsApiStandIn.data.getAsJsonArray("follows").toString()
                .contains("{\"openid\":\"" + openid + "\",\"targetOpenid\":\"" + target + "\"}");
    }

    @Test
    public void showsTheUserAndTheArticlesTheyShared() throws Exception {
        UserInfoActivity activity = open("u1");

        assertEquals("u1", lastCall("/api/publish/getUserArticleList.do").get("otherOpenid"));
        assertEquals("Li Lei", ((TextView) activity.listView.findViewById(R.id.user_info_name_tv)).getText().toString());
        assertEquals(2, activity.recommendList.size());
        assertEquals("1001", activity.recommendList.get(0).id);
    }

    @Test
    public void followThenUnfollowIsSentKeptAndShown() throws Exception {
        signIn("u0");
        UserInfoActivity activity = open("u2");
        View button = followButton(activity);
        assertEquals(activity.followListener, shadowOf(button).getOnClickListener());

        button.performClick();
        await(() -> !activity.followPending);
        assertEquals("1", lastCall(CONCERN).get("opType"));
        assertEquals("u2", lastCall(CONCERN).get("targetOpenid"));
        assertTrue(stored("u0", "u2"));
        assertEquals(activity.unfollowListener, shadowOf(button).getOnClickListener());
        boolean[] followed = new boolean[1];
        await(() -> {
            FollowManager.getInstance().checkFollow("u0", "u2", isFollow -> followed[0] = isFollow);
            return followed[0];
        });
        assertTrue(followed[0]);

        button.performClick();
        await(() -> !activity.followPending);
        assertEquals("0", lastCall(CONCERN).get("opType"));
        assertFalse(stored("u0", "u2"));
        assertEquals(activity.followListener, shadowOf(button).getOnClickListener());
    }

    @Test
    public void followWhenSignedOutOpensLogin() throws Exception {
        UserInfoActivity activity = open("u2");
        followButton(activity).performClick();

        assertEquals(LoginActivity.class.getName(), awaitStart(activity).getComponent().getClassName());
        assertTrue(calls(CONCERN).isEmpty());
    }

    @Test
    public void unknownUserShowsTheErrorView() throws Exception {
        UserInfoActivity activity = open("nobody");
        assertEquals(3, state(activity));
    }
}
