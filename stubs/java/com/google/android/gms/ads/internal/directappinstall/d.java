package com.google.android.gms.ads.internal.directappinstall;

import android.content.Context;

import com.google.android.gms.internal.ju;

/**
 * Stand-in for Google Play services' direct-app-install ad owner, which reports its events; here
 * the report goes to the log.
 */
public class d {

    /** Reports the event with one key and value. */
    public static void a(Context context, String event, String key, String value) {
        ju.b("Direct app install ad event: " + event + " " + key + "=" + value);
    }
}
