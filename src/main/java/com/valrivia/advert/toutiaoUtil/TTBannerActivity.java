/*
 * Loads a banner ad from the ad SDK and puts it in a frame layout found inside a layout view the
 * caller supplies, with a download-status text view beside it. startShowTTBanner runs loadBannerAd
 * on the UI thread on a new instance. The container, the text view and the click flag are static,
 * so every instance and call shares them, and the latest activity to set them up wins. Load
 * callbacks report request, return, exposure, click and close events and pass them on to the
 * caller's listener; failures and exposures also reach AdShowUtil's retry listener. closeTTBanner
 * empties and hides whatever container the last load set up.
 */
package com.valrivia.advert.toutiaoUtil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.bannerListener;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;

public class TTBannerActivity {

    RelativeLayout rl = null;
    RelativeLayout rls = null;
    static TextView mTvDownloadText;
    private TTAdDislike mTTAdDislike;
    static String TAG = "TTBannerActivity";
    static FrameLayout mBannerContainer;
    private static TTAdNative mTTAdNative;
    /**
     * Reset to true at the start of every load, so only the first click after each load is
     * reported as a click event; later clicks still reach listener.onADClicked.
     */
    static boolean isCanReportClick = true;

    final void loadBannerAd(final Activity activity, final String ad_loc, final String banner_id, final int time_out, final View view, final bannerListener listener,final String src_id,final String adsSubLoc) {
        isCanReportClick = true;
        // The container is static and set up once per activity. Later calls from the same activity
        // reuse it, and the passed view is not added again.
        if (mBannerContainer == null || mBannerContainer.getContext() != activity) {
            activity.getLayoutInflater();
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));

            // Views are looked up by resource name at runtime, so the supplied view must hold ids
            // named banner_container and tv_download_text; otherwise the container and text view
            // fields are left null.
            int id_banner_container = AdvertUtil.getIdByName(activity, "id", "banner_container");
            int id_tv_download_text = AdvertUtil.getIdByName(activity, "id", "tv_download_text");
            mBannerContainer = (FrameLayout) activity.findViewById(id_banner_container);
            AdvertUtil.logd(TAG, "syj start banner mBannerContainer" + mBannerContainer);
            // The text view is looked up again only inside this branch, that is, when the
            // container is being set up for a new activity.
            if (mTvDownloadText == null || mTvDownloadText.getContext() != activity) {
                mTvDownloadText = (TextView) activity.findViewById(id_tv_download_text);
            }
        }

        // A new native loader is created on every load and replaces the static one; it serves only
        // this request.
        mTTAdNative = TTAdManagerHolder.getInstance(activity).createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(banner_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(580, 115)
                .build();
        AdvertUtil.logd(TAG, "qiang loadBannerAd banner_id:" + banner_id);
        // The request event is reported before the load starts, so each call yields one request
        // event whatever the outcome.
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_TT, ConstantsUtil.BANNER, src_id, banner_id, ConstantsUtil.BANNER,adsSubLoc);
        AdvertUtil.logd(TAG, "syj start banner loaded");
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                AdvertUtil.logd(TAG, "syj start banner onError");
                listener.onNoAD(s);
                // On failure both the container and the download text are hidden, so a banner from
                // an earlier successful load also disappears.
                mBannerContainer.setVisibility(View.GONE);
                mTvDownloadText.setVisibility(View.GONE);
                if (AdShowUtil.bannerRetryListener != null) {
                    AdShowUtil.bannerRetryListener.showFailed(banner_id,s);
                }
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // A null ad or a null banner view ends the callback silently: no return event, no
                // listener call, and the container keeps whatever it showed before.
                if (ttBannerAd == null) {
                    return;
                }
                View bannerView = ttBannerAd.getBannerView();
                if (bannerView == null) {
                    return;
                }
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_TT, ConstantsUtil.BANNER, src_id, banner_id, ConstantsUtil.BANNER,adsSubLoc);
                listener.onADReceiv();
                // time_out is in seconds and is converted to milliseconds for the carousel
                // interval, e.g. 30 becomes 30000.
                ttBannerAd.setSlideIntervalTime(time_out * 1000);
                // Clearing first keeps a single banner in the container when loads repeat in the
                // same activity.
                mBannerContainer.removeAllViews();
                mBannerContainer.setVisibility(View.VISIBLE);
                mBannerContainer.addView(bannerView);
                ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        AdvertUtil.logd(TAG, "syj start banner onAdClicked");
                        if (isCanReportClick) {
                            AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_TT, ConstantsUtil.BANNER, src_id, banner_id, ConstantsUtil.BANNER,adsSubLoc);
                            isCanReportClick = false;
                        }
                        listener.onADClicked();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        AdvertUtil.logd(TAG, "syj start banner onAdShow");
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_TT, ConstantsUtil.BANNER, src_id, banner_id, ConstantsUtil.BANNER,adsSubLoc);
                        listener.onADExposure();
                        if (AdShowUtil.bannerRetryListener != null) {
                            AdShowUtil.bannerRetryListener.showSuccess();
                        }
                    }
                });
                // The download text is shown for every loaded banner, whatever its type; the
                // download listener below sets its wording.
                mTvDownloadText.setVisibility(View.VISIBLE);
                //如果是下载类型的广告，可以注册下载监听器
                bindDownloadListener(ttBannerAd);
                ttBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        AdvertUtil.logd(TAG, "syj start banner onSelected");
                        // Closing only hides the container: the banner view stays attached until
                        // the next load or closeTTBanner, and the download text stays visible.
                        listener.onADClosed();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_TT, ConstantsUtil.BANNER, src_id, banner_id, ConstantsUtil.BANNER,adsSubLoc);
                        //用户选择不喜欢原因后，移除广告展示
                        mBannerContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        AdvertUtil.logd(TAG, "syj start banner onCancel");
                    }
                });
            }
        });
    }

    /**
     * Each download state writes a fixed prompt into the static text view, so the prompts land in
     * the text view of whichever activity set up the container most recently.
     */
    static void bindDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public final void onIdle() {
                mTvDownloadText.setText("点击图片开始下载");
            }

            @Override
            public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                mTvDownloadText.setText("下载中，点击图片暂停");
            }

            @Override
            public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                mTvDownloadText.setText("下载暂停，点击图片继续");
            }

            @Override
            public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                mTvDownloadText.setText("下载失败，点击图片重新下载");
            }

            @Override
            public final void onInstalled(String fileName, String appName) {
                mTvDownloadText.setText("安装完成，点击图片打开");
            }

            @Override
            public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
                mTvDownloadText.setText("点击图片安装");
            }
        });
    }

    /**
     * Each call builds a short-lived instance, and all shared state lives in static fields;
     * posting to the UI thread lets callers invoke this from any thread.
     */
    public static void startShowTTBanner(final Activity activity, final String ad_loc, final String banner_id, final int time_out, final View view, final bannerListener listener,final String src_id,final String adsSubLoc) {
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                (new TTBannerActivity()).loadBannerAd(activity, ad_loc, banner_id, time_out, view, listener,src_id,adsSubLoc);
            }
        });
    }

    public static void closeTTBanner(final Activity activity) {
        // If no container has been set up yet, nothing is posted, and the download text view is
        // never touched here.
        if (mBannerContainer != null) {
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.setVisibility(View.GONE);
                }
            });
        }
    }
}
