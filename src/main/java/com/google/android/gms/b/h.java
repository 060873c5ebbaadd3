/*
 * Tracks when an asynchronous task finishes, with its result or exception and the listeners
 * waiting on it. One lock object guards the completed flag, the result and the exception, and a g
 * queue holds the listeners. Adding a listener always puts it in the queue, and drains the queue
 * at once if the task is already complete. Failing the task sets the exception under the lock,
 * then drains the queue outside it.
 */
package com.google.android.gms.b;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.ab;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Internal implementation of a {@link b}
 *
 * @param <TResult> The type of the result of the operation.
 */
public final class h<TResult> extends b<TResult> {

    public final Object a = new Object();

    public boolean c;

    TResult d;

    public Exception e;

    public final g<TResult> b = new g<TResult>();

    h() {
    }

    @NonNull
    @Override
    public final b<TResult> a(@NonNull Executor executor, @NonNull a<TResult> listener) {
        g<TResult> listeners = this.b;

        d<TResult> queuedListener = new d<TResult>(executor, listener);

        synchronized (listeners.a) {
            if (listeners.b == null) {
                listeners.b = new ArrayDeque<f<TResult>>();
            }
            listeners.b.add(queuedListener);
        }

        // The lock is released before draining, so listeners run without holding it. A listener
        // added before completion waits in the queue until a completion call drains it.
        synchronized (a) {
            if (!c) {
                return this;
            }
        }

        listeners.a(this);
        return this;
    }

    @Override
    public final boolean a() {
        synchronized (a) {
            // Success means complete with no exception, so a task that is still running also
            // returns false.
            if (c && e == null) return true;
            return false;
        }
    }

    public final boolean a(@NonNull Exception exception) {
        ab.a(exception, "Exception must not be null");

        synchronized(a) {
            // Already complete?
            if (c) {
                // A second completion attempt returns false, keeps the first exception and does
                // not dispatch listeners again.
                return false;
            }
            // Mark complete
            c = true;
            this.e = exception;
        }

        // Dispatch to all listeners.
        b.a(this);
        return true;
    }

    @Nullable
    @Override
    public final Exception b() {
        synchronized (a) {
            return e;
        }
    }

    /**
     * This only checks a precondition: ab.a fails when the task is already complete, and no state
     * changes.
     */
    public final void c() {
        ab.a(!c, "Task is already complete");
    }
}
