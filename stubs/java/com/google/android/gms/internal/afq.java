package com.google.android.gms.internal;

/**
 * Stand-in for Google Play services' video controller type, returned by
 * com.google.android.gms.ads.mediation.k.getVideoController(); this repo calls no member on it.
 */
public interface afq {
}
