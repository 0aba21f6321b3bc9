// Stand-in for an obfuscated name of Glide 3's entry point (the app was built against a shrunk
// copy of Glide): only the calls this app chains, each handed on to Glide 3.7.0.
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.a.a.c.b.c_2;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class e_2 {
    private e_2() {
    }

    /** Glide.with(activity). */
    public static Manager a(Activity activity) {
        return new Manager(Glide.with(activity));
    }

    /** Glide.with(context). */
    public static Manager c(Context context) {
        return new Manager(Glide.with(context));
    }

    public static final class Manager {
        private final RequestManager manager;

        Manager(RequestManager manager) {
            this.manager = manager;
        }

        /** load(url). */
        public Builder a(String url) {
            return new Builder(manager.load(url));
        }
    }

    public static final class Builder {
        private DrawableRequestBuilder<String> request;

        Builder(DrawableRequestBuilder<String> request) {
            this.request = request;
        }

        /** skipMemoryCache(skip). */
        public Builder a(boolean skip) {
            request = request.skipMemoryCache(skip);
            return this;
        }

        /** diskCacheStrategy(strategy). */
        public Builder a(c_2 strategy) {
            request = request.diskCacheStrategy(strategy.strategy);
            return this;
        }

        /** placeholder(resId). */
        public Builder b(int resId) {
            request = request.placeholder(resId);
            return this;
        }

        /** error(resId). */
        public Builder c(int resId) {
            request = request.error(resId);
            return this;
        }

        /** dontAnimate(). */
        public Builder b() {
            request = request.dontAnimate();
            return this;
        }

        /** into(view). */
        public void a(ImageView view) {
            request.into(view);
        }
    }
}
