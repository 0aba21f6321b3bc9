package com.cn21.android.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.cn21.android.news.util.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lhbg.qlyxqta.upsk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import standin.NewsApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class AuthIdentifyTest extends PaymentScreens {

    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");

    @Before
    public void gallery() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(PICTURE, () -> new ByteArrayInputStream(png.toByteArray()));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks PICTURE in the gallery the screen opens on a click on viewId. */
    private static void pickFromGallery(Activity activity, int viewId) throws InterruptedException {
        activity.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICTURE));
        shadowOf(activity).clearNextStartedActivities();
        idle();
    }

    private static Map<String, String> lastCall(String path) {
        return NewsApiStandIn.calls(path).get(calls(path) - 1);
    }

    @Test
    public void authInitSendsToTheFirstMissingStep() throws Exception {
        Intent start = new Intent().putExtra("isMobileBound", false).putExtra("identityStatus", 1);
        Intent next = clickAndAwaitStart(open(AuthInitActivity.class, start), R.id.auth_init_submit_btn);
        assertEquals("AuthIdentifyBindMobileActivity", target(next));
        assertEquals(1, next.getIntExtra("identityStatus", -1));

        start = new Intent().putExtra("isMobileBound", true).putExtra("identityStatus", 0);
        next = clickAndAwaitStart(open(AuthInitActivity.class, start), R.id.auth_init_submit_btn);
        assertEquals("AuthIdentifyIdentityInfoActivity", target(next));
    }

    @Test
    public void bindMobileChecksThePhoneThenBindsWithTheCodeSent() throws Exception {
        AuthIdentifyBindMobileActivity activity = open(AuthIdentifyBindMobileActivity.class, new Intent());
        type(activity, R.id.phone_txt, "2380000000");
        type(activity, R.id.verify_editText, "1234");
        activity.findViewById(R.id.auth_identify_bind_mobile).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/api/userCenter/updatePhone.do"));

        type(activity, R.id.phone_txt, "13800000001");
        activity.findViewById(R.id.btn_send_verify_code).performClick();
        JsonArray codes = NewsApiStandIn.data.getAsJsonArray("verifyCodes");
        await(() -> codes.size() > 0);
        type(activity, R.id.verify_editText, codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString());
        Intent next = clickAndAwaitStart(activity, R.id.auth_identify_bind_mobile);
        assertEquals("AuthIdentifyIdentityInfoActivity", target(next));
        assertEquals("13800000001", UserInfo.getPhoneNum());
    }

    @Test
    public void identityInfoChecksTheNumberThenGoesToPhotoOrCash() throws Exception {
        AuthIdentifyIdentityInfoActivity activity = open(AuthIdentifyIdentityInfoActivity.class, new Intent());
        type(activity, R.id.real_name, "Han Mei");
        type(activity, R.id.id_card_num, "12345");
        activity.findViewById(R.id.auth_identify_submit_identity_info).performClick();
        assertEquals(activity.getString(R.string.id_card_num_false), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/api/userCenter/setIdentityInfoV2.do"));

        // Unknown to the registry: a photo is wanted.
        type(activity, R.id.id_card_num, "11010119920101002X");
        Intent next = clickAndAwaitStart(activity, R.id.auth_identify_submit_identity_info);
        assertEquals("AuthIdentifyIdCardActivity", target(next));
        assertEquals("Han Mei", next.getStringExtra("realName"));
        assertEquals("11010119920101002X", next.getStringExtra("idCardNum"));

        // Confirmed by the registry: back to the earnings, then on to withdrawal (latest first).
        type(activity, R.id.real_name, "Li Lei");
        type(activity, R.id.id_card_num, "110101199003071234");
        assertEquals("ToCashMainActivity", target(clickAndAwaitStart(activity, R.id.auth_identify_submit_identity_info)));
        assertEquals("MyProfitActivity", target(shadowOf(activity).getNextStartedActivity()));
        assertEquals(1, UserInfo.getIdCardStatus());
        assertEquals("Li Lei", UserInfo.getIdCardRealName());
    }

    @Test
    public void idCardPhotoIsUploadedAndSubmitted() throws Exception {
        Intent start = new Intent().putExtra("realName", "Han Mei").putExtra("idCardNum", "11010119920101002X");
        AuthIdentifyIdCardActivity activity = open(AuthIdentifyIdCardActivity.class, start);
        activity.findViewById(R.id.auth_identify_upload_id_card_photo).performClick();
        assertEquals("请选择一张身份证照片", ShadowToast.getTextOfLatestToast());

        pickFromGallery(activity, R.id.btn_choose_from_album);
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.auth_identify_id_card_display)).getDrawable());
        Intent next = clickAndAwaitStart(activity, R.id.auth_identify_upload_id_card_photo);
        assertEquals("AuthIdentityStep3Activity", target(next));

        JsonObject upload = NewsApiStandIn.data.getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertTrue(upload.get("data").getAsString().length() > 0);
        Map<String, String> sent = lastCall("/api/userCenter/setIdentityInfoV2.do");
        assertEquals(upload.get("url").getAsString(), sent.get("posImg"));
        assertEquals("Han Mei", sent.get("realname"));
        assertEquals(2, UserInfo.getIdCardStatus());

        AuthIdentityStep3Activity done = open(AuthIdentityStep3Activity.class, next);
        assertEquals("ToCashMainActivity", target(clickAndAwaitStart(done, R.id.auth_identity_submit_btn)));
        assertEquals("MyProfitActivity", target(shadowOf(done).getNextStartedActivity()));
    }

    @Test
    public void olderStepsUploadBothSidesOfTheCard() throws Exception {
        AuthIdentityStep1Activity step1 = open(AuthIdentityStep1Activity.class, new Intent());
        type(step1, R.id.auth_identity_real_name_et, "Han Mei");
        type(step1, R.id.auth_identity_num_et, "11010119920101002X");
        Intent next = clickAndAwaitStart(step1, R.id.auth_identity_submit_btn);
        assertEquals("AuthIdentityStep2Activity", target(next));

        AuthIdentityStep2Activity step2 = open(AuthIdentityStep2Activity.class, next);
        for (int side : new int[] {R.id.add_front_rly, R.id.add_back_rly}) {
            Intent picker = clickAndAwaitStart(step2, side);
            assertEquals("SelectPicFromActivity", target(picker));
            SelectPicFromActivity select = open(SelectPicFromActivity.class, picker);
            pickFromGallery(select, R.id.pic_box_lly);
            assertTrue(select.isFinishing());
        }
        assertEquals("AuthIdentityStep3Activity", target(clickAndAwaitStart(step2, R.id.auth_identity_submit_btn)));
        assertEquals(2, NewsApiStandIn.data.getAsJsonArray("uploads").size());
        Map<String, String> sent = lastCall("/api/userCenter/setIdentityInfo.do");
        assertEquals("http://portal.example/upload/1/", sent.get("posImg").replaceFirst("[^/]*$", ""));
        assertEquals("http://portal.example/upload/2/", sent.get("negImg").replaceFirst("[^/]*$", ""));
        assertEquals("11010119920101002X", sent.get("identityNum"));
    }

    @Test
    public void aGalleryPickThatCannotBeOpenedLeavesThePickerOpen() throws Exception {
        Uri gone = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png"));
        SelectPicFromActivity select = open(SelectPicFromActivity.class, new Intent().putExtra("photo_type", 0));
        select.findViewById(R.id.pic_box_lly).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gone));
        idle();
        assertFalse(select.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(sent -> "com.cn21.android.new.photo.broadcast".equals(sent.getAction())));
    }

    @Test
    public void resultPageShowsWhyTheReviewFailed() throws Exception {
        JsonObject identity = new JsonObject();
        identity.addProperty("status", 3);
        identity.addProperty("remark", "Photo unreadable");
        NewsApiStandIn.data.getAsJsonObject("identities").add("u1", identity);
        AuthIdentityResultActivity activity = open(AuthIdentityResultActivity.class, new Intent());
        TextView reason = activity.findViewById(R.id.not_pass_reason_iv);
        await(() -> "Photo unreadable".equals(reason.getText().toString()));
        assertEquals("Photo unreadable", reason.getText().toString());
    }
}
