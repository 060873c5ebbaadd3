/*
 * Keeps AdUtils.isShowBaner in step with whether a banner is on screen, logs each banner event,
 * and restarts the banner timer after a close so that a new banner is requested later.
 */
package com.weldator.game;

import com.valrivia.advert.adlistener.bannerListener;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

/**
 * Allads横幅广告事件监听
 */
final class BannerAdListener implements bannerListener {
    @Override
    public void onNoAD(String s) {
        // Clearing the flag when no ad arrives lets BannerRetryHandler request another banner.
        AdUtils.isShowBaner = false;
        HallCommonLogger.debug(AdUtils.TAG, "showBannerAd onNoAD " + s);
        AdUtils.showDebugToast("骚年，没有获取banner广告源>_<");
    }

    @Override
    public void onADReceiv() {
        HallCommonLogger.debug(AdUtils.TAG, "showBannerAd onADReceiv");
    }

    @Override
    public void onADExposure() {
        AdUtils.isShowBaner = true;
        HallCommonLogger.debug(AdUtils.TAG, "showBannerAd onADExposure");
    }

    @Override
    public void onADClosed() {
        // A closed banner clears the flag before the timer restarts, so the next timer-driven
        // request is not treated as already showing.
        AdUtils.isShowBaner = false;
        HallCommonLogger.debug(AdUtils.TAG, "showBannerAd onADClosed");
        AdUtils.startShowBannerTimer();
    }

    @Override
    public void onADClicked() {
        HallCommonLogger.debug(AdUtils.TAG, "showBannerAd onADClicked");
    }

    @Override
    public void onAdSwitch() {
        HallCommonLogger.debug(AdUtils.TAG, "showBannerAd onAdSwitch");
    }

}
