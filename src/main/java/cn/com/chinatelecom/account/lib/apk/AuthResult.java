package cn.com.chinatelecom.account.lib.apk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a direct (e-surfing) login: result 0 with the access token on success.
 */
public class AuthResult {
    public int result = -1;
    public String accessToken;

    /**
     * The result in the form handed back to the page's caller: the given code and message, and
     * the access token.
     */
    public JSONObject toJSONObject(int code, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("result", code);
            obj.put("msg", msg);
            obj.putOpt("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
