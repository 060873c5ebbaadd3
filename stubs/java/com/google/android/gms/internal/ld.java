package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' ads utility holding the main-looper Handler.
 */
public final class ld {

    /** Handler on the main looper. */
    public static final Handler a = new Handler(Looper.getMainLooper());

    private ld() {
    }
}
