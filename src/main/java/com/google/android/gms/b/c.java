/*
 * Lets a producer finish an h task, either complete with a null result or failed with an
 * exception, and then notify its queued listeners.
 */
package com.google.android.gms.b;

import android.support.annotation.NonNull;

public final class c<TResult> {
    public final h<TResult> a = new h<TResult>();

    public final void a() {
        h<TResult> task = this.a;
        synchronized (task.a) {
            task.c();
            task.c = true;
            task.d = null;
        }
        task.b.a(task);
    }

    public final boolean a(@NonNull Exception exception) {
        return a.a(exception);
    }
}
