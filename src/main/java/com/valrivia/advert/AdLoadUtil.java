/*
 * Preloads rewarded-video and interstitial ads for one ad location from several ad sources. Each
 * load method looks up the location's config through AdDataGetUtils and scans its model list to
 * find one ad id per source. It then starts a loader for each source whose availability flag in
 * the PreLoadUtil singleton is not yet true. Flags are keyed by the location string joined with
 * the source constant. isRewardVideoAvailable reads those same flags, plus the cached video
 * objects, to report readiness.
 */
package com.valrivia.advert;

import android.app.Activity;

import com.valrivia.advert.adlistener.intersListenter;
import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.AdDataGetUtils;
import com.valrivia.advert.adutil.AdLocalUtils;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.valrivia.advert.gdtadvert.GDTInterstitialPreLoadAD;
import com.valrivia.advert.gdtadvert.GDTRewardVideo;
import com.valrivia.advert.toutiaoUtil.TTFullScreenVideoAdPreActivity;
import com.valrivia.advert.toutiaoUtil.TTInteractionPreActivity;
import com.valrivia.advert.toutiaoUtil.TTRewardVideoPreActivity;

import java.util.ArrayList;

import static com.valrivia.advert.adutil.ConstantsUtil.AD_GDT;
import static com.valrivia.advert.adutil.ConstantsUtil.AD_TT;
import static com.valrivia.advert.adutil.ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO;

public class AdLoadUtil {

    private final static String TAG = "cocosAd_ADLoadUtils";

