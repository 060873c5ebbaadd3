/*
 * Loads and shows a qq.e interstitial ad, reports its events through AdvertUtil and passes them on
 * to an intersListenter. showInterstitialAD is the entry point: if a cached ad is ready it only
 * shows it; otherwise it drops the singleton, binds the Activity to a fresh instance and loads
 * through loadInterstitialAD and getInterstitialAD. startShowGDT shows a received ad on the UI
 * thread unless cache mode is holding it. In cache mode, closing an ad destroys it and loads the
 * next one, which is then held until the following show call. Static flags carry this state from
 * one instance to the next.
 */
package com.valrivia.advert.gdtadvert;

import android.app.Activity;

import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.intersListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

public class GDTInterstitialAD {

    private static final String TAG = "cocos_GdtInterstitialAD";
    static GDTInterstitialAD mInterstitialAD;
    Activity mActivity;
    InterstitialAD iad;
    /**
     * Refers to the same object as iad once getInterstitialAD runs; startShowGDT shows the ad
     * through this field.
     */
    InterstitialAD m_isIap = null;
    /**
     * Set by each receive and cleared by loadInterstitialAD and after a show, so one receive leads
     * to at most one show.
     */
    static boolean isReciveSuccess = false;
    public static String ad_intersAd = "";
    static boolean isShowByClick = false;
    /**
     * True once a closed ad in cache mode has requested its successor. Cleared on exposure or when
     * that request gets no ad, so the next show call loads again.
     */
    static boolean cacheSuccess = false;
    String posId;

    public static GDTInterstitialAD getInstance() {
        if (null == mInterstitialAD) {
            mInterstitialAD = new GDTInterstitialAD();
        }
        return mInterstitialAD;
    }

    private void initActivity(Activity activity) {
        mActivity = activity;
    }

    private InterstitialAD getIAD(String id) {
        // Reuses the ad while the position id stays the same; a null iad short-circuits the check
        // before posId, which is null in a fresh instance, is compared.
        if (null == iad || !posId.equals(id)) {
            posId = id;
            if (null != iad) {
                iad.closePopupWindow();
                iad.destroy();
                iad = null;
            }
            if (null == iad) {
                iad = new InterstitialAD(mActivity, AdShowUtil.APP_ID, id);
            }
        }
        return iad;
    }

    public void loadInterstitialAD(String ad_intersAd, boolean isCache, intersListenter liestenter, String resId, String adsSubLoc) {
        isReciveSuccess = false;
        // Writes the static ad_intersAd through this, so every instance shares the value.
        this.ad_intersAd = ad_intersAd;
        getInstance().getIAD(ad_intersAd);
        getInstance().getInterstitialAD(ad_intersAd, isCache, liestenter, resId, adsSubLoc);
    }

    private void getInterstitialAD(final String posId, final boolean isCache, final intersListenter listener, final String resId, final String adsSubLoc) {
        AdvertUtil.logd(TAG, "syj start getInterstitialAD 1" + iad);
        m_isIap = iad;
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, posId, ConstantsUtil.INSERT, adsSubLoc);
        
        // After a banner click the flag is used up and nothing is loaded, though the REQUEST above
        // has already been reported.
        if (ConstantsUtil.is_clickBanner) {
        	ConstantsUtil.is_clickBanner = false;
        	return;
        }

        getIAD(posId).setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError e) {
                AdvertUtil.logd(TAG, "syj start getInterstitialAD getErrorMsg" + e.getErrorMsg());
                String errorMsg = e.getErrorMsg();
                cacheSuccess = false;
                listener.onNoAD(errorMsg);
            }

            @Override
            public void onADReceive() {
                AdvertUtil.logd(TAG, "syj start  onADReceive" + isCache);
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, posId, ConstantsUtil.INSERT, adsSubLoc);
                isReciveSuccess = true;

				// Cache mode shows the ad at once only when nothing is cached; when onADClosed has
				// just requested a successor, cacheSuccess is true and the ad is held until
				// showInterstitialAD calls startShowGDT.
				if (!isCache) {
					startShowGDT();
				} else {
					if (!cacheSuccess) {
						startShowGDT();
					}
				}
                listener.onADReceive();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, posId, ConstantsUtil.INSERT, adsSubLoc);
                listener.onADClicked();
                // While isShowByClick is false, a click closes and destroys the ad, and iad is set
                // to null so getIAD builds a new one.
                if (!isShowByClick && iad != null) {
                    iad.closePopupWindow();
                    iad.destroy();
                    iad = null;
                }
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                if (isCache) {
                    // Makes the next getInstance call create a fresh instance for the successor;
                    // this listener keeps working on the fields of its own instance.
                    mInterstitialAD = null;
                    if (m_isIap != null) {
                        m_isIap.closePopupWindow();
                        m_isIap.destroy();
                        m_isIap = null;
                    }
                    if (iad != null) {
                        iad.closePopupWindow();
                        iad.destroy();
                        iad = null;
                    }
                    // A banner click skips that request, and then nothing is cached.
                    boolean skipped = ConstantsUtil.is_clickBanner;
                    getInstance().showInterstitialAD(mActivity, posId, isCache, listener, resId, adsSubLoc);
                    // Assigned only after the call, so the showInterstitialAD above reads the
                    // earlier value (cleared on exposure) and loads; the new instance's
                    // onADReceive then sees true and holds the ad instead of showing it.
                    cacheSuccess = !skipped;
                }

                AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, posId, ConstantsUtil.INSERT, adsSubLoc);
                listener.onADClosed();
            }

            @Override
            public void onADExposure() {
                super.onADExposure();
                AdvertUtil.logd(TAG, "syj start  onADExposure");
                AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_GDT, ConstantsUtil.INSERT, resId, posId, ConstantsUtil.INSERT, adsSubLoc);
                listener.onADExposure();
                // The held ad has now been seen, so the next show call loads a new one.
                cacheSuccess = false;
            }
        });
        iad.loadAD();
    }

    public void startShowGDT() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				AdvertUtil.logd(TAG, "startShowGDT start");
				if (m_isIap == null) {
					AdvertUtil.logd(TAG, "m_isIap == null !!!");
				}
                    if (isReciveSuccess) {
                        if (!m_isIap.equals(null)) {
                            m_isIap.show();
                            isReciveSuccess = false;
                        }
                    }
            }
        });
    }

    public static void showInterstitialAD(Activity activity, String adIntersAd, boolean isCache, intersListenter listenter, String resId, String adsSubLoc) {
		// Example in cache mode: the first call loads and shows an ad; closing it loads a
		// successor that is held; the next call finds cacheSuccess true and only shows it; that
		// ad's exposure clears the flag again.
		if (cacheSuccess) {
			getInstance().startShowGDT();
		} else {
			mInterstitialAD = null;
			getInstance().initActivity(activity);
			getInstance().loadInterstitialAD(adIntersAd, isCache, listenter, resId, adsSubLoc);
		}
    }

}
