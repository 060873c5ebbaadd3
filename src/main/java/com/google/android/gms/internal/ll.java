package com.google.android.gms.internal;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.Callable;

final class ll implements Callable {
    private Context a;
    private WebSettings b;

    ll(Context context, WebSettings webSettings) {
        this.a = context;
        this.b = webSettings;
    }

    @Override
    public final Object call() throws Exception {
        // The app cache is turned on only when the context has a cache directory to hold it.
        if (this.a.getCacheDir() != null) {
            this.b.setAppCachePath(this.a.getCacheDir().getAbsolutePath());
            this.b.setAppCacheMaxSize(0);
            this.b.setAppCacheEnabled(true);
        }
        this.b.setDatabasePath(this.a.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
        this.b.setDatabaseEnabled(true);
        this.b.setDomStorageEnabled(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        this.b.setDisplayZoomControls(false);
        this.b.setBuiltInZoomControls(true);
        this.b.setSupportZoom(true);
        this.b.setAllowContentAccess(false);
        return Boolean.valueOf(true);
    }
}
