/*
 * Interstitial ad listener that logs each event; only a failed load does more, raising a debug
 * toast through AdUtils.
 */
package com.weldator.game;

import com.valrivia.advert.adlistener.intersListenter;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

/**
 * Allads插屏广告事件监听
 */
final class InterstitialAdListener2 implements intersListenter {
    @Override
    public void onADReceive() {
        HallCommonLogger.debug(AdUtils.TAG, "showInterstitialAd onADReceive");
    }

    @Override
    public void onNoAD(String s) {
        // The failure reason s is neither logged nor shown; only a fixed debug toast is raised.
        HallCommonLogger.debug(AdUtils.TAG, "showInterstitialAd onNoAD");
        AdUtils.showDebugToast("骚年，展示插屏失败>_<");
    }

    @Override
    public void onADExposure() {
        HallCommonLogger.debug(AdUtils.TAG, "showInterstitialAd onADExposure");
    }

    @Override
    public void onADClicked() {
        HallCommonLogger.debug(AdUtils.TAG, "showInterstitialAd onADClicked");
    }

    @Override
    public void onADClosed() {
        // Closing an interstitial leaves banner and video state untouched.
        HallCommonLogger.debug(AdUtils.TAG, "showInterstitialAd onADClosed");
    }
}
