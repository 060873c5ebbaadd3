package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Play services' preconditions: a null check and a state check.
 */
public final class ab {

    private ab() {
    }

    /** Returns the reference; throws NullPointerException with the message when it is null. */
    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /** Throws IllegalStateException with the message when the expression is false. */
    public static void a(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
