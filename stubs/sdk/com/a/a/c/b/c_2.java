// Stand-in for an obfuscated name of Glide 3's disk-cache strategy (the app was built against a
// shrunk copy of Glide): only the constant this app uses, mapped onto Glide 3.7.0.
package com.a.a.c.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum c_2 {
    ALL(DiskCacheStrategy.ALL);

    public final DiskCacheStrategy strategy;

    c_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
