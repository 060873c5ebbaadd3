/*
 * Tracks rewarded video loads and playback for one ad location. With fromPreload true, the
 * listener reports each stage to AdUtils.showVideoAdState under its location, keeps
 * AdUtils.rewardVideoStateMap true only while a cached ad waits to be played, and drives the
 * shared close-action flag. With fromPreload false, most events only log. A load that finishes
 * while the ad wait layout is visible plays the video at once.
 */
package com.weldator.game;

import android.view.View;

import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

import org.cocos2dx.utils.PSNative;

/**
 * Allads视频广告事件监听
 */
final class PreloadVideoAdListener implements videoListenter {
    /**
     * Ad location, used as the key for state reports and for rewardVideoStateMap.
     */
    final String location;
    /**
     * True for a preload listener; it gates every state report and map update.
     */
    final boolean fromPreload;

    PreloadVideoAdListener(String location, boolean fromPreload) {
        this.location = location;
        this.fromPreload = fromPreload;
    }

    @Override
    public void onRewardVideoAdLoad() {
        HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd onRewardVideoAdLoad");
        // While the ad wait layout is visible, a finished load plays the video at once, using the
        // saved isMainVideo flag and showVideoCloseCall.
        if (Game.adWaitLayout.getVisibility() == View.VISIBLE) {
            HallCommonLogger.debug(AdUtils.TAG, "重试预加载播放成功 ");
            AdUtils.showVideoAdRevive(AdUtils.isMainVideo, AdUtils.showVideoCloseCall);
        }
    }

    @Override
    public void onRewardVideoCached() {
        HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd onRewardVideoCached l=" + location);
        if (fromPreload) {
            AdUtils.showVideoAdState(location, AdUtils.videoStateAdLoad);
            HallCommonLogger.debug(AdUtils.TAG, "rewardVideoStateMap put true l=" + location);
            AdUtils.rewardVideoStateMap.put(location, true);
        }
    }

    @Override
    public void onNoAD(String s) {
        HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd onNoAD");
        // A non-preload request that fails with the reason ConstantsUtil.VIDEO_NO_AD falls back to
        // an interstitial; preload failures only record state.
        if(s.equals(ConstantsUtil.VIDEO_NO_AD) && !fromPreload) {
            AdUtils.showInterstitialAd(true);
        }
        AdUtils.showDebugToast("骚年，预加载视频失败啦！！！" + s);
        if (fromPreload) {
            AdUtils.showVideoAdState(location, AdUtils.videoStateNoAd);
            HallCommonLogger.debug(AdUtils.TAG, "rewardVideoStateMap put false l=" + location);
            AdUtils.rewardVideoStateMap.put(location, false);
        }
    }

    @Override
    public void onAdShow() {
        HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd onAdShow "+fromPreload);
        AdUtils.isVideoShowIng = true; //视频正在播放
        // Hiding the ad wait layout ends the wait that started before playback, and marking the
        // map false means this location needs a new cache before it can play again.
        if (fromPreload) {
            Game.hideAdWait();
            HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd rewardvideo_show ");
            PSNative.wifiOnEvent("rewardvideo_show");
            AdUtils.isVideoCloseActiopnDo = false; //重置成false 点击关闭会改成true
            AdUtils.showVideoAdState(location, AdUtils.videoStateShow);
            HallCommonLogger.debug(AdUtils.TAG, "rewardVideoStateMap put false l=" + location);
            AdUtils.rewardVideoStateMap.put(location, false); //播放过就改成false
        }
    }

    @Override
    public void onAdClose() {
        HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd onAdClose");
        AdUtils.isVideoShowIng = false; //视频播放结束
        // A preload close reports state, notifies AdUtils.videoCloseListen and sets the
        // close-action flag that onAdShow reset; a non-preload close only clears isVideoShowIng.
        if (fromPreload) {
            AdUtils.showVideoAdState(location, AdUtils.videoStateClose);
            AdUtils.videoCloseListen.onVideoClosed();
            AdUtils.isVideoCloseActiopnDo = true;
        }
    }

    @Override
    public void onAdVideoBarClick() {
        HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd onAdVideoBarClick");
        if (fromPreload) {
            AdUtils.showVideoAdState(location, AdUtils.videoStateClickBar);
        }
    }

    @Override
    public void onVideoComplete() {
        HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd onVideoComplete "+fromPreload);
        if (fromPreload) {
            HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd Allfuhuo_Success ");
            PSNative.wifiOnEvent("Allfuhuo_Success");
            AdUtils.showVideoAdState(location, AdUtils.videoStateComplete);
        }
    }

    @Override
    public void onRewardVerify() {
        HallCommonLogger.debug(AdUtils.TAG, "loadPreVideolAd onRewardVerify");
        if (fromPreload) {
            AdUtils.showVideoAdState(location, AdUtils.videoStateReward);
        }
    }
}
