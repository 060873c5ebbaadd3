/*
 * Loads and shows an interstitial-style native express ad and reports each stage of its life to
 * the advert statistics. loadGDTNativeExpressInter reports REQUEST and starts a one-ad request.
 * When the ad loads, it builds a transparent full-screen overlay in the activity and parks the
 * unrendered ad view in it. startShowGDTNativeInter later renders that view, and the render
 * outcome either registers this class with PreLoadUtil or clears the slot. The loaded view, the
 * overlay and the SDK object live in static fields, so a load must come before a show, and each
 * new load replaces the previous view.
 */
package com.valrivia.advert.gdtadvert;

import static com.valrivia.advert.adutil.AdvertUtil.logd;
import static com.valrivia.advert.adutil.AdvertUtil.loge;
import static com.valrivia.advert.adutil.AdvertUtil.reportedSecondVersion;
import static com.valrivia.advert.adutil.ConstantsUtil.AD_GDT;
import static com.valrivia.advert.adutil.ConstantsUtil.CLICK;
import static com.valrivia.advert.adutil.ConstantsUtil.CLOSE;
import static com.valrivia.advert.adutil.ConstantsUtil.EXPOSURE;
import static com.valrivia.advert.adutil.ConstantsUtil.GDTAppID;
import static com.valrivia.advert.adutil.ConstantsUtil.INSERT;
import static com.valrivia.advert.adutil.ConstantsUtil.REQUEST;
import static com.valrivia.advert.adutil.ConstantsUtil.RETURN;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.intersListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTNativeExpressAdInter {

    private static final String TAG = "GDTNativeExpressAdInter";
    /**
     * Read once, when the class is initialised, from ConstantsUtil.activity; the SDK object and
     * every overlay view are built with this activity.
     */
    static Activity mActivity = ConstantsUtil.activity;
    /**
     * onRenderSuccess stores whatever this field holds at that moment in PreLoadUtil's map.
     */
    static GDTNativeExpressAdInter gdtNativeExpressAdInter;
    private static NativeExpressAD nativeExpressAD;
    /**
     * The one loaded ad view, set and replaced by onADLoaded and rendered by
     * startShowGDTNativeInter.
     */
    static NativeExpressADView nativeExpressADView;
    static RelativeLayout parentLayout;
    private static int adWidth;
    private static int adHeight;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GDTNativeExpressAdInter getInstance() {
        if (gdtNativeExpressAdInter == null) {
            gdtNativeExpressAdInter = new GDTNativeExpressAdInter();
        }
        return gdtNativeExpressAdInter;
    }

    /**
     * sourceId is the placement passed to the SDK and to every report, adLoc keys the PreLoadUtil
     * and AdShowUtil entries, and resId and adSubLoc only travel into the reports.
     */
    public static void loadGDTNativeExpressInter(final String sourceId, final boolean autoClose, final intersListenter inter,
                                                 final String adLoc, final String adSubLoc, final String resId) {

        try {
            adWidth = 100;
            adHeight = 100;

            // REQUEST is reported before the SDK object is built, so every attempt is counted,
            // including ones that end in onNoAD.
            AdvertUtil.reportedSecondVersion(REQUEST, AD_GDT, INSERT, resId, sourceId, INSERT, adSubLoc);
            nativeExpressAD = new NativeExpressAD(mActivity, getMyADSize(), GDTAppID, sourceId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    logd(TAG, "loadGDTNativeExpressBanner onNoAD:" + adError.getErrorMsg());
                    String errorMsg = adError.getErrorMsg();
                    // Clears the preload entry for adLoc before telling the listener, so the slot
                    // is not treated as filled.
                    PreLoadUtil.getInstance().clearProData(adLoc);
                    inter.onNoAD(errorMsg);
                }

                @Override
                public void onADLoaded(final List<NativeExpressADView> list) {

                    // Destroys the old view before replacing it, so the class holds only one
                    // loaded view at a time.
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    // Nested layout: a full-screen transparent parent holds a wrap-content child
                    // centred in it, so the ad sits in the middle and the rest of the screen shows
                    // through.
                    parentLayout = new RelativeLayout(mActivity);
                    parentLayout.setBackgroundColor(Color.TRANSPARENT);
                    RelativeLayout.LayoutParams params = new RelativeLayout
                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    parentLayout.setLayoutParams(params);
                    RelativeLayout layout = new RelativeLayout(mActivity);
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    RelativeLayout.LayoutParams layoutRlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutRlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.setLayoutParams(layoutRlp);
                    // The overlay goes into the activity content on every load, while the ad
                    // inside it is still unrendered until startShowGDTNativeInter runs.
                    mActivity.addContentView(parentLayout,
                            new ViewGroup
                                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                    if (parentLayout.getVisibility() != View.VISIBLE) {
                        parentLayout.setVisibility(View.VISIBLE);
                    }
                    // Takes the first view, since loadAD(1) asks for a single ad.
                    nativeExpressADView = list.get(0);
                    layout.addView(nativeExpressADView);
                    parentLayout.addView(layout);
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    logd(TAG, "onRenderFail");
                    // On render failure, the slot is cleared and the listener gets the fixed
                    // message "render fail".
                    PreLoadUtil.getInstance().clearProData(adLoc);
                    inter.onNoAD("render fail");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    logd(TAG, "onRenderSuccess");
                    // RETURN is reported only after a render succeeds, and render is called from
                    // startShowGDTNativeInter, so this happens at show time rather than at load
                    // time.
                    reportedSecondVersion(RETURN, AD_GDT, INSERT, resId, sourceId, INSERT, adSubLoc);
                    logd(TAG, "onADReceive gdtInterstitialPreLoadAD:");
                    PreLoadUtil.getInstance().putGDTNativeInterToMap(adLoc, gdtNativeExpressAdInter);
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    logd(TAG, "onADExposure");
                    reportedSecondVersion(EXPOSURE, AD_GDT, INSERT, resId, sourceId, INSERT, adSubLoc);
                    inter.onADExposure();
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    logd(TAG, "onADClicked");
                    // Clicks are only reported; the caller's listener is not told.
                    reportedSecondVersion(CLICK, AD_GDT, INSERT, resId, sourceId, INSERT, adSubLoc);
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    logd(TAG, "onADClosed");
                    reportedSecondVersion(CLOSE, AD_GDT, INSERT, resId, sourceId, INSERT, adSubLoc);
                    inter.onADClosed();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    logd(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    logd(TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    logd(TAG, "onADCloseOverlay");
                }
            });
            // Starts the asynchronous request for one ad; all results arrive through the listener
            // above.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            loge(TAG, "ad size invalid.");
        }
    }

    /**
     * Render is posted to the UI thread because it touches views. The call does nothing if no ad
     * has loaded. AdShowUtil's data for adLoc is cleared right after render is requested, before
     * its result arrives.
     */
    public static void startShowGDTNativeInter(final String adLoc) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeExpressADView != null) {
                    nativeExpressADView.render();
                    AdShowUtil.clearDataByLoc(adLoc);
                }
            }
        });
    }

    private static ADSize getMyADSize() {
        // FULL_WIDTH with AUTO_HEIGHT makes the ad span the container width and lets the SDK
        // choose the height.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }
}
