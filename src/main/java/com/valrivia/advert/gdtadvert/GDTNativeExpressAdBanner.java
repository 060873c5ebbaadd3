/*
 * Loads one GDT native express ad and places it at the bottom of the activity's content as a
 * banner. All state is in static fields, so every call shares the same ad object, view and
 * container. loadGDTNativeExpressBanner builds the NativeExpressAD at a fixed size and requests
 * one ad. onADLoaded adds a full-screen transparent layout over the content, places the ad view in
 * a bottom-aligned child and renders it. Render, exposure, click, close and no-ad callbacks report
 * through AdvertUtil and call the bannerListener, and some also call the global
 * bannerRetryListener when it is set. closeBanner destroys the view and hides and empties the
 * container on the UI thread.
 */
package com.valrivia.advert.gdtadvert;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.bannerListener;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTNativeExpressAdBanner {
    private static final String TAG = "GDTNativeExpressAdBanner";

    private static NativeExpressAD nativeExpressAD;
    static NativeExpressADView nativeExpressADView;
    /**
     * Read once from ConstantsUtil.activity when the class is initialized, so later changes to
     * that field are not seen here.
     */
    static Activity mActivity = ConstantsUtil.activity;
    static RelativeLayout parentLayout;
    private static int adWidth;
    private static int adHeight;

    /**
     * str, bannerTimes, isGDT and targetLoc are not read. bannerId is the slot id passed to the SDK
     * and is used for reports and retry callbacks.
     */
    public static void loadGDTNativeExpressBanner(final String bannerId, String str, int bannerTimes, boolean isGDT,
                                                  String targetLoc, final bannerListener bannerListener, final String resId, final String adsSubLoc) {
        // Only NumberFormatException is caught and logged; any other exception from building or
        // loading the ad reaches the caller.
        try {
            adWidth = 100;
            adHeight = 100;
            // Uses ConstantsUtil.GDTAppID as the app id, while the interstitial uses
            // AdShowUtil.APP_ID. The size comes from getMyADSize.
            nativeExpressAD = new NativeExpressAD(mActivity, getMyADSize(), ConstantsUtil.GDTAppID, bannerId,
                    new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    // The previous ad view is destroyed before its reference is replaced below.
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }

                    // The outer layout fills the screen and the child is aligned to the parent's
                    // bottom, so the wrap-content banner sits at the bottom edge.
                    parentLayout = new RelativeLayout(mActivity);
                    parentLayout.setBackgroundColor(Color.TRANSPARENT);
                    RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    parentLayout.setLayoutParams(pa);

                    RelativeLayout childLayout = new RelativeLayout(mActivity);
                    childLayout.setBackgroundColor(Color.TRANSPARENT);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    childLayout.setLayoutParams(lp);

                    // addContentView adds the layout on top of the existing content instead of
                    // replacing it.
                    mActivity.addContentView(parentLayout,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    if (parentLayout.getVisibility() != View.VISIBLE) {
                        parentLayout.setVisibility(View.VISIBLE);
                    }

                    // Only the first ad is used, since loadAD requests one. If the list were
                    // empty, get(0) would throw after the container has already been added.
                    nativeExpressADView = adList.get(0);
                    childLayout.addView(nativeExpressADView);
                    parentLayout.addView(childLayout);
                    // Rendering leads to onRenderSuccess or onRenderFail, which tell the listener
                    // whether the banner is ready.
                    nativeExpressADView.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    AdvertUtil.logd(TAG, "onRenderFail");
                    // A render failure goes both to the caller's listener and, with bannerId, to
                    // the retry listener so another source can be tried.
                    bannerListener.onNoAD("render fail gdtnative");
                    if (AdShowUtil.bannerRetryListener != null) {
                        AdShowUtil.bannerRetryListener.showFailed(bannerId, "render fail");
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    AdvertUtil.logd(TAG, "onRenderSuccess");
                    // RETURN is reported when rendering succeeds, not when the ad data loads.
                    bannerListener.onADReceiv();
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, bannerId, ConstantsUtil.BANNER, adsSubLoc);
                    AdvertUtil.logd(TAG, "syj start show banneronADReceiv");
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    AdvertUtil.logd(TAG, "onADExposure");
                    AdvertUtil.logd(TAG, "getBanner onADExposure ");
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, bannerId, ConstantsUtil.BANNER, adsSubLoc);
                    bannerListener.onADExposure();
                    // The retry listener learns of success only at exposure, not at render.
                    if (AdShowUtil.bannerRetryListener != null) {
                        AdShowUtil.bannerRetryListener.showSuccess();
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    AdvertUtil.logd(TAG, "onADClicked");
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, bannerId, ConstantsUtil.BANNER, adsSubLoc);
                    bannerListener.onADClicked();
                    // This flag is read by GDTInterstitialPreLoadAD.getInterstitialAD, which then
                    // skips its next interstitial request and clears the flag.
                    ConstantsUtil.is_clickBanner = true;
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    AdvertUtil.logd(TAG, "onADClosed");
                    AdvertUtil.logd(TAG, "getBanner onADClosed");
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, bannerId, ConstantsUtil.BANNER, adsSubLoc);
                    bannerListener.onADClosed();

                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                    AdvertUtil.logd(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {
                    AdvertUtil.logd(TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                    AdvertUtil.logd(TAG, "onADCloseOverlay");
                }

                @Override
                public void onNoAD(AdError adError) {
                    AdvertUtil.logd(TAG, "loadGDTNativeExpressBanner onNoAD:" + adError.getErrorMsg());
                    String errorMsg = adError.getErrorMsg();
                    AdvertUtil.logd(TAG, "getBanner onNoAD error gdtnative:" + errorMsg);
                    // The "gdtnative" suffix is added directly to the SDK message with no
                    // separator.
                    bannerListener.onNoAD(errorMsg + "gdtnative");
                    if (AdShowUtil.bannerRetryListener != null) {
                        AdShowUtil.bannerRetryListener.showFailed(bannerId, errorMsg);
                    }
                }
            });
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException exception) {
            AdvertUtil.loge(TAG, "ad size invalid.");
        }
    }

    /**
     * Runs on the UI thread. Neither static reference is cleared, so the hidden container stays
     * attached and a second call destroys the same view again.
     */
    public static void closeBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                if (parentLayout != null) {
                    parentLayout.setVisibility(View.GONE);
                    parentLayout.removeAllViews();
                }
            }
        });
    }

    /**
     * Fixed size of 500 by 80 passed to the SDK for every banner request.
     */
    private static ADSize getMyADSize() {
        return new ADSize(500, 80);
    }
}
