/*
 * Static entry point the host game calls to set up the ad layer and to show banners, splash
 * screens, interstitials and reward videos. init copies the caller's settings into the shared
 * ConstantsUtil fields and then asks AdvertUtil for the server ad configuration. Each later show
 * call resolves an ad location through AdDataGetUtils into an ad source, an ad id and a server id,
 * reports a NEEDSHOW event, and hands off to the TT or GDT helper whose Support flag is set.
 * Preload paths record each location's source type in the PreLoadUtil singleton, and cached-show
 * paths read that singleton back, falling back to another source and finally to a fresh preload
 * through AdLoadUtil. All state is static, so each call sees whatever the last init or show call
 * wrote.
 */
package com.valrivia.advert;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.valrivia.advert.adlistener.BannerRetryListener;
import com.valrivia.advert.adlistener.bannerListener;
import com.valrivia.advert.adlistener.getServerListener;
import com.valrivia.advert.adlistener.intersListenter;
import com.valrivia.advert.adlistener.splashListener;
import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.AdDataGetUtils;
import com.valrivia.advert.adutil.AdLocalUtils;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.valrivia.advert.gdtadvert.GDTBannerAdUtil;
import com.valrivia.advert.gdtadvert.GDTInterstitialAD;
import com.valrivia.advert.gdtadvert.GDTInterstitialPreLoadAD;
import com.valrivia.advert.gdtadvert.GDTNativeExpressAdBanner;
import com.valrivia.advert.gdtadvert.GDTNativeExpressAdInter;
import com.valrivia.advert.gdtadvert.GDTNativeExpressAdSplash;
import com.valrivia.advert.gdtadvert.GDTRewardVideo;
import com.valrivia.advert.gdtadvert.GDTRewardVideoNoPre;
import com.valrivia.advert.gdtadvert.GDTSplashADUtil;
import com.valrivia.advert.toutiaoUtil.TTBannerActivity;
import com.valrivia.advert.toutiaoUtil.TTFullScreenVideoAdPreActivity;
import com.valrivia.advert.toutiaoUtil.TTInteractionActivity;
import com.valrivia.advert.toutiaoUtil.TTInteractionPreActivity;
import com.valrivia.advert.toutiaoUtil.TTRewardVideoActivity;
import com.valrivia.advert.toutiaoUtil.TTRewardVideoPreActivity;
import com.valrivia.advert.toutiaoUtil.TTSplashActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示ad调用类
 */
public class AdShowUtil {

    private static final String TAG = "cocosAd_ADShowUtils";

	public static String APP_ID = "5000";//暂时不用


    /**
     * Listener handed in by the most recent reallyShowBanner call; every call overwrites it, even
     * with null.
     */
    public static BannerRetryListener bannerRetryListener = null;

    public static Map<String,GDTInterstitialPreLoadAD> cacheInterstitialMap = new HashMap<>();


    /**
     * Writes the shared server URL with no null or empty check, unlike init, which skips a null or
     * empty serverUrl entry.
     */
    private static void setServerUrl(String serverUrl) {
        ConstantsUtil.serverUrl = serverUrl;
        AdvertUtil.logd(TAG, "syj setServerUrl" + ConstantsUtil.serverUrl);
    }


	/**
	 * 初始化函数，保存传入的参数后向服务器获取广告配置
	 * 传入值有packgaeName,playerId,deviceId,appVersion,isNewUser,serverUrl,ttAppId,channel,appIdAndFeature,splashLoc,appName
	 * @param activity 上下文
     * @param resultMap 参数
     * @param getServerListenerFinish  初始化完成函数回调
     */
    public static void init(Activity activity, Map<String,String> resultMap,getServerListener getServerListenerFinish){

		// Every key below follows one rule: a null or empty value leaves the current ConstantsUtil
		// field unchanged. Example: a map holding channel "" keeps the previous channel rather
		// than clearing it. A null resultMap would throw NullPointerException on this first get.
		String packgaeName = resultMap.get("packgaeName");
		if (packgaeName != null && !packgaeName.equals("")){
			ConstantsUtil.packageName = packgaeName;
		}
		String playerId = resultMap.get("playerId");
		if (playerId != null && !playerId.equals("")){
			ConstantsUtil.playerId = playerId;
		}
		String deviceId = resultMap.get("deviceId");
        if (deviceId != null && !deviceId.equals("")){
            ConstantsUtil.deviceId = deviceId;
        }
        String appVersion = resultMap.get("appVersion");
        if (appVersion != null && !appVersion.equals("")){
            ConstantsUtil.appVersion = appVersion;
        }
        String isNewUser = resultMap.get("isNewUser");
        if (isNewUser != null && !isNewUser.equals("")){
            ConstantsUtil.isNewUser = isNewUser;
        }
		String serverUrl = resultMap.get("serverUrl");
        if (serverUrl != null && !serverUrl.equals("")){
            ConstantsUtil.serverUrl = serverUrl;
        }
		String ttAppId = resultMap.get("ttAppId");
        if (ttAppId != null && !ttAppId.equals("")){
            ConstantsUtil.TTAppID = ttAppId;
        }
		String channel = resultMap.get("channel");
        if (channel != null && !channel.equals("")){
            ConstantsUtil.channel = channel;
        }
		String appIdAndFeature = resultMap.get("appIdAndFeature");
        if (appIdAndFeature != null && !appIdAndFeature.equals("")){
            ConstantsUtil.appIdAndFeature = appIdAndFeature;
        }
		String splashLoc = resultMap.get("splashLoc");
		if (splashLoc != null && !splashLoc.equals("")){
			ConstantsUtil.splashLoc = splashLoc;
		}
		String appName = resultMap.get("appName");
        if (appName != null && !appName.equals("")){
            ConstantsUtil.appName = appName;
        }

		// The activity is stored whether or not any key was present. The server request below
		// reads ConstantsUtil.channel and appIdAndFeature, so these assignments must stay ahead of
		// it, and getServerListenerFinish is passed straight through to AdvertUtil.
		ConstantsUtil.activity = activity;

//        获取广告配置
        new AdvertUtil().getSettingDataFromServer(activity,ConstantsUtil.channel,"android",ConstantsUtil.appIdAndFeature,getServerListenerFinish);
    }


