package com.google.android.gms.b;

import android.support.annotation.NonNull;

import java.util.Queue;

/**
 * Thread safe Queue for dispatching completion listeners
 *
 * @param <TResult> Result type of the associated Task.
 */
public final class g<TResult> {
    Queue<f<TResult>> b;

    private boolean c;
    final Object a = new Object();

    g() {}

    /**
     * Notify all queued listeners.
     */
    public final void a(@NonNull b<TResult> task) {
        synchronized (a) {
            // Nothing has been queued yet, or another call is already draining; that drain also
            // picks up listeners added meanwhile.
            if (b == null || c) {
                return;
            }
            c = true;
        }

        while (true) {
            f<TResult> queuedListener;
            synchronized (a) {
                queuedListener = b.poll();
                if (queuedListener == null) {
                    c = false;
                    return;
                }
            }
            // Runs outside the lock, so a listener can queue further listeners while it executes.
            queuedListener.a(task);
        }
    }
}
