// Stand-in for the CloudAPM agent's JSONArray instrumentation (not served by any registry):
// only the member this app calls.
package com.cloudapm.agent.android.instrumentation;

import org.json.JSONArray;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
