// Stand-in for the CloudAPM agent's HTTP instrumentation (not served by any registry):
// only the member this app calls; the connection is handed back unchanged.
package com.cloudapm.agent.android.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {
    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