	/**
	 * 设置debug
	 * @param isDebug true:打印log，false：不打印任何log
     */
    public static void setDebug(boolean isDebug){
        ConstantsUtil.is_printlog = isDebug;
    }


    /**
     * 显示banner函数
     * @param context 上下文
     * @param timer 传给广告展示的重试时间
     * @param banner_loc banner的View
     * @param ad_location 选取的banner广告对应的字段，用于从配置找广告属性
     * @param bannerListenerFinish 显示回调
     * @param bannerRetryListenerFinish 更新数据回调
     * @param ad_config_location  不为空时用于获取重试banner的数据
     */
	public static void reallyShowBanner(final Activity context, String timer, View banner_loc, String ad_location, final bannerListener bannerListenerFinish, BannerRetryListener bannerRetryListenerFinish, String ad_config_location) {
		// A null view keeps the previously stored BANNER_VIEW, so a later call can pass null and
		// still reuse the last container.
		if (banner_loc != null){
			ConstantsUtil.BANNER_VIEW = banner_loc;
		}
        bannerRetryListener = bannerRetryListenerFinish;
         AdLocalUtils.AdOneModel adOneModel = null;
        // With no config location the ad is picked by ad_location alone. Otherwise AdDataGetUtils
        // uses both strings to pick the retry banner.
        if (TextUtils.isEmpty(ad_config_location)){
            adOneModel = AdDataGetUtils.getAdDataByLocation(ad_location);
        }else {
            adOneModel = AdDataGetUtils.getAdDataForRetryBanner(ad_location,ad_config_location);
        }
		// Both lookups must succeed. Each failure calls onNoAD with its own message and returns
		// before anything is reported or shown.
		if (adOneModel == null){
			AdvertUtil.loge(TAG, "reallyShowBanner ------ error adOneModel data");
            bannerListenerFinish.onNoAD("data error");
			return;
		}
        final String source_id = adOneModel.getAdId();
		String source_type = adOneModel.getAdSource();
        final AdLocalUtils.ADLocalModel adLocalModel = AdDataGetUtils.getServerAdIdByLocation(ad_location);
        if (adLocalModel == null){
            AdvertUtil.loge(TAG, "reallyShowBanner ------ error adLocalModel data");
            bannerListenerFinish.onNoAD("data error else");
            return;
        }
        final String sdk_id = adLocalModel.getAdServerId();
        final int timer_value = adLocalModel.getSwitchTime();
        AdvertUtil.logd(TAG, "reallyShowBanner ad_loc:" + ad_location + "/timer=" + timer_value + "/adid=" + sdk_id + "/sourceid=" + source_id + "/resource=" + source_type);
        // NEEDSHOW is reported before the SDK is asked to load, so it is recorded whatever the
        // load later does, including when no enabled source matches.
        AdvertUtil.reportedSecondVersion(ConstantsUtil.NEEDSHOW, source_type, ConstantsUtil.BANNER, sdk_id, source_id, ConstantsUtil.BANNER, ad_location);
        // From this entry is_home is always true. The caller's timer string becomes retry_timer,
        // the server switch time becomes the numeric timer, and ad_location is passed a second
        // time as sub_location.
        showBannerAd(context, ad_location, source_id, timer_value, true, banner_loc, timer, source_type, bannerListenerFinish, sdk_id, ad_location);
	}


    /**
     * 根据广告来源展示不同广告的banner广告
     * @param activity 上下文
     * @param ad_location banner广告对应的字段
     * @param source_id 广告id
     * @param timer 定时器回调时间
     * @param is_home 传给广点通banner
     * @param banner_loc banner
     * @param retry_timer 传给广点通banner
     * @param source_type 广告类型：如TT表示今日头条
     * @param bannerListenerFinish 显示结果回调
     * @param sdk_id 广告配置id
     * @param sub_location  和ad_location数据一样
     */
    private static void showBannerAd(final Activity activity, final String ad_location, final String source_id, final int timer, final boolean is_home, final View banner_loc, final String retry_timer, String source_type, final bannerListener bannerListenerFinish, final String sdk_id, final String sub_location) {
		// A null source falls back to the GDT banner path.
		if (source_type == null){
			source_type = ConstantsUtil.AD_GDT;
		}
        // An exception from closing or loading is only logged here; bannerListenerFinish is not
        // told about it.
        try {
        	startCloseBanner(activity);
        	// Each branch also needs its Support flag. A source that matches no enabled branch
        	// shows nothing and calls no listener.
        	if (source_type.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT) {
        		TTBannerActivity.startShowTTBanner(activity, ad_location, source_id, timer, banner_loc ,bannerListenerFinish, sdk_id,sub_location);
        	}else if (source_type.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT) {
				GDTBannerAdUtil.showBannerConfigAD(activity,ad_location,source_id,timer,is_home,retry_timer ,bannerListenerFinish, sdk_id,sub_location);
        	}else if (source_type.equals(ConstantsUtil.AD_GDTNATIVEBANNER) && ConstantsUtil.SupportGDT) {
				GDTNativeExpressAdBanner.loadGDTNativeExpressBanner(source_id, retry_timer, timer, is_home, ad_location, bannerListenerFinish, sdk_id, sub_location);
        	}
		} catch (Exception e) {
			AdvertUtil.loge(TAG, "syj showBannerAd error" + e);
		}
    }


