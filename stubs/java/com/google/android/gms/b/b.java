package com.google.android.gms.b;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' abstract task (the type {@link h} implements): queues a
 * completion listener and tells whether the task succeeded and with what exception it failed.
 */
public abstract class b<TResult> {

    /** Queues a completion listener to run on the executor once the task is complete. */
    public abstract b<TResult> a(Executor executor, a<TResult> listener);

    /** True when the task completed without an exception. */
    public abstract boolean a();

    /** The exception the task failed with, or null. */
    public abstract Exception b();
}
