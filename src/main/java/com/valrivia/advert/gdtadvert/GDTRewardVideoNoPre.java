/*
 * Loads a GDT rewarded video and plays it as soon as it loads, with no caching step in between.
 * loadRewardVideoNoPre posts getRewardVideoNoPre to the UI thread; that method stores the new
 * RewardVideoAD in a static field, and its onADLoad callback calls showRewardVideoNoPre, which
 * checks that field before showing. Because the ad and adLoaded are static, each new load replaces
 * the ad that a show call will use. Every SDK event is forwarded to the videoListenter and, for
 * most events, reported through AdvertUtil.reportedSecondVersion.
 */
package com.valrivia.advert.gdtadvert;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GDTRewardVideoNoPre {
    private static final String TAG = "GDTRewardVideoNoPre";

/**
 * Captured once, when the class loads, from ConstantsUtil.activity.
 */
private static Activity mActivity = ConstantsUtil.activity;

    /**
     * Only onADLoad writes this flag, so it stays true after the first successful load.
     */
    static boolean adLoaded = false;

    private static RewardVideoAD rewardVideoAD;

    public static void loadRewardVideoNoPre(final String src_id, final String mRewardUnitId, final String ads_loc, final String ads_sub_loc, final boolean iscache_video, final videoListenter lis) {

        mActivity.runOnUiThread(new Runnable() {
            public final void run() {
                getRewardVideoNoPre(src_id, mRewardUnitId, ads_loc, ads_sub_loc, iscache_video, lis);
            }
        });
    }

    public static void getRewardVideoNoPre(final String src_id, final String mRewardUnitId, final String ads_loc, final String ads_sub_loc, final boolean iscache_video, final videoListenter lis) {
        // Replaces any earlier ad held in the static field, so showRewardVideoNoPre always acts on
        // the most recent load.
        rewardVideoAD = new RewardVideoAD(mActivity, "1107801117", mRewardUnitId, new RewardVideoADListener() {
            @Override
            public final void onADLoad() {

                adLoaded = true;
                // The listener hears onRewardVideoCached at load time, and the show is attempted
                // right away without waiting for onVideoCached.
                lis.onRewardVideoCached();
                showRewardVideoNoPre();
                AdvertUtil.logd(TAG, "onADLoad:");
            }

            @Override
            public final void onVideoCached() {
                // Caching here only reports the return event; it does not trigger or gate the
                // show.
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onVideoCached:");
            }

            @Override
            public final void onADShow() {

                AdvertUtil.logd(TAG, "onADShow:");
            }

            @Override
            public final void onADExpose() {

                lis.onAdShow();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onADExpose:");
            }

            @Override
            public final void onReward() {
                AdvertUtil.logd(TAG, "onReward:");
            }

            @Override
            public final void onADClick() {
                lis.onAdVideoBarClick();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onADClick:");
            }

            @Override
            public final void onVideoComplete() {
                lis.onVideoComplete();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.COMPLETE, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onVideoComplete:");
            }

            @Override
            public final void onADClose() {
                lis.onAdClose();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_GDT, ConstantsUtil.VIDEO, src_id, mRewardUnitId, ConstantsUtil.VIDEO, ads_sub_loc);
                AdvertUtil.logd(TAG, "onADClose:");
            }

            @Override
            public final void onError(AdError adError) {
                // Every error is forwarded; there is no retry counter in this class.
                lis.onNoAD(adError.getErrorMsg());
            }

        });
        rewardVideoAD.loadAD();
    }


    /**
     * Three guards must all pass: loaded, not yet shown, and not near expiry; each failing branch
     * shows the same retry toast and does not reload.
     */
    public static void showRewardVideoNoPre() {

        if (adLoaded && rewardVideoAD != null) {

            // 广告未展示过
            if (!rewardVideoAD.hasShown())
            {
                //判断广告是否过期
                long delta = 1000;
                // 广告有效性校验预留1秒的缓冲时间
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD();
                } else {
                    Toast.makeText(mActivity, "广告异常，请重试！", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(mActivity, "广告异常，请重试！", Toast.LENGTH_LONG).show();
            }


        } else {
            Toast.makeText(mActivity, "广告异常，请重试！", Toast.LENGTH_LONG).show();
        }

    }

}
