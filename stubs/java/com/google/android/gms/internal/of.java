package com.google.android.gms.internal;

import java.util.Map;

/**
 * Stand-in for Google Play services' ad web view, as the download tracking calls it.
 */
public interface of {

    /** True once the view is destroyed. */
    boolean u();

    /** Sends the named event with its values to the page in the view. */
    void a(String event, Map<String, ?> values);
}
