package standin;

import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.CheckStatusEntity;
import com.cn21.android.news.model.InitTagsRes;
import com.cn21.android.news.model.ResUserTask;
import com.cn21.android.news.model.VersionInfoEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

/**
 * The news API stand-in's endpoints for the launch path and main tabs (interest tags, sign-in
 * score, update check). Store keys (start.json): "guests" ({deviceId, openid, groups}: the
 * interests a device chose at first launch), "scoreRules" (action code -> {credit, daily}),
 * "scoreLog" ({openid, code, day}: the actions scored), "startConfig" (hotThreshold, hasActivity,
 * latestVersion in VersionInfoEntity shape).
 */
final class StartApi {

    private StartApi() {
    }

    static void register() {
        // The device's chosen group ids ("3,1") are kept under a guest openid made for the device.
        NewsApiStandIn.on("/api/userCenter/initTags.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                String deviceId = p.get("deviceId");
                String answers = p.get("answers");
                if (deviceId == null || answers == null || answers.isEmpty()) {
                    return MyApi.error(new InitTagsRes(), "no interests chosen");
                }
                JsonObject guest = guest("deviceId", deviceId);
                if (guest == null) {
                    guest = new JsonObject();
                    guest.addProperty("deviceId", deviceId);
                    guest.addProperty("openid", "guest-" + (MyApi.array("guests").size() + 1));
                    MyApi.array("guests").add(guest);
                }
                JsonArray groups = new JsonArray();
                for (String id : answers.split(",")) {
                    groups.add(Integer.parseInt(id.trim()));
                }
                guest.add("groups", groups);
                InitTagsRes answer = MyApi.ok(new InitTagsRes());
                answer.openid = guest.get("openid").getAsString();
                return answer;
            }
        });
        // Each action scores its credit up to its daily count; the last one of the day answers
        // finishStatus 1 with validTime at the next midnight, when the action scores again.
        NewsApiStandIn.on("/api/score/submitScore.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                String openid = p.get("openid");
                String code = p.get("code");
                JsonElement rule = NewsApiStandIn.data.getAsJsonObject("scoreRules").get(code == null ? "" : code);
                if (openid == null || openid.isEmpty() || rule == null) {
                    return MyApi.error(new BaseEntity(), "unknown action");
                }
                // A like of an article (objectType 2) counts on it, cancel_info_praise takes it back.
                if ("2".equals(p.get("objectType")) && ("information_praise".equals(code) || "cancel_info_praise".equals(code))) {
                    ArticleApi.like(p.get("objectId"), "information_praise".equals(code) ? 1 : -1);
                }
                int credit = rule.getAsJsonObject().get("credit").getAsInt();
                int daily = rule.getAsJsonObject().get("daily").getAsInt();
                String today = LocalDate.now().toString();
                int done = 0;
                for (JsonElement e : MyApi.array("scoreLog")) {
                    JsonObject log = e.getAsJsonObject();
                    if (openid.equals(MyApi.str(log, "openid")) && code.equals(MyApi.str(log, "code"))
                            && today.equals(MyApi.str(log, "day"))) {
                        done++;
                    }
                }
                ResUserTask answer = MyApi.ok(new ResUserTask());
                if (done < daily) {
                    JsonObject log = new JsonObject();
                    log.addProperty("openid", openid);
                    log.addProperty("code", code);
                    log.addProperty("day", today);
                    log.addProperty("credit", credit);
                    MyApi.array("scoreLog").add(log);
                    answer.currentCredit = credit;
                    done++;
                }
                if (done >= daily) {
                    answer.finishStatus = 1;
                    answer.validTime = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                JsonObject user = MyApi.user(openid);
                if (user != null) {
                    if (answer.currentCredit != 0) {
                        int total = (user.has("totalCredit") ? user.get("totalCredit").getAsInt() : 0) + answer.currentCredit;
                        user.addProperty("totalCredit", total);
                        user.addProperty("needCredit", Math.max(0, (user.has("needCredit") ? user.get("needCredit").getAsInt() : 0) - answer.currentCredit));
                    }
                    answer.totalCredit = user.has("totalCredit") ? user.get("totalCredit").getAsInt() : 0;
                    answer.creditRank = user.has("creditRank") ? user.get("creditRank").getAsInt() : 0;
                    answer.needCredit = user.has("needCredit") ? user.get("needCredit").getAsInt() : 0;
                } else {
                    for (JsonElement e : MyApi.array("scoreLog")) {
                        if (openid.equals(MyApi.str(e.getAsJsonObject(), "openid"))) {
                            answer.totalCredit += e.getAsJsonObject().get("credit").getAsInt();
                        }
                    }
                }
                return answer;
            }
        });
        // reqTypes "message,newVersion,activity:2,groups": the unread messages, the latest version
        // (hasUpdate when newer than the caller's clientVersion), the activity flag, the user's
        // groups and last day's revenue.
        NewsApiStandIn.on("/api/userCenter/checkStatus.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                String openid = p.get("openid") == null ? "" : p.get("openid");
                JsonObject config = NewsApiStandIn.data.getAsJsonObject("startConfig");
                CheckStatusEntity answer = MyApi.ok(new CheckStatusEntity());
                for (JsonElement m : MyApi.array("messages")) {
                    JsonObject message = m.getAsJsonObject();
                    if (openid.equals(MyApi.str(message, "openId")) && message.get("status").getAsInt() == 0) {
                        answer.unreadCount++;
                    }
                }
                answer.newVersion = NewsApiStandIn.GSON.fromJson(config.get("latestVersion"), VersionInfoEntity.class);
                int clientVersion = p.get("clientVersion") == null ? 0 : Integer.parseInt(p.get("clientVersion"));
                answer.newVersion.hasUpdate = answer.newVersion.versionCode > clientVersion;
                answer.hasActivity = config.get("hasActivity").getAsInt();
                answer.hotThreshold = config.get("hotThreshold").getAsInt();
                JsonObject user = MyApi.user(openid);
                answer.lastRevenue = user != null && user.has("lastRevenue") ? user.get("lastRevenue").getAsInt() : 0;
                answer.lastRevenueDay = user != null && user.has("lastRevenueDay") ? user.get("lastRevenueDay").getAsString() : "";
                JsonObject guest = guest("openid", openid);
                answer.groups = new ArrayList<>();
                JsonArray groups = user != null && user.has("groups") ? user.getAsJsonArray("groups")
                        : guest != null ? guest.getAsJsonArray("groups") : new JsonArray();
                for (JsonElement g : groups) {
                    answer.groups.add(g.getAsInt());
                }
                return answer;
            }
        });
        // The push openId the device got from subscribing, for the server to address its pushes.
        NewsApiStandIn.on("/api/message/submitOpenid.do", (p, r) ->
                p.get("openId") == null || p.get("deviceId") == null
                        ? MyApi.error(new BaseEntity(), "no openId or deviceId") : MyApi.ok(new BaseEntity()));
    }

    private static JsonObject guest(String key, String value) {
        for (JsonElement g : MyApi.array("guests")) {
            if (value.equals(MyApi.str(g.getAsJsonObject(), key))) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }
}
