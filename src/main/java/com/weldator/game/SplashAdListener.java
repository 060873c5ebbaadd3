/*
 * Handles splash ad events: dismissal and no-ad both end the splash by notifying
 * AdUtils.bannerInter and Game.callback, so the game continues whether or not an ad was shown;
 * other events only log.
 */
package com.weldator.game;

import com.valrivia.advert.adlistener.splashListener;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

/**
 * Allads启动页广告事件监听
 */
final class SplashAdListener implements splashListener {
    @Override
    public void onADDismissed() {
        HallCommonLogger.debug(AdUtils.TAG, "showSplashAd onADDismissed");
        AdUtils.bannerInter.onSplashFinished();
        Game.callback.onSplashFinished();
    }

    @Override
    public void onExposure() {
        HallCommonLogger.debug(AdUtils.TAG, "showSplashAd onExposure");
    }

    @Override
    public void onNoAD(String s) {
        // Game.callback is notified here before bannerInter, the reverse of the order in
        // onADDismissed, and a debug toast follows.
        Game.callback.onSplashFinished();
        HallCommonLogger.debug(AdUtils.TAG, "showSplashAd onNoAD " + s);
        AdUtils.bannerInter.onSplashFinished();
        AdUtils.showDebugToast("骚年，没有获取插屏广告源>_<");
    }

    @Override
    public void onADPresent() {
        HallCommonLogger.debug(AdUtils.TAG, "showSplashAd onADPresent");
    }

    @Override
    public void onADClicked() {
        HallCommonLogger.debug(AdUtils.TAG, "showSplashAd onADClicked");
    }

    @Override
    public void onADTick(long l) {
        HallCommonLogger.debug(AdUtils.TAG, "showSplashAd onADTick");
    }
}
