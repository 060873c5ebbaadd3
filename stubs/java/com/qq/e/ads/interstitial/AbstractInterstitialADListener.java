/*
 * Stand-in for the GDT ad SDK's AbstractInterstitialADListener: the callbacks of an
 * InterstitialAD. Load results must be handled; click, close and exposure may be left as they are.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceive();

    public void onADClicked() {
    }

    public void onADClosed() {
    }

    public void onADExposure() {
    }
}
