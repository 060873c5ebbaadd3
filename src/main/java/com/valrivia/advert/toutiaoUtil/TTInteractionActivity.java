/*
 * Loads and immediately shows one interstitial for a code id and location.
 * startShowTTInteractionAd posts the work to the UI thread, and loadInteractionAd builds the slot
 * and reports REQUEST. The SDK callbacks then report RETURN, EXPOSURE, CLICK and CLOSE with the
 * same serverAdId, codeId and location, and forward each event to the intersListenter.
 */
package com.valrivia.advert.toutiaoUtil;

import android.app.Activity;

import com.valrivia.advert.adlistener.intersListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

/**
 * Loads one TT interstitial and shows it as soon as it arrives. Nothing is cached or registered in
 * PreLoadUtil.
 */
public class TTInteractionActivity {
    private static final String TAG = "cocosAd_TTInteractionActivity";

    private static void loadInteractionAd(final Activity activity, final String codeId, final boolean isPortrait, final intersListenter listener, final String serverAdId, final String location) {
        // A new TTAdNative is made for each load, so nothing is kept between calls.
        TTAdNative ttAdNative = TTAdManagerHolder.getInstance(activity).createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(isPortrait ? 600 : 900, isPortrait ? 900 : 600)
                .build();
        AdvertUtil.logd(TAG, "loadInteractionAd codeId:" + codeId + " location:" + location);
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, location);
        ttAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                AdvertUtil.logd(TAG, "loadInteractionAd onError" + code + " message:" + message);
                // A load error only reaches onNoAD. No event is reported for it.
                listener.onNoAD(message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                AdvertUtil.logd(TAG, "onInteractionAdLoad");
                // RETURN is reported as soon as the ad arrives, before it is shown.
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, location);
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdvertUtil.logd(TAG, "onAdShow");
                        listener.onADExposure();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, location);
                    }

                    @Override
                    public void onAdClicked() {
                        AdvertUtil.logd(TAG, "onAdClicked");
                        listener.onADClicked();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, location);
                    }

                    @Override
                    public void onAdDismiss() {
                        AdvertUtil.logd(TAG, "onAdDismiss");
                        listener.onADClosed();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_TT, ConstantsUtil.INSERT, serverAdId, codeId, ConstantsUtil.INSERT, location);
                    }
                });
                // The listener is attached before the show, so every event of this ad is reported.
                ad.showInteractionAd(activity);
                // onADReceive is called only after the show call has been made.
                listener.onADReceive();
            }
        });
    }

    /**
     * Posted to the UI thread so the SDK load call runs on it.
     */
    public static void startShowTTInteractionAd(final Activity activity, final String codeId, final boolean isPortrait, final intersListenter listener, final String serverAdId, final String location) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInteractionAd(activity, codeId, isPortrait, listener, serverAdId, location);
            }
        });
    }
}
