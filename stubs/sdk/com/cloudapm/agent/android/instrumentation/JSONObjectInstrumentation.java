// Stand-in for the CloudAPM agent's JSONObject instrumentation (not served by any registry):
// only the members this app calls; each hands straight on to JSONObject.
package com.cloudapm.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