    /**
     * Starts GDT and TT rewarded-video loads for ad_location. A source is loaded only when it has
     * an id in the config and is not already marked available.
     */
    public static void reallyLoadVideoPre(Activity activity, String ad_location, String placement_id, videoListenter listener) {
        //获取本地数据
        AdLocalUtils.ADLocalModel adLocalModel = AdDataGetUtils.getServerAdIdByLocation(ad_location);
        // Without a config entry nothing is loaded, and the listener is never called from here.
        if (adLocalModel == null) {
            AdvertUtil.loge(TAG, "reallyLoadVideoPre ------ error adLocalModel data");
            return;
        }
        //mAdServerId 广告各自的id
        String gdtRealyId = null;
        String ttReallyId = null;
        String mAdServerId = adLocalModel.getAdServerId();
        // The list's size is read without a null check, so this lookup must return a list, even an
        // empty one.
        ArrayList<AdLocalUtils.AdOneModel> arraylist = AdDataGetUtils.getAllModelListByLocation(ad_location);
        AdvertUtil.logd(TAG, "reallyLoadVideoPre ------ arraylist size:" + arraylist.size());
        // If a source appears more than once, the last entry's id wins. Entries for any other
        // source, such as AD_TT_INTERSTITIAL_VIDEO, are ignored here.
        for (int i = 0; i < arraylist.size(); i++) {
            AdLocalUtils.AdOneModel adOneModel = arraylist.get(i);
            if (adOneModel == null || adOneModel.getAdSource() == null) {
                AdvertUtil.loge(TAG, "getAllWeight weight ------- error 0 or null");
                continue;
            }
            //adOneModel.getAdSource()代表 gdt tt... adOneModel.getAdId()代表各自广告平台的id
            AdvertUtil.logd(TAG, "reallyLoadVideoPre ------getAdSource：" + adOneModel.getAdSource() + ";getAdId():" + adOneModel.getAdId());
            if (adOneModel.getAdSource().equals(AD_GDT)) {
                gdtRealyId = adOneModel.getAdId();
                continue;
            }
            if (adOneModel.getAdSource().equals(AD_TT)) {
                ttReallyId = adOneModel.getAdId();
                continue;
            }

        }

        // Logs true when the GDT video still needs loading, which is the same condition the next
        // if tests.
        AdvertUtil.logd(TAG, "reallyLoadVideoPre GDT" + !(PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_GDT) != null && PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_GDT)));
        //广点通激励视频缓存
        if ((PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_GDT) == null || !PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_GDT)) && gdtRealyId != null) {
            // The source type is recorded in PreLoadUtil before the loader starts.
            PreLoadUtil.getInstance().putRewardVideoTypeToMap(ad_location, AD_GDT);
            new GDTRewardVideo().loadGDTRewardVideo(mAdServerId, gdtRealyId, ad_location, placement_id, true, listener);
        }
        AdvertUtil.logd(TAG, "reallyLoadVideoPre TT" + !(PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_TT) != null && PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_TT)));
        //头条激励视频缓存
        if ((PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_TT) == null || !PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_TT)) && ttReallyId != null) {
            PreLoadUtil.getInstance().putRewardVideoTypeToMap(ad_location, AD_TT);
            new TTRewardVideoPreActivity().startLoadTTVideo(activity, ttReallyId, true, listener, mAdServerId, placement_id, ad_location);
        }

    }

    /**
     * Starts up to three interstitial loads: GDT, TT and TT interstitial video. isFullScreen is
     * passed only to the two TT loaders.
     */
    public static void reallyLoadInterstitialPre(final Activity activity, final boolean isFullScreen, final String ad_location, String placement_id, intersListenter listener) {
        AdvertUtil.logd(TAG, "reallyLoadInterstitialPre ad_location:" + ad_location);
        String gdtRealyId = null;
        String ttRealyId = null;
        String ttvideoId = null;
        final AdLocalUtils.ADLocalModel adLocalModel = AdDataGetUtils.getServerAdIdByLocation(ad_location);
        if (adLocalModel == null) {
            AdvertUtil.loge(TAG, "reallyLoadInterstitialPre ------ error adLocalModel data");
            return;
        }

        //mAdServerId 广告各自的id
        String mAdServerId = adLocalModel.getAdServerId();
        ArrayList<AdLocalUtils.AdOneModel> arraylist = AdDataGetUtils.getAllModelListByLocation(ad_location);
        AdvertUtil.logd(TAG, "reallyLoadInterstitialPre ------ arraylist size:" + arraylist.size());
        for (int i = 0; i < arraylist.size(); i++) {
            AdLocalUtils.AdOneModel adOneModel = arraylist.get(i);
            if (adOneModel == null || adOneModel.getAdSource() == null) {
                AdvertUtil.loge(TAG, "getAllWeight weight ------- error 0 or null");
                continue;
            }
            //adOneModel.getAdSource()代表 gdt tt... adOneModel.getAdId()代表各自广告平台的id
            AdvertUtil.logd(TAG, "reallyLoadInterstitialPre ------getAdSource：" + adOneModel.getAdSource() + ";getAdId():" + adOneModel.getAdId());
            if (adOneModel.getAdSource().equals(AD_GDT)) {
                gdtRealyId = adOneModel.getAdId();
                continue;
            }
            if (adOneModel.getAdSource().equals(AD_TT)) {
                ttRealyId = adOneModel.getAdId();
                continue;
            }
            if (adOneModel.getAdSource().equals(AD_TT_INTERSTITIAL_VIDEO)) {
                ttvideoId = adOneModel.getAdId();
                continue;
            }
        }

        // Flags are read once, before any load starts, so a load finishing during this call does
        // not change its later decisions.
        Boolean isGdt = PreLoadUtil.getInstance().getInterstitialVideoAvailable(ad_location + AD_GDT);
        Boolean isTt = PreLoadUtil.getInstance().getInterstitialVideoAvailable(ad_location + AD_TT);
        Boolean isTtVideo = PreLoadUtil.getInstance().getInterstitialVideoAvailable(ad_location + AD_TT_INTERSTITIAL_VIDEO);

        AdvertUtil.logd(TAG, "reallyLoadInterstitialPre GDT" + !(isGdt != null && isGdt));
        AdvertUtil.logd(TAG, "reallyLoadInterstitialPre TT" + !(isTt != null && isTt));
        AdvertUtil.logd(TAG, "reallyLoadInterstitialPre TTINTER" + !(isTtVideo != null && isTtVideo));

        //广点通插屏广告缓存
        if ((isGdt == null || !isGdt) && gdtRealyId != null) {
            PreLoadUtil.getInstance().putSourceTypeToMap(ad_location, AD_GDT);
            new GDTInterstitialPreLoadAD().showInterstitialAD(activity, gdtRealyId, true, listener, ad_location, placement_id, mAdServerId);
        }
        if ((isTt == null || !isTt) && ttRealyId != null) {
            PreLoadUtil.getInstance().putSourceTypeToMap(ad_location, AD_TT);
            new TTInteractionPreActivity().startShowTTInteractionAd(activity, ttRealyId, isFullScreen, listener, mAdServerId, placement_id, ad_location);
        }
        if ((isTtVideo == null || !isTtVideo) && ttvideoId != null) {
            PreLoadUtil.getInstance().putSourceTypeToMap(ad_location, AD_TT_INTERSTITIAL_VIDEO);
            // This loader takes no Activity, unlike the other two.
            new TTFullScreenVideoAdPreActivity().startLoadFullScreenVideoAd(ttvideoId, mAdServerId, placement_id, ad_location, isFullScreen, listener);
        }

    }

    /**
     * 奖励视频是否准备就绪
     */
    public static boolean isRewardVideoAvailable(String ad_location) {
        // Keys follow the same location-plus-source pattern used when loading.
        Boolean isTt = PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_TT);
        Boolean isGdt = PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + AD_GDT);
        // && binds tighter than ||, so this is (GDT flag true and GDT video cached) or (TT flag
        // true and TT video cached). For example, a true GDT flag with no cached GDT video still
        // returns true if TT is fully ready.
        return (isGdt != null && isGdt && PreLoadUtil.getInstance().getGDTRewardVideo(ad_location) != null ||
                (isTt != null && isTt && PreLoadUtil.getInstance().getTTRewardVideoFromMap(ad_location) != null));
    }

}
