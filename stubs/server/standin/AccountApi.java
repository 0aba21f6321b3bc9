package standin;

import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.UserRegisterEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The news API stand-in's endpoints for login, phone verification, settings, feedback and upgrade.
 * Store keys (account.json): "verifyCodes" ({openid, phone, code}: the codes sent, newest last),
 * "feedback" (the feedback taken), "apks" (path on portal.example -> size of the APK served there).
 * A login adds the platform user to "users" (with loginType and outerOpenId) the first time.
 */
final class AccountApi {

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register() {
        // The platform user (loginType, outerOpenId) is found or added to the users; the answer is
        // the stored user.
        NewsApiStandIn.on("/api/userCenter/register.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                String type = p.get("loginType");
                String outer = p.get("outerOpenId");
                if (type == null || outer == null || outer.isEmpty() || p.get("accessToken") == null || p.get("accessToken").isEmpty()) {
                    return MyApi.error(new UserRegisterEntity(), "login failed");
                }
                JsonObject user = null;
                for (JsonElement u : MyApi.array("users")) {
                    JsonObject o = u.getAsJsonObject();
                    if (type.equals(MyApi.str(o, "loginType")) && outer.equals(MyApi.str(o, "outerOpenId"))) {
                        user = o;
                    }
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("openid", "user-" + type + "-" + outer);
                    user.addProperty("loginType", type);
                    user.addProperty("outerOpenId", outer);
                    user.addProperty("totalCredit", 0);
                    user.addProperty("creditRank", 0);
                    user.addProperty("needCredit", 100);
                    MyApi.array("users").add(user);
                }
                user.addProperty("nickName", p.get("nickName"));
                user.addProperty("iconUrl", p.get("iconUrl"));
                return MyApi.ok(NewsApiStandIn.GSON.fromJson(user, UserRegisterEntity.class));
            }
        });
        // A 6-digit code for a known user and a valid number not bound to another user.
        NewsApiStandIn.on("/api/userCenter/sendVerifyCode.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                String phone = p.get("phone");
                if (MyApi.user(p.get("openid")) == null) {
                    return MyApi.error(new BaseEntity(), "no such user");
                }
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return MyApi.error(new BaseEntity(), "手机号码格式不正确");
                }
                for (JsonElement u : MyApi.array("users")) {
                    if (phone.equals(MyApi.str(u.getAsJsonObject(), "phone")) && !p.get("openid").equals(MyApi.str(u.getAsJsonObject(), "openid"))) {
                        return MyApi.error(new BaseEntity(), "该手机号已被绑定");
                    }
                }
                JsonObject sent = new JsonObject();
                sent.addProperty("openid", p.get("openid"));
                sent.addProperty("phone", phone);
                sent.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
                MyApi.array("verifyCodes").add(sent);
                return MyApi.ok(new BaseEntity());
            }
        });
        // The newest code sent to the user for this number binds the number; a code is used once.
        NewsApiStandIn.on("/api/userCenter/updatePhone.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                JsonArray codes = MyApi.array("verifyCodes");
                JsonObject newest = null;
                for (JsonElement c : codes) {
                    JsonObject o = c.getAsJsonObject();
                    if (o.get("openid").getAsString().equals(p.get("openid")) && o.get("phone").getAsString().equals(p.get("phone"))) {
                        newest = o;
                    }
                }
                JsonObject user = MyApi.user(p.get("openid"));
                if (user == null || newest == null || !newest.get("code").getAsString().equals(p.get("verifyCode"))) {
                    return MyApi.error(new BaseEntity(), "验证码错误");
                }
                codes.remove(newest);
                user.addProperty("phone", p.get("phone"));
                return MyApi.ok(new BaseEntity());
            }
        });
        // help.example: the body is the JSON string "success" once the feedback is kept.
        NewsApiStandIn.on("/feedback/addFeedback.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                if (p.get("FContent") == null || p.get("FContent").isEmpty()) {
                    return "\"fail\"";
                }
                JsonObject taken = new JsonObject();
                for (String key : new String[] {"userName", "linkNum", "FContent", "type", "productID", "PVersion"}) {
                    taken.addProperty(key, p.get(key));
                }
                MyApi.array("feedback").add(taken);
                return "\"success\"";
            }
        });
        // The APK files (portal.example): bytes of the listed size.
        for (String path : NewsApiStandIn.data.getAsJsonObject("apks").keySet()) {
            NewsApiStandIn.on(path, (p, r) -> {
                byte[] apk = new byte[NewsApiStandIn.data.getAsJsonObject("apks").get(path).getAsInt()];
                apk[0] = 'P';
                apk[1] = 'K';
                return apk;
            });
        }
    }
}
