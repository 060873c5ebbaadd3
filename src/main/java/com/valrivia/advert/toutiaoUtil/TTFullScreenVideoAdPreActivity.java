/*
 * Preloads a full-screen video ad for one ad location and holds it until it is shown.
 * startLoadFullScreenVideoAd runs loadFullScreenVideoAd on the UI thread. When a load succeeds,
 * the instance stores the ad, sets an availability flag keyed by location and registers itself in
 * PreLoadUtil under that location. startShowFullScreenVideoAd clears the flag and plays the stored
 * ad, so it has something to play only after a load callback has arrived. Closing the ad
 * unregisters the instance and, when isCache was true, asks AdLoadUtil for the next preload.
 */
package com.valrivia.advert.toutiaoUtil;

import android.app.Activity;

import com.valrivia.advert.AdLoadUtil;
import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.intersListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TTFullScreenVideoAdPreActivity {
    /**
     * Static and read once when the class is initialized, so later changes to
     * ConstantsUtil.activity are not seen; every load, show and reload uses this activity.
     */
    public static Activity mActivity = ConstantsUtil.activity;
    public TTAdNative mTTAdNative;
    String TAG = "cocosAd\uff3fTTFullScreenVideoAdPreActivity ";
    /**
     * Set when the ad material arrives rather than when the video file is cached, and cleared on
     * close.
     */
    boolean cacheSuccess = false;
    /**
     * 展示广告类
     */
    public TTFullScreenVideoAd mttFullScreenVideoAd;
    /**
     * Self reference so the anonymous callbacks can register this instance in PreLoadUtil.
     */
    public TTFullScreenVideoAdPreActivity ttFullScreenVideoAdPreActivity = this;

    public void loadFullScreenVideoAd(final String video_id, final String src_id, final String ads_sub_loc, final String ad_location, final boolean isCache, final intersListenter listener) {
        // Created once per instance and reused by later loads on the same instance.
        if (mTTAdNative == null) {
            //获得广告TTAdNative
            mTTAdNative = TTAdManagerHolder.getInstance(mActivity).createAdNative(mActivity);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(video_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)//期望视频的播放方向
                .build();
        //请求广告
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_TT, ConstantsUtil.INSERT_VIDEO, src_id, video_id, ConstantsUtil.INSERT_VIDEO,ads_sub_loc);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdvertUtil.logd(TAG, "syj start onaderror" + code + " message:" + msg);
                // A failed load only notifies the listener: no availability flag is set and
                // nothing is registered in PreLoadUtil for this location.
                listener.onNoAD(msg);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onFullScreenVideoCached() {
                // Only logs; availability was already set in onFullScreenVideoAdLoad, so a show
                // may start before the video file is stored locally.
                AdvertUtil.logd(TAG, "onFullScreenVideoCached");
            }

            //视频广告素材加载到，如title,视频url等，不包括视频文件。
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdvertUtil.logd(TAG, "onFullScreenVideoAdLoad ad_loc:" + ad_location);
                listener.onADReceive();
                cacheSuccess = true;
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_TT, ConstantsUtil.INSERT_VIDEO, src_id, video_id, ConstantsUtil.INSERT_VIDEO,ads_sub_loc);
                mttFullScreenVideoAd = ad;
                // The flag key joins the location with a type constant, e.g. location home gives
                // home followed by that constant, so one location can hold separate flags per
                // suffix.
                PreLoadUtil.getInstance().putInterstitialVideoAvailable(ad_location+ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO,true);
                PreLoadUtil.getInstance().putTTFullScreenVideoActivity(ad_location, ttFullScreenVideoAdPreActivity);
                AdvertUtil.logd(TAG, "onFullScreenVideoAdLoad ttFullScreenVideoAdPreActivity:" + ttFullScreenVideoAdPreActivity);
                //设置广告互动监听回调
                mttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdvertUtil.logd(TAG, "setFullScreenVideoAdInteractionListener onAdShow");
                        listener.onADExposure();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_TT, ConstantsUtil.INSERT_VIDEO, src_id, video_id, ConstantsUtil.INSERT_VIDEO,ads_sub_loc);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onADClicked();
                        AdvertUtil.logd(TAG, "setFullScreenVideoAdInteractionListener onAdVideoBarClick");
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_TT, ConstantsUtil.INSERT_VIDEO, src_id, video_id, ConstantsUtil.INSERT_VIDEO,ads_sub_loc);
                    }

                    @Override
                    public void onAdClose() {
                        AdvertUtil.logd(TAG, "setFullScreenVideoAdInteractionListener onAdClose");
                        listener.onADClosed();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_TT, ConstantsUtil.INSERT_VIDEO, src_id, video_id, ConstantsUtil.INSERT_VIDEO,ads_sub_loc);
                        // On close the flag field is reset and the instance unregistered first,
                        // then a new preload is requested with the same listener, and only after
                        // that is the stored ad dropped.
                        cacheSuccess = false;
                        PreLoadUtil.getInstance().putTTFullScreenVideoActivity(ad_location, null);
                        if (isCache) {
                            AdLoadUtil.reallyLoadInterstitialPre(mActivity,isCache,ad_location,ads_sub_loc,listener);
                        }
                        mttFullScreenVideoAd = null;
                    }

                    @Override
                    public void onVideoComplete() {
                        AdvertUtil.logd(TAG, "setFullScreenVideoAdInteractionListener onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdvertUtil.logd(TAG, "setFullScreenVideoAdInteractionListener onSkippedVideo");
                    }
                });
            }
        });
    }

    public void startLoadFullScreenVideoAd(final String video_id, final String src_id, final String adsSubLoc, final String adLocation, final boolean isCache, final intersListenter listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFullScreenVideoAd(video_id, src_id, adsSubLoc, adLocation, isCache, listener);
            }
        });
    }

    /**
     * The availability flag is cleared before the ad is checked, so the location is marked
     * unavailable even when no ad is stored; AdShowUtil data for the location is cleared only when
     * an ad is actually shown.
     */
    public void startShowFullScreenVideoAd(final  String ad_loc){
        AdvertUtil.logd(TAG,"startShowFullScreenVideoAd ad_loc:"+ad_loc+" mttFullScreenVideoAd!=null:"+(mttFullScreenVideoAd!=null));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreLoadUtil.getInstance().putInterstitialVideoAvailable(ad_loc+ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO,false);
                if (mttFullScreenVideoAd != null) {
                    mttFullScreenVideoAd.showFullScreenVideoAd(mActivity);
                    AdShowUtil.clearDataByLoc(ad_loc);
                }
            }
        });

    }
}
