/*
 * Gives callers the ad's video controller through a single getter.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.afq;

public interface k
{
    public abstract afq getVideoController();
}
