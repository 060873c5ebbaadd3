package com.google.android.gms.b;

/**
 * Stand-in for Google Play services' queued task listener, the entry {@link g} keeps and calls
 * once the task is complete.
 */
public interface f<TResult> {

    void a(b<TResult> task);
}
