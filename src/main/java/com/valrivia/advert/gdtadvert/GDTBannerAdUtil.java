/*
 * Shows one banner ad from the qq.e SDK at the top or bottom of an Activity and reports its
 * request, return, exposure, click and close events through AdvertUtil. showBannerConfigAD is the
 * entry point: it stores the Activity in the shared singleton, tears down any current banner, then
 * builds a new BannerView on the UI thread in getBanner. getBanner wraps the banner in two
 * RelativeLayouts and adds them to the content view. SDK callbacks go to the caller's
 * bannerListener and to AdShowUtil.bannerRetryListener. Static flags carry reporting state from
 * one banner to the next, and ConstantsUtil.is_clickBanner tells the interstitial code that a
 * banner was clicked.
 */
package com.valrivia.advert.gdtadvert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.bannerListener;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class GDTBannerAdUtil {

    /**
     * showGDTBannerAd calls getBanner through this field rather than through this, so the field
     * must already hold an instance, which getInstance provides.
     */
    static GDTBannerAdUtil mbannerAdUtil = null;
    private static Activity mActivity;
    private static final String TAG = "cocos_BannerAdUtil";
    private BannerView bv;
    private String posId;
    /**
     * Gate for attaching the layout: getBanner adds rl to the content view only while this is
     * null, and destoryBanner and onADClosed clear it again; getBanner fills it with whatever view
     * already has id 999, which can be null.
     */
    View mview = null;
    /**
     * Lets only the first click on each banner be reported as CLICK; getBanner resets it to true,
     * while the listener still hears every click.
     */
    static boolean isCanReportClick = true;
    /**
     * Becomes true once a banner is received and goes back to false on no ad or close; while it is
     * true, each further receive also reports a REQUEST.
     */
    static boolean is_need_report = false;
    private RelativeLayout rl = null;
    private RelativeLayout rls = null;

    public static GDTBannerAdUtil getInstance() {

        if (mbannerAdUtil == null) {
            mbannerAdUtil = new GDTBannerAdUtil();
        }
        return mbannerAdUtil;

    }

    public void initActivity(Activity mActivity) {

        this.mActivity = mActivity;

    }

    public BannerView getBanner(final String posId, final String adLoc, final int refreshTime, final boolean showCloseBtn, final String position,
                                final bannerListener listener, final String resId, final String adsSubLoc) {
        AdvertUtil.logd(TAG, "getBanner ads_sub_loc:" + adsSubLoc);
        isCanReportClick = true;
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, posId, ConstantsUtil.BANNER, adsSubLoc);
        // Any position other than SHOW_TOP leaves the banner at the bottom; position must not be
        // null, since equals is called on it.
        int alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (position.equals(ConstantsUtil.SHOW_BOTTOM)) {
            alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (position.equals(ConstantsUtil.SHOW_TOP)) {
            alignRule = RelativeLayout.ALIGN_PARENT_TOP;
        }
        // Releases the previous BannerView before the field is replaced, so the old one is not
        // left loading alongside the new one.
        if (bv != null) {
            bv.destroy();
        }
        this.posId = posId;
        bv = new BannerView(mActivity, ADSize.BANNER, AdShowUtil.APP_ID, posId);
        // 设置广告轮播时的刷新间隔
        bv.setRefresh(refreshTime);
        bv.setShowClose(showCloseBtn);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError e) {
                String errorMsg = e.getErrorMsg();
                AdvertUtil.logd(TAG, "getBanner onNoAD error:" + e);
                is_need_report = false;
                listener.onNoAD(errorMsg);
                // 重试机制
                if (AdShowUtil.bannerRetryListener != null) {
                    AdShowUtil.bannerRetryListener.showFailed(posId, errorMsg);
                }
            }

            @Override
            public void onADReceiv() {
                listener.onADReceiv();
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, posId, ConstantsUtil.BANNER, adsSubLoc);
                AdvertUtil.logd(TAG, "syj start show banneronADReceiv" + is_need_report);
                // Example: getBanner reports REQUEST, the first receive reports RETURN only and
                // sets the flag, and a second receive on the same BannerView reports RETURN plus
                // REQUEST, so every return after the first gets its own request.
                if (is_need_report) {
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, posId, ConstantsUtil.BANNER, adsSubLoc);
                }
                is_need_report = true;

            }

            @Override
            public void onADExposure() {
                super.onADExposure();
                AdvertUtil.logd(TAG, "getBanner onADExposure ");
                AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, posId, ConstantsUtil.BANNER, adsSubLoc);
                listener.onADExposure();
                // 重试机制
                if (AdShowUtil.bannerRetryListener != null) {
                    AdShowUtil.bannerRetryListener.showSuccess();
                }
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                if (isCanReportClick) {
                    AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, posId, ConstantsUtil.BANNER, adsSubLoc);
                    isCanReportClick = false;
                }
                listener.onADClicked();
                // Tells the interstitial code to skip its next request; getInterstitialAD clears
                // the flag when it does so.
                ConstantsUtil.is_clickBanner = true;
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                AdvertUtil.logd(TAG, "getBanner onADClosed");
                is_need_report = false;
                AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_GDT, ConstantsUtil.BANNER, resId, posId, ConstantsUtil.BANNER, adsSubLoc);
                listener.onADClosed();

                // Clearing the gate lets the next getBanner attach a fresh layout to the content
                // view.
                mview = null;
            }

        });
        /** 发起广告请求，收到广告数据后会展示数据
         */
        bv.loadAD();
        // The outer layout fills the content area. The inner one wraps the banner and is pinned to
        // the top or bottom by alignRule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(alignRule);

        rl = new RelativeLayout(mActivity);
        rls = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(alignRule);
        rl.addView(rls, params1);
        rls.addView(bv);
        // This is the id that findViewById(999) looks up in the mview check below.
        rl.setId(999);
        if (mview == null) {
            mview = mActivity.findViewById(999);
            mActivity.addContentView(rl, params);
        }
        return bv;
    }

    public void showGDTBannerAd(final String bannerId, final String adLoc, final int refreshTime, final boolean showCloseBtn, final String position,
                                final bannerListener listener, final String resId, final String adsSubLoc) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Runs on the UI thread because getBanner creates views and attaches them to the
                // Activity.
                mbannerAdUtil.getBanner(bannerId, adLoc, refreshTime, showCloseBtn, position, listener, resId, adsSubLoc);

            }
        });

    }

    public void destoryBanner() {
        // rl stays in the content view but is emptied; bv is set to null so the next getBanner
        // does not destroy it a second time.
        mview = null;
        if (rl != null) {
            rl.removeAllViews();
        }
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    public static void closeBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Does nothing when no banner instance has been created.
                if (mbannerAdUtil != null) {
                    mbannerAdUtil.destoryBanner();
                }
            }
        });
    }


    public static void showBannerConfigAD(final Activity activity, final String adLoc, final String bannerId, final int refreshTime,
                                          final boolean showCloseBtn, final String position, final bannerListener listener, final String resId, final String adsSubLoc) {
        AdvertUtil.logd(TAG, "showBannerConfigAD ads_sub_loc:" + adsSubLoc);
        getInstance().initActivity(activity);
        // closeBanner and showGDTBannerAd both go through runOnUiThread, which runs at once on the
        // UI thread and otherwise queues in call order, so the old banner is torn down before
        // getBanner builds the new one.
        closeBanner(activity);
        getInstance().showGDTBannerAd(bannerId, adLoc, refreshTime, showCloseBtn, position, listener, resId, adsSubLoc);
    }

}
