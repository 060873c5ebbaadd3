/*
 * Loads one reward video on the UI thread and plays it, either when the ad data arrives or when
 * its file is cached, depending on isCache. Each call to startLoadTTVideo uses a fresh instance,
 * whose mttRewardVideoAd holds the loaded ad until it is closed. loadAd reports REQUEST, and the
 * load callback reports RETURN. The interaction callbacks report EXPOSURE, CLICK, CLOSE and
 * COMPLETE and forward each event to the videoListenter, with the same serverAdId, code id and
 * location in every report.
 */
package com.valrivia.advert.toutiaoUtil;

import android.app.Activity;

import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Loads one TT reward video and plays it as soon as it is ready. Nothing is cached or registered
 * in PreLoadUtil, and nothing is reloaded after the close.
 */
public class TTRewardVideoActivity {
    private static final String TAG = "cocosAd_TTRewardVideoActivity";
    /**
     * This field is set when the ad loads, read when the file is cached, and cleared on close.
     */
    TTRewardVideoAd mttRewardVideoAd = null;

    /**
     * With isCache true the video plays once its file is cached (onRewardVideoCached), so it plays
     * without stalling; with isCache false it plays as soon as the ad data arrives.
     */
    void loadAd(final Activity activity, final String ttToken_id, final boolean isCache, final videoListenter listener, final String serverAdId, final String location) {
        // A new TTAdNative is made for each load.
        TTAdNative ttAdNative = TTAdManagerHolder.getInstance(activity).createAdNative(activity);
        // The slot uses a fixed 1080 by 1920 size, and the reward name, amount, user id and media
        // extra are the same for every load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttToken_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1)
                .build();
        AdvertUtil.logd(TAG, "start video location:" + location);
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_TT, ConstantsUtil.VIDEO, serverAdId, ttToken_id, ConstantsUtil.VIDEO, location);

        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error only reaches onNoAD. No event is reported for it.
                listener.onNoAD(message);
                AdvertUtil.logd(TAG, "start video onError" + message);
            }

            @Override
            public void onRewardVideoCached() {
                AdvertUtil.logd(TAG, "start video onRewardVideoCached location:" + location);
                // The listener hears of the cache whatever isCache is.
                listener.onRewardVideoCached();
                // With isCache true the video plays here. With isCache false it has already played
                // at load, so it is not shown again. If the cache callback comes before the load
                // callback or after the close, the field is null and nothing plays.
                if (isCache && mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(activity);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdvertUtil.logd(TAG, "start video onRewardVideoAdLoad");
                // The ad is stored before the listener is attached and before any show, so the
                // cache callback can find it.
                mttRewardVideoAd = ad;
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_TT, ConstantsUtil.VIDEO, serverAdId, ttToken_id, ConstantsUtil.VIDEO, location);
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_TT, ConstantsUtil.VIDEO, serverAdId, ttToken_id, ConstantsUtil.VIDEO, location);
                        AdvertUtil.logd(TAG, "start video onAdShow location:" + location);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoBarClick();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_TT, ConstantsUtil.VIDEO, serverAdId, ttToken_id, ConstantsUtil.VIDEO, location);
                        AdvertUtil.logd(TAG, "start video onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        // Dropping the ad means it can never be shown again after closing.
                        mttRewardVideoAd = null;
                        listener.onAdClose();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_TT, ConstantsUtil.VIDEO, serverAdId, ttToken_id, ConstantsUtil.VIDEO, location);
                        AdvertUtil.logd(TAG, "start video onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.COMPLETE, ConstantsUtil.AD_TT, ConstantsUtil.VIDEO, serverAdId, ttToken_id, ConstantsUtil.VIDEO, location);
                        AdvertUtil.logd(TAG, "start video onVideoComplete location:" + location);
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error is only logged. The listener is not told, and no event
                        // is reported.
                        AdvertUtil.logd(TAG, "start video onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The listener gets no arguments. The verify flag, amount and name appear
                        // only in the log.
                        listener.onRewardVerify();
                        AdvertUtil.logd(TAG, "start video rewardVerify:" + rewardVerify + " rewardAmount:" + rewardAmount + " rewardName:" + rewardName);
                    }
                });
                // Called after the listener is attached, so a show from here gets full reporting.
                listener.onRewardVideoAdLoad();
                // With isCache false the video plays as soon as the ad data arrives, without
                // waiting for the cache.
                if (!isCache) {
                    mttRewardVideoAd.showRewardVideoAd(activity);
                }
            }
        });
    }

    /**
     * Posted to the UI thread so the SDK load call runs on it. A new instance is made per call.
     */
    public static void startLoadTTVideo(final Activity activity, final String ttToken_id, final boolean isCache, final videoListenter listener, final String serverAdId, final String location) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Because each call gets its own instance, two loads running at once never share
                // or overwrite each other's ad.
                new TTRewardVideoActivity().loadAd(activity, ttToken_id, isCache, listener, serverAdId, location);
            }
        });
    }
}