	/**
	 * 关闭banner广告,每次显示前先关闭后展示
	 * @param activity 上下文
     */
	public static void startCloseBanner(final Activity activity) {
		AdvertUtil.logd(TAG, "startCloseBanner");
		// Closes the GDT banner, the TT banner and the GDT native express banner in turn, so the
		// previous banner of any of these kinds is removed before showBannerAd requests a new one.
		GDTBannerAdUtil.closeBanner(activity);
		TTBannerActivity.closeTTBanner(activity);
		GDTNativeExpressAdBanner.closeBanner();//只负责关闭gdt的Native Banner
	}


    /**
     * 根据广告类型展示不同广告的视频广告
     * @param activity
     * @param source_type
     * @param source_id
     * @param videoListenter
     * @param adsSubLoc
     * @param sub_location
     */
    private static void showVideo(final Activity activity, final String source_type, final String source_id,final videoListenter videoListenter, final String adsSubLoc,final String sub_location) {
    	// A null source defaults to TT here, unlike the banner path, which defaults to GDT.
    	String resource = source_type;
    	if (resource == null){
			resource = ConstantsUtil.AD_TT;
		}
        if(resource.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT){
            // The TT load is posted to the UI thread, while the GDT load below runs on the
            // caller's thread.
            activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					 TTRewardVideoActivity.startLoadTTVideo(activity, source_id,true,videoListenter,adsSubLoc, sub_location);
				}
			});

        }else if(resource.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT){
			// sub_location fills both location arguments of the GDT loader, and the server id is
			// passed first as adsSubLoc.
			new GDTRewardVideo().loadGDTRewardVideo(adsSubLoc, source_id, sub_location, sub_location, true, videoListenter);
        }
    }


    /**
     * 显示开屏广告
     * @param activity 上下文
     * @param adLogo
     * @param adSource
     * @param app_id 广告id
     * @param source_type 广告类型
     * @param rootView
     * @param splashListenFinish 显示结果回调
     * @param sdk_id 广告配置id
     * @param sub_location  和ad_location数据一样
     */
    private static void showSplashAD(final Activity activity, final Drawable adLogo, final Drawable adSource, final String app_id, String source_type, final View rootView, final splashListener splashListenFinish, final String sdk_id, final String sub_location) {
    	// A null source is replaced by a fixed literal, which is then compared against AD_TT and
    	// AD_GDT like any other value.
    	if (source_type == null) {
    		source_type = "guangdiangtong";
		}
		AdvertUtil.logd(TAG, "showSplashAD from:" + source_type);
        try {
        	// Both SDK calls are posted to the UI thread, so the try only catches errors raised
        	// while posting, not errors thrown later inside run.
        	if (source_type.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						TTSplashActivity.startShowTTSplash(activity,app_id, rootView, splashListenFinish, sdk_id, sub_location);
					}
				});
        	}else if (source_type.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						GDTSplashADUtil.showGDTSplashAD(activity, adLogo, adSource, app_id, splashListenFinish, sdk_id,sub_location);
					}
				});
        	}
		} catch (Exception e) {
			AdvertUtil.loge(TAG, "showSplashAD error" + e);
		}
    }

    /**
     * 关闭开屏广告
     */
	public static void closeAdSplash(){
		// Always goes through the TT splash helper, whichever source displayed the splash.
		TTSplashActivity.goToMainActivity();
    }


    /**
     * 展示预缓存的开屏广告
     * @param activity 上下文
     * @param adLogo
     * @param adSource
     * @param rootView
     * @param location 用于获取从配置文件中找到对应的广告id
     * @param sdk_id 写入ConstantsUtil.TTAppID
     * @param splashListenFinish 结果回调
     */
    public static void reallyShowSplashPre(final Activity activity, final Drawable adLogo, final Drawable adSource, final View rootView, final String location, String sdk_id, final splashListener splashListenFinish) {
        // The listener message shows which check failed: a missing ad entry gives "data error", a
        // missing server entry gives "data error else", and an empty source, ad id or server id
        // gives "data error else else".
        AdLocalUtils.AdOneModel adOneModel = AdDataGetUtils.getAdDataByLocation(location);
        if (adOneModel == null){
            AdvertUtil.loge(TAG, "reallyShowSplashPre ------ error adOneModel data");
            splashListenFinish.onNoAD("data error");
            return;
        }

        String source_type = adOneModel.getAdSource();
        final String source_id = adOneModel.getAdId();
        AdLocalUtils.ADLocalModel adLocalModel = AdDataGetUtils.getServerAdIdByLocation(location);
        if (adLocalModel == null){
            AdvertUtil.loge(TAG, "reallyShowSplashPre ------ error adLocalModel data");
            splashListenFinish.onNoAD("data error else");
            return;
        }
        final String ad_id = adLocalModel.getAdServerId();
        // The sdk_id argument overwrites the global TT app id before the empty checks, so it stays
        // changed even when the method then reports no ad.
        ConstantsUtil.TTAppID = sdk_id;
        AdvertUtil.logd(TAG, "reallyShowSplashPre resourceType:" + source_type + "/resourceId:" + source_id + "/sdkId:" + ad_id);
        // NEEDSHOW is reported before the empty-field check, so an entry with an empty ad id still
        // counts as a show request.
        AdvertUtil.reportedSecondVersion(ConstantsUtil.NEEDSHOW,source_type, ConstantsUtil.SPLASH, ad_id, source_id, ConstantsUtil.SPLASH, location);
    	if (TextUtils.isEmpty(source_type) || TextUtils.isEmpty(source_id) || TextUtils.isEmpty(ad_id)) {
			splashListenFinish.onNoAD("data error else else");
			AdvertUtil.loge(TAG, "reallyShowSplashPre ------- error data");
			return;
		}

        // All three branches run on the UI thread. Unlike showSplashAD, this path also accepts the
        // GDT native express splash, which receives the location, the source id and the source
        // type rather than the server id.
        if (source_type.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					TTSplashActivity.startShowTTSplash(activity,source_id, rootView, splashListenFinish, ad_id, location);
				}
			});
		} else if (source_type.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GDTSplashADUtil.showGDTSplashAD(activity, adLogo, adSource, source_id, splashListenFinish, ad_id, location);
				}
			});
		} else if (source_type.equals(ConstantsUtil.AD_GDTNATIVE) && ConstantsUtil.SupportGDT) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GDTNativeExpressAdSplash.showGDTNativeSplashAD(activity, adLogo, adSource, location, splashListenFinish, source_id, source_type);
				}
			});
		}
    }

    /**
     * Same lookup and report as reallyShowSplashPre, done through findAndReport, but without the
     * empty-field check and without the native splash branch.
     */
    public static void reallyShowSplash(Activity activity, String ad_location, Drawable adLogo, Drawable adSource, View rootView, String sdk_id, splashListener splashListenFinish) {
        AdLocalUtils.AdOneModel adOneModel = findAndReport(ad_location, ConstantsUtil.SPLASH);
        if (adOneModel == null) {
            splashListenFinish.onNoAD("data error");
            return;
        }
        ConstantsUtil.TTAppID = sdk_id;
        // findAndReport has just checked the server entry for this same location before this
        // second lookup.
        String ad_id = AdDataGetUtils.getServerAdIdByLocation(ad_location).getAdServerId();
        showSplashAD(activity, adLogo, adSource, adOneModel.getAdId(), adOneModel.getAdSource(), rootView, splashListenFinish, ad_id, ad_location);
    }

    /**
     * Picks the location's ad and reports NEEDSHOW for it, as reallyShowSplashPre does.
     * @return the picked ad, or null when the location has no configuration
     */
    private static AdLocalUtils.AdOneModel findAndReport(String ad_location, String adType) {
        // Both lookups are made before either is checked. If either is missing, nothing is
        // reported and null tells the caller to give up; the splash caller then calls onNoAD,
        // while the interstitial and video callers return silently.
        AdLocalUtils.AdOneModel adOneModel = AdDataGetUtils.getAdDataByLocation(ad_location);
        AdLocalUtils.ADLocalModel adLocalModel = AdDataGetUtils.getServerAdIdByLocation(ad_location);
        if (adOneModel == null || adLocalModel == null) {
            AdvertUtil.loge(TAG, "findAndReport ------ error data " + ad_location);
            return null;
        }
        AdvertUtil.reportedSecondVersion(ConstantsUtil.NEEDSHOW, adOneModel.getAdSource(), adType, adLocalModel.getAdServerId(), adOneModel.getAdId(), adType, ad_location);
        return adOneModel;
    }


    /**
     * On a missing entry this returns without calling intersListenFinish.
     */
    public static void reallyShowInterstitial(Activity activity, boolean isPortrait, String ad_location, String sdk_id, intersListenter intersListenFinish) {
        AdLocalUtils.AdOneModel adOneModel = findAndReport(ad_location, ConstantsUtil.INSERT);
        if (adOneModel != null) {
            String ad_id = AdDataGetUtils.getServerAdIdByLocation(ad_location).getAdServerId();
            loadInterstitialAD(activity, adOneModel.getAdId(), isPortrait, adOneModel.getAdSource(), intersListenFinish, ad_id, ad_location);
        }
    }

    /**
     * 加载插屏广告
     * @param context 上下文
     * @param source_id 广告id
     * @param isPortrait 竖屏与横屏
     * @param resource 广告类型
     * @param intersListenter  显示结果回调
     * @param sdk_id  广告配置id
     * @param ad_location 广告对应的字段
     */
    private static void loadInterstitialAD(final Context context, String source_id, final boolean isPortrait, final String resource, final intersListenter intersListenter, String sdk_id, String ad_location) {
        // context is cast to Activity in both branches, so a plain Context would throw
        // ClassCastException; the only caller here passes an Activity. A null or unsupported
        // source does nothing.
        AdvertUtil.logd(TAG, "syj start loadInterstitialAD" + resource + "src :" + source_id);
        if (resource != null) {
        	if(resource.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT){
        		TTInteractionActivity.startShowTTInteractionAd((Activity)context,source_id, isPortrait, intersListenter, sdk_id, ad_location);
        	}else if(resource.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT){
				AdvertUtil.logd(TAG, "syj start guangdiantong loading show");
				GDTInterstitialAD.showInterstitialAD((Activity) context, source_id, isPortrait, intersListenter, sdk_id, ad_location);
        	}
		}
	}

    /**
     * 预加载插屏广告
     * @param activity 上下文
     * @param source_id 广告id
     * @param isPortrait 竖屏与横屏
     * @param resource 广告类型
     * @param intersListenter 显示结果回调
     * @param ad_location 广告对应字段，用于记录广告类型
     * @param sub_location 广告对应字段
     * @param sdk_id 广告配置id
     */
    public static void loadInterstitialADPre(final Activity activity, String source_id, final boolean isPortrait, final String resource, final intersListenter intersListenter, String ad_location, String sub_location, String sdk_id) {
		// Each branch records which source serves ad_location in PreLoadUtil before starting its
		// load, so the type is stored even if that load fails. A null or unsupported source
		// records nothing.
		AdvertUtil.logd(TAG, "loadInterstitialADPre resource:" +  resource);
        if (resource != null) {
        	if(resource.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT){
				PreLoadUtil.getInstance().putSourceTypeToMap(ad_location, ConstantsUtil.AD_GDT);
				// The GDT preload receives true in the orientation position instead of isPortrait,
				// and the native express loader below does the same.
				new GDTInterstitialPreLoadAD().showInterstitialAD(activity, source_id, true, intersListenter, ad_location, sub_location, sdk_id);
			}else if(resource.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT){
				PreLoadUtil.getInstance().putSourceTypeToMap(ad_location, ConstantsUtil.AD_TT);
			new TTInteractionPreActivity().startShowTTInteractionAd(activity, source_id, isPortrait, intersListenter, sdk_id, sub_location, ad_location);
			}else if(resource.equals(ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO) && ConstantsUtil.SupportTTInterstitialVideo){
				PreLoadUtil.getInstance().putSourceTypeToMap(ad_location, ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO);
				// This branch is gated by its own SupportTTInterstitialVideo flag rather than
				// SupportTT.
				new TTFullScreenVideoAdPreActivity().startLoadFullScreenVideoAd(source_id, sdk_id, sub_location, ad_location, isPortrait, intersListenter);
			}else if (resource.equals(ConstantsUtil.AD_GDTNATIVEINTERSTITIAL) && ConstantsUtil.SupportGDT) {
				PreLoadUtil.getInstance().putSourceTypeToMap(ad_location,ConstantsUtil.AD_GDTNATIVEINTERSTITIAL);
				// The native express loader is a shared instance from getInstance, while the other
				// three branches build a new loader object on each call.
				GDTNativeExpressAdInter gdtNativeExpressAdInter = GDTNativeExpressAdInter.getInstance();
				gdtNativeExpressAdInter.loadGDTNativeExpressInter(source_id,true,intersListenter,ad_location,sub_location,sdk_id);
			}
		}
	}

	/**
	 * The arguments shift in the call below. showVideoPre receives timer as its ad_location and
	 * the caller's ad_location as its sub_location, so the reward video type is stored under the
	 * caller's ad_location.
	 */
	public static void reallyLoadVideoPre(Activity activity, String ad_location, String timer, videoListenter videoListenter) {
		AdLocalUtils.AdOneModel adOneModel = findAndReport(ad_location, ConstantsUtil.VIDEO);
		if (adOneModel != null) {
			String ad_id = AdDataGetUtils.getServerAdIdByLocation(ad_location).getAdServerId();
			showVideoPre(activity, adOneModel.getAdSource(), adOneModel.getAdId(), videoListenter, ad_id, timer, ad_location);
		}
	}


    /**
     * 根据广告类型直接加载激励视频
     * @param activity
     * @param resource 广告类型
     * @param source_id 广告id
     * @param videoListenter 结果回调
     * @param adsSubLoc 广告配置id
     * @param sub_location 对应字段
     * @param ad_location 对应字段
     */
    public static void startLoadVideoByResource(Activity activity, String resource, String source_id, videoListenter videoListenter, String adsSubLoc, String sub_location, String ad_location) {
		// Loads without caching: TT goes through TTRewardVideoActivity and GDT through
		// GDTRewardVideoNoPre, with false as its flag. A null or unsupported source does nothing.
		if (resource != null){
			if(resource.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT){
				TTRewardVideoActivity.startLoadTTVideo(activity, source_id, true, videoListenter,adsSubLoc, sub_location);
			}else {
				if (resource.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT) {
					GDTRewardVideoNoPre.loadRewardVideoNoPre(adsSubLoc, source_id, ad_location, sub_location, false, videoListenter);
				}
			}
		}
    }


    /**
     * Like reallyLoadVideoPre, but shows at once through showVideo, which receives the server id
     * as adsSubLoc and ad_location as sub_location. timer is not used on this path.
     */
    public static void reallyShowVideo(Activity activity, String ad_location, String timer, videoListenter videoListenter) {
        AdLocalUtils.AdOneModel adOneModel = findAndReport(ad_location, ConstantsUtil.VIDEO);
        if (adOneModel != null) {
            String ad_id = AdDataGetUtils.getServerAdIdByLocation(ad_location).getAdServerId();
            showVideo(activity, adOneModel.getAdSource(), adOneModel.getAdId(), videoListenter, ad_id, ad_location);
        }
    }


    /**
     * 展示预缓存的激励视频，当前类型没有缓存时尝试另一类型，都没有则重新预加载
     * @param activity 上下文
     * @param ad_location 对应字段
     * @param timer 用于获取服务器广告id
     * @param videoListenter 结果回调
     */
    public static void reallyShowPreVideo(Activity activity, String ad_location, String timer, videoListenter videoListenter) {
        AdvertUtil.logd(TAG, "reallyShowPreVideo: ");
        // A missing entry or a null source returns without calling videoListenter, and nothing is
        // reported in those cases.
        AdLocalUtils.AdOneModel adOneModel = AdDataGetUtils.getAdDataByLocation(ad_location);
        if (adOneModel == null) {
            AdvertUtil.loge(TAG, "reallyShowPreVideo ------ error adOneModel data");
            return;
        }
        String source_type = adOneModel.getAdSource();
        String source_id = adOneModel.getAdId();
        if (source_type != null) {
            AdvertUtil.logd(TAG, " reallyShowPreVideo ad_loc:" + ad_location);
            AdvertUtil.logd(TAG, " reallyShowPreVideo videoType:" + source_type);
            // The server id is looked up by the timer string rather than by ad_location, so timer
            // has to name a configured location or the method returns silently.
            AdLocalUtils.ADLocalModel adLocalModel = AdDataGetUtils.getServerAdIdByLocation(timer);
            if (adLocalModel == null){
                AdvertUtil.loge(TAG, "startShowByCachePre ------ error adLocalModel data");
                return;
            }
            String ad_id = adLocalModel.getAdServerId();
            AdvertUtil.reportedSecondVersion(ConstantsUtil.NEEDSHOW, source_type, ConstantsUtil.VIDEO, ad_id, source_id, ConstantsUtil.VIDEO, ad_location);
            // The configured source is tried first, then the other one. Readiness needs a true
            // flag, read from PreLoadUtil under ad_location plus the source constant, and a
            // non-null cached object; a null Boolean counts as not ready. Example: source TT with
            // its flag false, but the GDT flag true and a GDT object present, shows the GDT video.
            // The fallback does not check the Support flags, and a source other than TT or GDT is
            // reported but shows nothing.
            if (source_type.equals(ConstantsUtil.AD_TT)) {
                Boolean isRewardTT = PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + ConstantsUtil.AD_TT);
                TTRewardVideoPreActivity ttRewardVideoPreActivity = PreLoadUtil.getInstance().getTTRewardVideoFromMap(ad_location);
                AdvertUtil.logd(TAG, "reallyShowPreVideo ttRewardVideoPreActivity!=null:" + (ttRewardVideoPreActivity != null));
                AdvertUtil.logd(TAG, "reallyShowPreVideo isRewardTT:" + isRewardTT);
                if (isRewardTT != null && isRewardTT && ttRewardVideoPreActivity != null) {
                    ttRewardVideoPreActivity.startShowTTVideo(activity, ad_location);
                } else {
                    // The missed source is marked unavailable, so its flag no longer reads true
                    // when its cached object was missing.
                    PreLoadUtil.getInstance().putRewardVideoAvailable(ad_location + ConstantsUtil.AD_TT, false);
                    Boolean isRewardGDT = PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + ConstantsUtil.AD_GDT);
                    GDTRewardVideo gdtRewardVideo = PreLoadUtil.getInstance().getGDTRewardVideo(ad_location);
                    AdvertUtil.logd(TAG, "reallyShowPreVideo isRewardGDT:" + isRewardGDT);
                    if (isRewardGDT != null && isRewardGDT && gdtRewardVideo != null) {
                        gdtRewardVideo.showGDTRewardVideo(ad_location);
                    } else {
                        // When neither source is ready, the listener gets VIDEO_NO_AD first and
                        // then a new preload starts for the next call. The current request is not
                        // retried.
                        videoListenter.onNoAD(ConstantsUtil.VIDEO_NO_AD);
                        AdLoadUtil.reallyLoadVideoPre(activity, ad_location, timer, videoListenter);
                    }
                }
            } else if (source_type.equals(ConstantsUtil.AD_GDT)) {
                // Mirror of the TT branch with the order reversed: GDT cache first, then TT, then
                // VIDEO_NO_AD and a new preload.
                Boolean isRewardGDT = PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + ConstantsUtil.AD_GDT);
                GDTRewardVideo gdtRewardVideo = PreLoadUtil.getInstance().getGDTRewardVideo(ad_location);
                AdvertUtil.logd(TAG, "reallyShowPreVideo gdtRewardVideo!=null:" + (gdtRewardVideo != null));
                AdvertUtil.logd(TAG, "reallyShowPreVideo isRewardGDT:" + isRewardGDT);
                if (isRewardGDT != null && isRewardGDT && gdtRewardVideo != null) {
                    gdtRewardVideo.showGDTRewardVideo(ad_location);
                } else {
                    PreLoadUtil.getInstance().putRewardVideoAvailable(ad_location + ConstantsUtil.AD_GDT, false);
                    Boolean isRewardTT = PreLoadUtil.getInstance().getRewardVideoAvailable(ad_location + ConstantsUtil.AD_TT);
                    TTRewardVideoPreActivity ttRewardVideoPreActivity = PreLoadUtil.getInstance().getTTRewardVideoFromMap(ad_location);
                    AdvertUtil.logd(TAG, "reallyShowPreVideo ttRewardVideoPreActivity!=null:" + (ttRewardVideoPreActivity != null));
                    AdvertUtil.logd(TAG, "reallyShowPreVideo isRewardTT:" + isRewardTT);
                    if (isRewardTT != null && isRewardTT && ttRewardVideoPreActivity != null) {
                        ttRewardVideoPreActivity.startShowTTVideo(activity, ad_location);
                    } else {
                        videoListenter.onNoAD(ConstantsUtil.VIDEO_NO_AD);
                        AdLoadUtil.reallyLoadVideoPre(activity, ad_location, timer, videoListenter);
                    }
                }
            }
        }
    }



	/**
	 * 预加载激励视频
	 * @param activity
	 * @param from 广告类型
	 * @param source_id 广告id
	 * @param videoListenter 结果回调
	 * @param sdk_id 广告配置id
	 * @param ad_location 对应字段
	 * @param sub_location 对应字段，用于记录广告类型
	 */
	private static void showVideoPre(Activity activity,String from, String source_id, videoListenter videoListenter, String sdk_id, String ad_location, String sub_location){
		// Records the reward video type under sub_location before starting the load, so the type
		// is known even if the load fails. A null or unsupported source records nothing.
		AdvertUtil.logd(TAG, "showVideoPre from:" + from );
		if (from != null){
			if(from.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT){
				PreLoadUtil.getInstance().putRewardVideoTypeToMap(sub_location,ConstantsUtil.AD_TT);
				// The TT preloader receives both locations. The GDT loader below takes sdk_id
				// first, then sub_location before ad_location.
				new TTRewardVideoPreActivity().startLoadTTVideo(activity,source_id, true, videoListenter,sdk_id,ad_location,sub_location);
			}else if(from.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT){
				PreLoadUtil.getInstance().putRewardVideoTypeToMap(sub_location,ConstantsUtil.AD_GDT);
				new GDTRewardVideo().loadGDTRewardVideo(sdk_id, source_id, sub_location, ad_location, true, videoListenter);
			}
		}
	}

	/**
	 * Direct load without caching. The timer argument travels on as sub_location and the server id
	 * as adsSubLoc.
	 */
	public static void startLoadRewardVideo(final Activity activity, String ad_location, String timer, videoListenter videoListenter) {
		AdLocalUtils.AdOneModel adOneModel = findAndReport(ad_location, ConstantsUtil.VIDEO);
		if (adOneModel != null) {
			String ad_id = AdDataGetUtils.getServerAdIdByLocation(ad_location).getAdServerId();
			startLoadVideoByResource(activity, adOneModel.getAdSource(), adOneModel.getAdId(), videoListenter, ad_id, timer, ad_location);
		}
	}

	/**
	 * Hands the removal of preload data for ad_loc to PreLoadUtil.
	 */
	public static void clearDataByLoc(String ad_loc) {
		AdvertUtil.logd(TAG, "clearDataByLoc loc:" + ad_loc);
		PreLoadUtil.getInstance().clearProData(ad_loc);
	}

	/**
	 * Only sets the shared ConstantsUtil.isEnterLobby flag; no method in this class reads it.
	 */
	public static void smallGameIsEnterLobby(boolean isEnter) {
		ConstantsUtil.isEnterLobby = isEnter;
	}

	/**
	 * 展示预缓存的插屏广告视频
	 * 当前类型没有缓存时依次尝试其他类型，都没有则重新预加载
	 * @param activity 上下文
	 * @param isPortrait 竖屏与横屏
	 * @param ad_location 对应字段
	 * @param timer 含"home"时为首页插屏，也用于获取服务器广告id
	 * @param intersListenFinish 结果回调
	 */
	public static void startShowByCachePre(Activity activity, boolean isPortrait,String ad_location, String timer, intersListenter intersListenFinish) {
		AdvertUtil.logd(TAG, "startShowByCachePre");
		// A pending banner click suppresses exactly one interstitial: the flag is cleared and the
		// method returns with no report and no listener call.
		if (ConstantsUtil.is_clickBanner) {
			ConstantsUtil.is_clickBanner = false;
			return;
		}
		// Example: a timer of "home_inter" gives isHome true, and a timer without "home" counts as
		// an in-game interstitial. A null timer would throw NullPointerException here.
		boolean isHome = timer.contains("home"); //true:home-插  false:游戏内部插屏
		AdvertUtil.logd(TAG, "startShowByCachePre isHome" + isHome);
		AdvertUtil.logd(TAG, "startShowByCachePre ad_location" + ad_location);
        AdLocalUtils.AdOneModel adOneModel = AdDataGetUtils.getAdDataByLocation(ad_location);
        if (adOneModel == null) {
			AdvertUtil.loge(TAG, "reallyShowSplashPre ------ error adOneModel data");
			return;
        }
        String source_type = adOneModel.getAdSource();
        String source_id = adOneModel.getAdId();
		if (source_type != null) {
			// As in reallyShowPreVideo, the server id comes from the timer's location, and the
			// NEEDSHOW report below also uses timer as its location.
			AdLocalUtils.ADLocalModel adLocalModel = AdDataGetUtils.getServerAdIdByLocation(timer);
			if (adLocalModel == null){
				AdvertUtil.loge(TAG, "startShowByCachePre ------ error adLocalModel data");
				return;
			}
			String ad_id = adLocalModel.getAdServerId();
			AdvertUtil.logd(TAG, "startShowByCachePre source_type:" + source_type);
			AdvertUtil.reportedSecondVersion(ConstantsUtil.NEEDSHOW, source_type, ConstantsUtil.INSERT, ad_id, source_id, ConstantsUtil.INSERT, timer);
			// All three cache flags are read once up front under ad_location plus each source
			// constant. A null Boolean is treated as not cached.
			Boolean isInterGDTCache =
					PreLoadUtil.getInstance().getInterstitialVideoAvailable(ad_location + ConstantsUtil.AD_GDT);
			Boolean isInterTTCache =
					PreLoadUtil.getInstance().getInterstitialVideoAvailable(ad_location + ConstantsUtil.AD_TT);
			Boolean isInterTTInterstitialVideoCache =
					PreLoadUtil.getInstance().getInterstitialVideoAvailable(ad_location + ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO);
			// Home interstitials never use the full-screen video source: it is rewritten to TT, so
			// the third branch below only runs for in-game calls.
			if (isHome && source_type.equals(ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO)){
				source_type = ConstantsUtil.AD_TT;
			}
			// Fallback orders: GDT, then TT, then full-screen video (in-game only); TT, then GDT,
			// then full-screen video; full-screen video, then TT, then GDT. When every cache
			// misses, AdLoadUtil.reallyLoadInterstitialPre starts a new preload and this method
			// itself shows nothing. A source that matches no enabled branch is reported but calls
			// no listener.
			if (source_type.equals(ConstantsUtil.AD_GDT) && ConstantsUtil.SupportGDT){
				GDTInterstitialPreLoadAD gdtInterstitialPreLoadAD = PreLoadUtil.getInstance().getGDTInterstitial(ad_location);
				AdvertUtil.logd(TAG, "startShowByCachePre gdtInterstitialPreLoadAD!=null;" + gdtInterstitialPreLoadAD);
				if (isInterGDTCache!= null && isInterGDTCache && gdtInterstitialPreLoadAD != null) {
					gdtInterstitialPreLoadAD.startShowGDT(ad_location);
				}else {
					TTInteractionPreActivity ttInteractionPreActivity = PreLoadUtil.getInstance().getTTInteractionByLoc(ad_location);
					AdvertUtil.logd(TAG, "startShowByCachePre ttInteractionPreActivity!=null;" + (ttInteractionPreActivity!=null));
					if (isInterTTCache!= null && isInterTTCache && ttInteractionPreActivity != null) {
						ttInteractionPreActivity.reallyShowTTInteractionAd(activity,ad_location);
					}else {
						// 首页插屏不走全屏视频
						if (!isHome) {
							TTFullScreenVideoAdPreActivity ttFullScreenVideoAdPreActivity = PreLoadUtil.getInstance().getTTFullScreenVideoActivityByLoc(ad_location);
							AdvertUtil.logd(TAG, "reallyShowFullScreenVideoAd ttFullScreenVideoAdPreActivity!=null:"+ (ttFullScreenVideoAdPreActivity!=null));
							if (isInterTTInterstitialVideoCache != null && isInterTTInterstitialVideoCache && ttFullScreenVideoAdPreActivity != null) {
								ttFullScreenVideoAdPreActivity.startShowFullScreenVideoAd(ad_location);
								// The return skips the reload below once the full-screen video has
								// been shown.
								return;
							}
						}
						AdLoadUtil.reallyLoadInterstitialPre(activity, isPortrait, ad_location, timer, intersListenFinish);
					}
				}
			} else if (source_type.equals(ConstantsUtil.AD_TT) && ConstantsUtil.SupportTT) {
				TTInteractionPreActivity ttInteractionPreActivity = PreLoadUtil.getInstance().getTTInteractionByLoc(ad_location);
				AdvertUtil.logd(TAG, "startShowByCachePre ttInteractionPreActivity!=null;" + (ttInteractionPreActivity!=null));
				if (isInterTTCache!= null && isInterTTCache && ttInteractionPreActivity != null) {
					ttInteractionPreActivity.reallyShowTTInteractionAd(activity,ad_location);
				}else {
					GDTInterstitialPreLoadAD gdtInterstitialPreLoadAD = PreLoadUtil.getInstance().getGDTInterstitial(ad_location);
					AdvertUtil.logd(TAG, "startShowByCachePre gdtInterstitialPreLoadAD!=null;"+ gdtInterstitialPreLoadAD);
					if (isInterGDTCache!= null && isInterGDTCache && gdtInterstitialPreLoadAD != null) {
						gdtInterstitialPreLoadAD.startShowGDT(ad_location);
					}else {
						// 首页插屏不走全屏视频
						if (!isHome) {
							TTFullScreenVideoAdPreActivity ttFullScreenVideoAdPreActivity = PreLoadUtil.getInstance().getTTFullScreenVideoActivityByLoc(ad_location);
							AdvertUtil.logd(TAG, "reallyShowFullScreenVideoAd ttFullScreenVideoAdPreActivity!=null:"+ (ttFullScreenVideoAdPreActivity!=null));
							if (isInterTTInterstitialVideoCache != null && isInterTTInterstitialVideoCache && ttFullScreenVideoAdPreActivity != null) {
								ttFullScreenVideoAdPreActivity.startShowFullScreenVideoAd(ad_location);
								return;
							}
						}
						AdLoadUtil.reallyLoadInterstitialPre(activity, isPortrait, ad_location, timer, intersListenFinish);
					}
				}
			} else if (source_type.equals(ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO) && ConstantsUtil.SupportTTInterstitialVideo) {
				// Gated by SupportTTInterstitialVideo. Its TT and GDT fallbacks do not check the
				// SupportTT or SupportGDT flags.
				TTFullScreenVideoAdPreActivity ttFullScreenVideoAdPreActivity = PreLoadUtil.getInstance().getTTFullScreenVideoActivityByLoc(ad_location);
				AdvertUtil.logd(TAG, "reallyShowFullScreenVideoAd ttFullScreenVideoAdPreActivity!=null:"+ (ttFullScreenVideoAdPreActivity!=null));
				if (isInterTTInterstitialVideoCache != null && isInterTTInterstitialVideoCache && ttFullScreenVideoAdPreActivity != null) {
					ttFullScreenVideoAdPreActivity.startShowFullScreenVideoAd(ad_location);
				}else {
					TTInteractionPreActivity ttInteractionPreActivity = PreLoadUtil.getInstance().getTTInteractionByLoc(ad_location);
					AdvertUtil.logd(TAG, "startShowByCachePre ttInteractionPreActivity!=null;" + (ttInteractionPreActivity!=null));
					if (isInterTTCache!= null && isInterTTCache && ttInteractionPreActivity != null) {
						ttInteractionPreActivity.reallyShowTTInteractionAd(activity,ad_location);
					}else {
						GDTInterstitialPreLoadAD gdtInterstitialPreLoadAD = PreLoadUtil.getInstance().getGDTInterstitial(ad_location);
						AdvertUtil.logd(TAG, "startShowByCachePre gdtInterstitialPreLoadAD!=null;"+ gdtInterstitialPreLoadAD);
						if (isInterGDTCache!= null && isInterGDTCache && gdtInterstitialPreLoadAD != null) {
							gdtInterstitialPreLoadAD.startShowGDT(ad_location);
						}else
							AdLoadUtil.reallyLoadInterstitialPre(activity, isPortrait, ad_location, timer,intersListenFinish);
					}
				}
			}
		}
	}
}
