// Stand-in for an outside startup agent SDK (not served by any registry):
// only the member this app calls; it does nothing.
package com.thirdparty.sdk.core.agent;

import android.app.Activity;

public final class StartupAgent {
    private StartupAgent() {
    }

    public static void init(Activity activity) {
    }
}
