// Stand-in for an outside cache-folder helper (not served by any registry):
// only the member this app calls; it answers with the app's own cache folder.
package com.net.cache;

import android.content.Context;

import java.io.File;

public final class CacheDirs {
    private CacheDirs() {
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
