/*
 * Wraps one TT interstitial through a fixed order of calls. startShowTTInteractionAd stores the
 * activity and requests the ad on the UI thread. The load callback keeps the ad in
 * mttInteractionAd and wires its show, click and close callbacks to the caller's intersListenter
 * and to event reports. reallyShowTTInteractionAd later shows the stored ad, and mActivity and
 * mttInteractionAd carry the state between these steps.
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
import com.bytedance.sdk.openadsdk.TTInteractionAd;

/**
 * Preloads one TT interstitial. Once loaded it is registered in PreLoadUtil under its ad location
 * with the flag adLocation + AD_TT, so reallyShowTTInteractionAd can show it later; after the
 * close the location is preloaded again.
 */
public class TTInteractionPreActivity {
    String TAG = "cocosAd_TTInteractionPreActivity ";
    Activity mActivity;
    public TTAdNative mTTAdNative;
    /**
     * 展示广告类
     */
    public TTInteractionAd mttInteractionAd;
    /**
     * Lets the anonymous SDK listeners register this instance, because inside them this means the
     * listener object.
     */
    public TTInteractionPreActivity ttInteractionPreActivity = this;

    /**
     * Reports a REQUEST event, then loads asynchronously, and the result arrives only through the
     * listeners below. mActivity is assigned only in startShowTTInteractionAd, so calling this
     * first passes a null activity to TTAdManagerHolder.
     */
    public void loadInteractionAd(final String codeId, final boolean isPortrait, final intersListenter listener, final String serverAdId, final String subLocation, final String adLocation) {
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance(mActivity).createAdNative(mActivity);
        }
        // The requested size follows orientation: portrait asks for 600 x 900, landscape for 900 x
        // 600.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(isPortrait ? 600 : 900, isPortrait ? 900 : 600)
                .build();
        //请求广告
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, subLocation);
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdvertUtil.logd(TAG, "loadInteractionAd onError" + code + " message:" + msg);
                // On failure nothing is stored or registered and no retry starts here; what
                // happens next is up to the caller's listener.
                listener.onNoAD(msg);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                AdvertUtil.logd(TAG, "onInteractionAdLoad ad_loc:" + adLocation);
                listener.onADReceive();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, subLocation);
                mttInteractionAd = ad;
                // The availability key is adLocation plus the provider suffix. It is cleared again
                // when a show is attempted.
                PreLoadUtil.getInstance().putInterstitialVideoAvailable(adLocation + ConstantsUtil.AD_TT, true);
                // This map is keyed by adLocation alone, while the availability flag above uses
                // adLocation + AD_TT.
                PreLoadUtil.getInstance().putTTInteractionToMap(adLocation, ttInteractionPreActivity);
                AdvertUtil.logd(TAG, "onInteractionAdLoad ttInteractionPreActivity:" + ttInteractionPreActivity);
                // Exposure, click and close are each forwarded to the caller's listener and
                // reported with the same ids as the request.
                mttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdvertUtil.logd(TAG, "setAdInteractionListener onAdShow");
                        listener.onADExposure();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, subLocation);
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onADClicked();
                        AdvertUtil.logd(TAG, "setAdInteractionListener onAdClicked");
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, subLocation);
                    }

                    @Override
                    public void onAdDismiss() {
                        AdvertUtil.logd(TAG, "setAdInteractionListener onAdDismiss");
                        listener.onADClosed();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, subLocation);
                        // Closing unregisters this instance and, this ad being a cached one,
                        // starts the next preload of the location.
                        PreLoadUtil.getInstance().putTTInteractionToMap(adLocation, null);
                        // The reload uses mActivity, the activity of the last
                        // startShowTTInteractionAd call, not the one passed to
                        // reallyShowTTInteractionAd.
                        AdLoadUtil.reallyLoadInterstitialPre(mActivity, isPortrait, adLocation, subLocation, listener);
                        // Once the ad is dropped after its close, a later
                        // reallyShowTTInteractionAd on this instance only clears the flag.
                        mttInteractionAd = null;
                    }
                });
            }
        });
    }

    public void startShowTTInteractionAd(final Activity activity, final String codeId, final boolean isPortrait, final intersListenter listener, final String serverAdId, final String subLocation, final String adLocation) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assigned on the UI thread just before the load, so the load and its close-time
                // reload both see this activity.
                mActivity = activity;
                loadInteractionAd(codeId, isPortrait, listener, serverAdId, subLocation, adLocation);
            }
        });
    }

    public void reallyShowTTInteractionAd(final Activity activity, final String adLocation) {
        // This null check reads the field on the calling thread, while the check that decides the
        // show runs later on the UI thread and may see a different value.
        AdvertUtil.logd(TAG, "reallyShowTTInteractionAd ad_loc:" + adLocation + " mttInteractionAd!=null:" + (mttInteractionAd != null));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the null check, so it is reset even when no ad is
                // stored.
                PreLoadUtil.getInstance().putInterstitialVideoAvailable(adLocation + ConstantsUtil.AD_TT, false);
                if (mttInteractionAd != null) {
                    mttInteractionAd.showInteractionAd(activity);
                    // Runs only when an ad was actually shown.
                    AdShowUtil.clearDataByLoc(adLocation);
                }
            }
        });
    }
}
