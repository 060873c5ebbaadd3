package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for Google Play services' ads log: writes to android.util.Log.
 */
public final class ju {
    private static final String TAG = "Ads";

    private ju() {
    }

    /** Debug message. */
    public static void b(String message) {
        Log.d(TAG, message);
    }

    /** Warning message. */
    public static void c(String message) {
        Log.w(TAG, message);
    }
}
