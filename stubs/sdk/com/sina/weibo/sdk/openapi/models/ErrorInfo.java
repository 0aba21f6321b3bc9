// Stand-in for the Weibo SDK's ErrorInfo (not served by any registry): only the member this app calls.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class ErrorInfo {
    public String error;
    public String error_code;

    /** Reads error and error_code from a JSON error body; anything else leaves them empty. */
    public static ErrorInfo parse(String json) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject obj = new JSONObject(json);
            info.error = obj.optString("error");
            info.error_code = obj.optString("error_code");
        } catch (Exception e) {
            // not JSON
        }
        return info;
    }
}
