package com.google.android.gms.b;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' queued completion listener: an {@link f} that runs its
 * {@link a} listener on its executor.
 */
public final class d<TResult> implements f<TResult> {
    private final Executor executor;
    private final a<TResult> listener;

    public d(Executor executor, a<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final b<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task);
            }
        });
    }
}
