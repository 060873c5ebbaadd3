/*
 * Loads and shows one GDT rewarded video per instance, caching the loaded instance in PreLoadUtil
 * by ad location so a later show call can find it. loadGDTRewardVideo posts getGDTRewardVideo to
 * the UI thread, which builds a RewardVideoAD whose listener forwards each SDK event to the
 * caller's videoListenter and reports it through AdvertUtil.reportedSecondVersion. The adLoaded
 * flag links the two sides: onADLoad sets it, onADShow clears it, and showGDTRewardVideo plays the
 * ad only while it is set, otherwise reloading through AdLoadUtil.reallyLoadVideoPre. A static
 * retry counter shared by all instances limits how many errors reach listeners.
 */
package com.valrivia.advert.gdtadvert;

import android.app.Activity;

import com.valrivia.advert.AdLoadUtil;
import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GDTRewardVideo {
    private static final String TAG = "cocosAd\uff3fGDTRewardVideo";

    /**
     * Static initializer: the activity is read from ConstantsUtil once, when this class loads, and
     * later changes to ConstantsUtil.activity are not seen here.
     */
    static Activity mActivity = ConstantsUtil.activity;
    /**
     * The listener and sub-location of this instance's load, which the reload in
     * showGDTRewardVideo uses.
     */
    videoListenter mlis = null;
    String mSubLoc;
    /**
     * Shared by every instance; only onVideoCached resets it to zero.
     */
    static int failedRetry = 0;
    RewardVideoAD rewardVideoAD;

    boolean adLoaded = false;
    boolean videoCached;
    /**
     * Lets the anonymous listener register this outer instance in the PreLoadUtil cache.
     */
    GDTRewardVideo gdtRewardVideo = this;

    public void loadGDTRewardVideo(final String src_id, final String mRewardUnitId, final String ads_loc, final String ads_sub_loc, final boolean iscache_video, final videoListenter lis) {
        AdvertUtil.logd(TAG, "loadGDTRewardVideo start");

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getGDTRewardVideo(src_id, mRewardUnitId, ads_loc, ads_sub_loc, iscache_video, lis);
            }
        });

    }

    /**
     * Marks the ad_loc + AD_GDT entry unavailable before trying, so the flag is cleared whether
     * the ad plays or a reload starts; the reload reuses mSubLoc and mlis from the latest
     * getGDTRewardVideo call.
     */
    public void showGDTRewardVideo(final String ad_loc) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                PreLoadUtil.getInstance().putRewardVideoAvailable(ad_loc + ConstantsUtil.AD_GDT, false);
                if (adLoaded && rewardVideoAD != null) {
                    rewardVideoAD.showAD();
                } else
                {
                    // 广告不可用：清除缓存并重新加载
                    rewardVideoAD=null;
                    PreLoadUtil.getInstance().putGDTRewardVideo(ad_loc,null);
                    AdLoadUtil.reallyLoadVideoPre(mActivity, ad_loc, mSubLoc, mlis);
                }

            }
        });
    }

    /**
     * Runs on the UI thread when reached through loadGDTRewardVideo; stores the listener and
     * sub-location first so showGDTRewardVideo can reload with them later.
     */
    final void getGDTRewardVideo(final String src_id, final String mRewardUnitId, final String ads_loc, final String ads_sub_loc, final boolean iscache_video, final videoListenter mlis) {
        this.mlis = mlis;
        mSubLoc = ads_sub_loc;

        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);

        rewardVideoAD = new RewardVideoAD(mActivity, "1107801117", mRewardUnitId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Availability and the cache entry are set as soon as the ad loads, before
                // onVideoCached, so a show can be attempted while the video is still downloading.
                adLoaded = true;
                PreLoadUtil.getInstance().putRewardVideoAvailable(ads_loc + ConstantsUtil.AD_GDT, true);

                PreLoadUtil.getInstance().putGDTRewardVideo(ads_loc, gdtRewardVideo);
                mlis.onRewardVideoAdLoad();
                AdvertUtil.logd(TAG, "onADLoad:");
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
                // A successful cache restores the full error budget for every instance.
                failedRetry = 0;

                mlis.onRewardVideoCached();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onVideoCached:");
            }

            @Override
            public void onADShow() {
                // Clearing the flag sends any second show call for this ad into the reload branch.
                adLoaded = false;

                AdvertUtil.logd(TAG, "getGDTRewardVideo onADShow:" + ads_loc);
                AdvertUtil.logd(TAG, "onADShow:");
            }

            @Override
            public void onADExpose() {

                mlis.onAdShow();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onADExpose:");
            }

            @Override
            public void onReward() {
                AdvertUtil.logd(TAG, "onReward:");
            }

            @Override
            public void onADClick() {
                mlis.onAdVideoBarClick();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onADClick:");
            }

            @Override
            public void onVideoComplete() {
                mlis.onVideoComplete();

                AdvertUtil.logd(TAG, "getGDTRewardVideo onVideoComplete:" + ads_loc);
                AdvertUtil.reportedSecondVersion(ConstantsUtil.COMPLETE, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onVideoComplete:");
            }

            @Override
            public void onADClose() {
                AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);

                AdvertUtil.logd(TAG, "getGDTRewardVideo onADClose:" + ads_loc);
                // 从缓存中移除已播放的广告，需要时预加载下一个
                PreLoadUtil.getInstance().putGDTRewardVideo(ads_loc, null);
                // Only callers that asked for caching get the next ad preloaded for the same
                // location.
                if (iscache_video)
                {
                    AdLoadUtil.reallyLoadVideoPre(mActivity, ads_loc, ads_sub_loc, mlis);
                }

                // Dropping the reference keeps a later show on this instance from replaying the
                // closed ad.
                rewardVideoAD=null;
                mlis.onAdClose();
                AdvertUtil.logd(TAG, "onADClose:");
            }

            @Override
            public void onError(AdError adError) {
                // Only errors reached while the shared counter is below 5 are passed on; for
                // example, after five errors with no cached video in between, a sixth error
                // produces neither onNoAD nor a log line.
                if (failedRetry < 5) {
                    String errorMsg = adError.getErrorMsg();
                    mlis.onNoAD(errorMsg);
                    failedRetry++;
                    AdvertUtil.logd(TAG, "onError:" + adError.getErrorMsg());
                }
            }

        });
        // Flags are reset after the new ad object replaces the old one and before loading, so
        // callbacks for this load start from a clean state.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();

    }
}
