package com.google.android.gms.b;

/**
 * Stand-in for Google Play services' task completion listener: told the completed task.
 */
public interface a<TResult> {

    void a(b<TResult> task);
}
