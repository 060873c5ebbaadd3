/*
 * Video ad listener that falls back to an interstitial when the ad network reports no video, and
 * otherwise records events only in the debug log.
 */
package com.weldator.game;

import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

/**
 * Allads视频广告事件监听
 */
final class VideoAdListener2 implements videoListenter {
    /**
     * Listener for showVideoAd: every event only logs except onNoAD; there is no wait layout,
     * state report or rewardVideoStateMap handling.
     */
    @Override
    public void onRewardVideoAdLoad() {
        HallCommonLogger.debug(AdUtils.TAG, "showVideoAd onRewardVideoAdLoad");
    }

    @Override
    public void onRewardVideoCached() {
        HallCommonLogger.debug(AdUtils.TAG, "showVideoAd onRewardVideoCached");
    }

    @Override
    public void onNoAD(String s) {
        HallCommonLogger.debug(AdUtils.TAG, "showVideoAd onNoAD s=" + s);
        // The fallback here does not depend on any preload flag: any reason equal to
        // ConstantsUtil.VIDEO_NO_AD triggers showInterstitialAd(true), and other reasons are only
        // logged.
        if(s.equals(ConstantsUtil.VIDEO_NO_AD)) {
            AdUtils.showInterstitialAd(true);
        }
    }

    @Override
    public void onAdShow() {
        // onAdShow and onAdClose leave AdUtils.isVideoShowIng untouched, so code that reads it
        // sees no change while this listener's video plays.
        HallCommonLogger.debug(AdUtils.TAG, "showVideoAd onAdShow");
    }

    @Override
    public void onAdClose() {
        HallCommonLogger.debug(AdUtils.TAG, "showVideoAd onAdClose");
    }

    @Override
    public void onAdVideoBarClick() {
        HallCommonLogger.debug(AdUtils.TAG, "showVideoAd onAdVideoBarClick");
    }

    @Override
    public void onVideoComplete() {
        HallCommonLogger.debug(AdUtils.TAG, "showVideoAd onVideoComplete");
    }

    @Override
    public void onRewardVerify() {
        HallCommonLogger.debug(AdUtils.TAG, "showVideoAd onRewardVerify");
    }
}
