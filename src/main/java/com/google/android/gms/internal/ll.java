/*
 * Applies a fixed set of WebView settings when called: an app cache in the context's cache
 * directory, a named database path, DOM storage, pinch zoom with the on-screen controls hidden,
 * and content access turned off. It returns Boolean.TRUE.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.Callable;

final class ll implements Callable {
    private Context context;
    private WebSettings webSettings;

    ll(Context context, WebSettings webSettings) {
        this.context = context;
        this.webSettings = webSettings;
    }

    @Override
    public final Object call() throws Exception {
        // The app cache settings are skipped when the context has no cache directory. The
        // database, storage, zoom and content settings are applied in every case.
        if (this.context.getCacheDir() != null) {
            this.webSettings.setAppCachePath(this.context.getCacheDir().getAbsolutePath());
            this.webSettings.setAppCacheMaxSize(0);
            this.webSettings.setAppCacheEnabled(true);
        }
        this.webSettings.setDatabasePath(this.context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
        this.webSettings.setDatabaseEnabled(true);
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setDisplayZoomControls(false);
        this.webSettings.setBuiltInZoomControls(true);
        this.webSettings.setSupportZoom(true);
        this.webSettings.setAllowContentAccess(false);
        return Boolean.TRUE;
    }
}
