/*
 * Stand-in for the GDT ad SDK's AbstractBannerADListener: the callbacks of a BannerView. Load
 * results must be handled; exposure, click and close may be left as they are.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
