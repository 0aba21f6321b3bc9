// Stand-in for the telecom account service (account.example, open.account.example) that the
// account library and util.AccountService call. A sign-in service: it answers as the telecom
// user of this device who approved the login would. It keeps the calls it took (CALLS) and the
// answer logs uploaded to it (LOGS), so a test can see what arrived.
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TelecomAccountStandIn implements StandInServer.Host {

    /** Every call taken: its path and parameters. */
    public static final List<Map<String, String>> CALLS = new CopyOnWriteArrayList<>();

    /** The "logs" field of every uploadResponseLog.do post (URL-encoded JSON array). */
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();

    private TelecomAccountStandIn() {
    }

    public static void register() {
        TelecomAccountStandIn host = new TelecomAccountStandIn();
        StandInServer.register("account.example", host);
        StandInServer.register("open.account.example", host);
    }

    @Override
    public void handle(StandInServer.Request request) throws IOException {
        Map<String, String> call = new LinkedHashMap<>(request.params);
        call.put("path", request.path);
        CALLS.add(call);
        Map<String, String> p = request.params;
        JsonObject answer = new JsonObject();
        switch (request.path) {
            case "/api/account/queryUserInfo.do": {
                String who = p.containsKey("account") ? p.get("account") : p.get("deviceId");
                if (who == null || who.isEmpty()) {
                    answer.addProperty("result", "-1");
                    answer.addProperty("msg", "no account given");
                } else {
                    answer.addProperty("result", "0");
                    answer.addProperty("userId", userId(who));
                    answer.addProperty("userName", "ct" + userId(who));
                    answer.addProperty("mobileName", p.containsKey("account") ? who : "");
                }
                break;
            }
            case "/api/account/verifyQQ.do":
            case "/api/account/verifyWeibo.do":
            case "/api/account/verifyWeChat.do": {
                String token = p.get("accessToken");
                if (token == null || token.isEmpty()) {
                    answer.addProperty("result", "-1");
                    answer.addProperty("msg", "no token");
                    break;
                }
                answer.addProperty("result", "0");
                answer.addProperty("userId", userId(token));
                if (request.path.endsWith("verifyWeChat.do")) {
                    answer.addProperty("weChatToken", "wxtoken-" + token);
                    answer.addProperty("weChatOpenId", "wx" + userId(token));
                    answer.addProperty("mobile", "");
                }
                break;
            }
            case "/api/oauth2/eSurfingLogin.do":
                answer.addProperty("result", 0);
                answer.addProperty("accessToken", "ct-token-" + userId(p.get("clientId")));
                break;
            case "/api/clientSuit/uploadResponseLog.do":
                LOGS.add(p.get("logs"));
                answer.addProperty("result", 0);
                break;
            default:
                request.notFound();
                return;
        }
        request.json(answer.toString());
    }

    private static String userId(String seed) {
        return String.valueOf(100000000L + ((seed == null ? "" : seed).hashCode() & 0x7fffffff) % 900000000L);
    }
}
