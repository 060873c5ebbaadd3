/*
 * Loads a GDT interstitial ad for a slot id and either shows it as soon as it arrives or keeps it
 * for a later startShowGDT call. showInterstitialAD moves to the UI thread, records the activity
 * and calls loadInterstitialAD. That method resets the flags, makes sure iad matches the slot,
 * then getInterstitialAD attaches a listener and starts the load. On receipt the listener marks
 * the ad available in PreLoadUtil and registers this object under adLoc. Clicks, exposures and
 * closes are reported through AdvertUtil and passed to the caller's listener, and closing a cached
 * ad starts the next preload.
 */
package com.valrivia.advert.gdtadvert;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.valrivia.advert.AdLoadUtil;
import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.intersListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

public class GDTInterstitialPreLoadAD {

    private static final String TAG = "cocosAd_GDTInterstitialPreLoadAD";
    Activity mActivity;
    /**
     * Set true only in onADReceive; startShowGDT shows the ad only while this is true and then
     * clears it.
     */
    boolean isReciveSuccess = false;
    /**
     * Copy of iad taken when the load starts, so it still holds the ad object after the click
     * handler sets iad to null.
     */
    InterstitialAD m_isIap = null;
    /**
     * While false, a click destroys iad in onADClicked.
     */
    boolean isShowByClick = false;
    InterstitialAD iad;
    String posId;
    /**
     * Static, so one flag is shared by every instance; it lets only the first click after each
     * loadInterstitialAD be reported.
     */
    static boolean isCanReportClick = true;
    /**
     * Reference to this instance for use inside the anonymous listener, where this would mean the
     * listener.
     */
    GDTInterstitialPreLoadAD gdtInterstitialPreLoadAD = GDTInterstitialPreLoadAD.this;

    final void initActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Reuses iad when the slot id matches, otherwise closes and destroys the old ad and builds a
     * new one. Example: posId "A" and a call with "B" destroys the "A" ad and returns a new one
     * for "B". On the first call iad is null, so posId.equals is never reached while posId is
     * still null.
     */
    private InterstitialAD getIAD(String jumpID) {
        if (iad != null && this.posId.equals(jumpID)) {
            return iad;
        }
        this.posId = jumpID;
        if (iad != null) {
            iad.closePopupWindow();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new InterstitialAD(mActivity, AdShowUtil.APP_ID, jumpID);
        }
        return iad;
    }


    public void loadInterstitialAD(final String src_id, final boolean isCache, final intersListenter listenter, final String adLoc, final String adSubLoc, final String resId) {
        isReciveSuccess = false;
        isCanReportClick = true;
        // Called before getInterstitialAD so iad already exists when it is copied into m_isIap.
        getIAD(src_id);
        getInterstitialAD(src_id, isCache, listenter, adLoc, adSubLoc, resId);

    }

    private void getInterstitialAD(final String src_id, final boolean isCache, final intersListenter listenter, final String adLoc, final String adSubLoc, final String resId) {
        AdvertUtil.logd(TAG, "syj start getInterstitialAD 1");
        m_isIap = iad;
        AdvertUtil.logd(TAG, " getInterstitialAD ConstantsUtil.is_clickBanner:" + ConstantsUtil.is_clickBanner);
        // The banner's click handler sets this flag; the next request then only clears it, and no
        // listener is set, no load starts and listenter gets no callback.
        if (ConstantsUtil.is_clickBanner) {
            ConstantsUtil.is_clickBanner = false;
        } else {
            AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, src_id, ConstantsUtil.INSERT, adSubLoc);
            // Returns the same iad built in loadInterstitialAD, because posId already equals
            // src_id.
            getIAD(src_id).setADListener(new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {
                    AdvertUtil.logd(TAG, "syj start onADReceive" + isCache + " ad_loc:" + adLoc);
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, src_id, ConstantsUtil.INSERT, adSubLoc);
                    AdvertUtil.logd(TAG, "onADReceive gdtInterstitialPreLoadAD:" + gdtInterstitialPreLoadAD);
                    // The availability key is adLoc followed by ConstantsUtil.AD_GDT, matching the
                    // key cleared in startShowGDT.
                    PreLoadUtil.getInstance().putInterstitialVideoAvailable(adLoc + ConstantsUtil.AD_GDT, true);
                    PreLoadUtil.getInstance().putGDTInterstitialToMap(adLoc, gdtInterstitialPreLoadAD);
                    isReciveSuccess = true;
                    // Non-cached requests are shown at once; cached ones wait for a later
                    // startShowGDT.
                    if (!isCache) {
                        startShowGDT(adLoc);
                    }
                    listenter.onADReceive();
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                    if (isCanReportClick) {
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, src_id, ConstantsUtil.INSERT, adSubLoc);
                        isCanReportClick = false;
                    }
                    listenter.onADClicked();

                    if (!isShowByClick) {
                        if (iad != null) {
                            iad.closePopupWindow();
                            iad.destroy();
                            iad = null;
                        }
                    }
                }

                /**
                 * 广告关闭后的回调
                 */
                @Override
                public void onADClosed() {
                    super.onADClosed();
                    listenter.onADClosed();
                    AdvertUtil.logd(TAG, "getInterstitialAD onADClosed");
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, src_id, ConstantsUtil.INSERT, adSubLoc);
                    // Removes this object from the map so adLoc no longer offers a preloaded ad
                    // after a close.
                    PreLoadUtil.getInstance().putGDTInterstitialToMap(adLoc, null);
                    // Only cached loads start a new preload for the same location.
                    if (isCache) {
                        AdLoadUtil.reallyLoadInterstitialPre(mActivity, isCache, adLoc, adSubLoc, listenter);
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    AdvertUtil.logd(TAG, "syj start getInterstitialAD getErrorMsg" + error.getErrorMsg());
                    String errorMsg = error.getErrorMsg();
                    // Failure is only passed on; there is no report and the availability flag is
                    // not changed.
                    listenter.onNoAD(errorMsg);
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    AdvertUtil.logd(TAG, "syj start  onADExposure");
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, src_id, ConstantsUtil.INSERT, adSubLoc);
                    listenter.onADExposure();
                }
            });
            iad.loadAD();//加载广告
        }
    }

    public void startShowGDT(final String adLoc) {
        // The SDK show call runs on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void run() {
                // Availability is cleared even when nothing is shown.
                PreLoadUtil.getInstance().putInterstitialVideoAvailable(adLoc + ConstantsUtil.AD_GDT, false);
                // After one show both fields are reset, so a second call does nothing until
                // another onADReceive.
                if (isReciveSuccess && m_isIap != null) {
                    m_isIap.show();
                    isReciveSuccess = false;
                    m_isIap = null;
                    AdShowUtil.clearDataByLoc(adLoc);
                }
            }
        });
    }

    /**
     * The whole load runs on the UI thread of the given activity, which also replaces mActivity.
     */
    public void showInterstitialAD(final Activity activity, final String src_id, final boolean isCache, final intersListenter listenter, final String adLoc, final String adSubLoc, final String resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initActivity(activity);
                loadInterstitialAD(src_id, isCache, listenter, adLoc, adSubLoc, resId);
            }
        });
    }


}
