/*
 * Runs the game's ad calls through static state shared by every caller. initAdSdk builds a string
 * map from stored preferences and app info, hands it to AdShowUtil, and may show a splash.
 * switchApp preloads the interstitial and video slots and shows the banner, and each show method
 * takes a preloaded ad by slot name with a new listener object. Several methods accept
 * '#'-separated slot lists. Video callbacks to the game engine are posted to its GL thread, and
 * banner closing to the UI thread.
 */
package com.weldator.game;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valrivia.advert.AdLoadUtil;
import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.BannerRetryListener;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;
import com.weldator.game.hallcommon.Utils.HallCommonUtils;
import com.weldator.game.hallcommon.Utils.SharedPreferenceUtils;
import com.weldator.game.utils.AdInitializer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.utils.PSNative;

public class AdUtils {
    public static String TAG = "cocos_AdUtils";
    /**
     * Returned by getAdAppId, and joined with GameConfig.retryLimit into the init map's
     * appIdAndFeature entry, giving "5000,<limit>".
     */
    public static String lobbyAppId = "5000";
    // ***此处为大厅关卡使用的广告位***
    public static String lobbyScreenLocation = "TT_screen";
    /**
     * Every banner is shown in this slot, because showBannerAd overwrites its location argument
     * with this value.
     */
    public static String lobbyBannerLocation = "TT_banner";

    // ***此处为游戏用到主包广告位***
    public static String main_i_location = "TT1_interstitial";
    /**
     * The isMain flags in showInterstitialAd, showVideoAdRevive and getVideoPreLoadStateNew choose
     * between the main and sub-package slots. Both video slot names contain "reward", which
     * loadAllVideoAdPre uses to flag them as reward videos.
     */
    public static String main_v_location = "TT1_reward";

    // ***此处为游戏用到子包广告位***
    public static String subPackage_i_location = "TT2_interstitial";
    public static String subPackage_v_location = "TT2_reward";

    /**
     * Starts as main_i_location and changes only through setCurrLocation.
     */
    public static String currLocation = main_i_location;

    public static String mAudioLocationS = "";
    public static boolean initAdSuccess = false;
    // 首次运行游戏标记
    public static boolean firstEnterGame = true;
    static boolean isShowBaner = false;
    /**
     * Delay in seconds before BannerTimerTask runs. startShowBannerTimer multiplies it by 1000, so
     * 15 becomes 15000 ms.
     */
    private static int showBannerTime = 15;
    private static boolean isFirstEnterGameInit = true;
    public static boolean isPyHomeClick = false;
    public static boolean isVideoShowIng = false;
    public static boolean isVideoCloseActiopnDo = false;

    // **********banner重试次数********
    static int bannerCurrentRetryNum = 0;
    final static int bannerRetryNum = 3;
    public static BannerRetryListener bannerRetryListener = new BannerRetryHandler();
    static boolean canShowSplash = true;

    public static String mCurrentVideoLocation = "";
    /**
     * Because currLocation is declared earlier, this field takes its class-load value,
     * "TT1_interstitial". Later setCurrLocation calls don't change it, but showVideoAd overwrites
     * it with its show argument.
     */
    private static String mVideoFailShowInteririal = currLocation;

    static BannerCallback bannerInter = new SwitchAppTask();
    private static String newUserStr = "newUser";
    private static String localIdStr = "localId";
    /**
     * -1 means no close callback is pending. showVideoAdRevive stores the caller's value, and
     * doVideoCloseCall posts VideoCloseRunnable only when the stored value is not -1.
     */
    static int showVideoCloseCall = -1;
    static boolean isMainVideo = true;
    private static String rewardVideoStr = "reward";
    // 用于记录广告预加载成功失败map
    static Map<String, Boolean> rewardVideoStateMap = new HashMap<String, Boolean>();
    // 用于回调cocos的视频广告onResume回调状态
    // ***视频广告没有广告状态
    static String videoStateNoAd = "adNoAd";
    // ***视频广告显示状态
    static String videoStateShow = "adShow";
    // ***视频广告关闭状态
    static String videoStateClose = "adClose";
    // ***视频广告点击预约状态
    static String videoStateClickBar = "adClickBar";
    // ***视频广告完成状态
    static String videoStateComplete = "adComplete";
    // ***奖励状态
    static String videoStateReward = "adReward";
    static String videoStateAdLoad = "adLoad";
    // ***是否开启回调开关***
    private static boolean openGlobalCallBack = false;
    // 视频onResume回调此标志
    static boolean onResumeBackForVideo = false;
    // 视频广告关闭监听标志
    static boolean onAdCloseListenForVideo = false;

    /**
     * 游戏中切换maincontext后调用此接口启动广告sdk
     */
    public static void initAdSdkInGame(Activity activity) {
        // The first call only clears the flag. Each later call retries initAdSdk with isReconnect
        // true, and only while initAdSuccess is still false.
        if (isFirstEnterGameInit) {
            // 首次进入时已进行过init操作,无需在此进行init操作
            isFirstEnterGameInit = false;
        } else {
            if (!initAdSuccess) {
                // 假设进入大厅的时候没有init成功，这里在重新尝试
                initAdSdk(activity, true);
            }
        }
    }

    /**
     * 初始化tt广告对接平台
     */
    public static void initAdSdk(Activity activity, boolean isReconnect) {
        HallCommonLogger.d(TAG, "initAdSdk isReconnect=" + isReconnect);
        AdShowUtil.setDebug(false);
        // AdInitializer.initAds runs even when activity is null. The parameter map, the SDK init
        // and the splash below all need a non-null activity.
        AdInitializer.initAds(activity);
        if (null != activity) {
            Map<String, String> initMap = new HashMap<String, String>();
            // 该广告为原生聚合SDK(无APPID的概念)，本参请传递包名
            initMap.put("packgaeName", HallCommonUtils.getPackageName());
            // playerId and isNewUser come from values stored by saveLocalIdAndNewUser. A save made
            // after this call reaches the SDK only on the next init.
            initMap.put("playerId", getLocalId());
            initMap.put("deviceId", HallCommonUtils.getUserIdentify());
            initMap.put("appVersion",
                    String.valueOf(HallCommonUtils.getVersionName()));
            initMap.put("isNewUser", getIsNewUser());
            initMap.put("serverUrl", GameConfig.adServerUrl);
            // 可选初始化(TT官方的按照appid获取广告配置等)
            initMap.put("ttAppId", "YOUR_TT_APP_ID");
            // 渠道号，接入聚合广告的时候是必须。
            initMap.put("channel", PSNative.getChannelName());
            // 接入聚合广告时候需要传递
            initMap.put("appIdAndFeature", lobbyAppId + "," + GameConfig.retryLimit);
            /*
             * 初始化的时候传入splash位置
             */
            initMap.put("splashLoc", lobbyScreenLocation);
            /*
             * 应用名称
             */
            initMap.put("appName", HallCommonUtils.getAppName(Game.gameContext));

            // ************接入admob广告****************
            // 将admob申请到的app id传入进来
            initMap.put("admobAppId", "YOUR_ADMOB_APP_ID");

            AdShowUtil.init(activity, initMap, new AdInitListener(isReconnect));

            // Both branches show the lobby splash under the same condition: canShowSplash is true
            // and this is not a reconnect. The else branch also stores showSplishFirst as true, so
            // later runs take the first branch. A reconnect never shows a splash.
            if (SharedPreferenceUtils
                    .readBooleanSharedPreference("showSplishFirst")) {
                if (canShowSplash && !isReconnect) {
                    HallCommonLogger.log(TAG, "initAdSdk showSplashAd 1111");
                    showSplashAd(lobbyScreenLocation);
                }
            } else {
                if (canShowSplash && !isReconnect) {
                    HallCommonLogger.log(TAG, "initAdSdk showSplashAd 22222");
                    SharedPreferenceUtils.writeBooleanSharedPreference(
                            "showSplishFirst", true);
                    showSplashAd(lobbyScreenLocation);
                }
            }
        }
    }

    /**
     * 清除所有缓存广告(包含插屏,视频等)
     */
    private static void cleanAllCacheAd(String homeLocation,
                                        String interstitialLocations, String videoLocations) {
        HallCommonLogger.log(TAG, "cleanAllInterstitialAd home=" + homeLocation
                + "/" + interstitialLocations);
        if (!TextUtils.isEmpty(homeLocation)) {
            AdShowUtil.clearDataByLoc(homeLocation);
        }

        // Each argument may be empty (skipped), a single slot, or '#'-separated slots; for
        // example, "a#b" clears a and then b. split drops trailing empty pieces but keeps inner
        // ones, so "a##b" also passes an empty slot name.
        if (!TextUtils.isEmpty(interstitialLocations)) {
            if (interstitialLocations.contains("#")) {
                String[] temp = interstitialLocations.split("#");
                for (String loc : temp) {
                    AdShowUtil.clearDataByLoc(loc);
                }
            } else {
                AdShowUtil.clearDataByLoc(interstitialLocations);
            }
        }

        if (!TextUtils.isEmpty(videoLocations)) {
            if (videoLocations.contains("#")) {
                String[] temp = videoLocations.split("#");
                int length = temp.length;
                for (int i = 0; i < length; i++) {
                    AdShowUtil.clearDataByLoc(temp[i]);
                }
            } else {
                AdShowUtil.clearDataByLoc(videoLocations);
            }
        }
    }

    public static void loadAllVideoAdPre(String locations) {
        // The state map is emptied before the new preloads start, so entries from an earlier round
        // are gone.
        rewardVideoStateMap.clear();
        if (!TextUtils.isEmpty(locations)) {
            if (locations.contains("#")) {
                String[] temp = locations.split("#");
                for (String loc : temp) {
                    // A slot is flagged as a reward video when its name contains "reward".
                    // switchApp's "TT1_reward#TT2_reward" gives two preloads, both flagged true.
                    loadPreVideolAd(loc, loc.contains(rewardVideoStr));
                }
            } else {
                loadPreVideolAd(locations, locations.contains(rewardVideoStr));
            }
        }
    }

    /**
     * 预加载所有插屏广告(包含首页插屏和功能插屏)
     */
    private static void loadAllInterstitialAdPre(String homeLocation,
                                                 String interstitialLocations) {
        HallCommonLogger.log(TAG, "loadAllInterstitialAdPre home=" + homeLocation
                + "/" + interstitialLocations);
        if (!TextUtils.isEmpty(homeLocation)) {
            loadPreInterstitialAd(homeLocation);
        }

        if (!TextUtils.isEmpty(interstitialLocations)) {
            if (interstitialLocations.contains("#")) {
                String[] temp = interstitialLocations.split("#");
                for (String loc : temp) {
                    loadPreInterstitialAd(loc);
                }
            } else {
                loadPreInterstitialAd(interstitialLocations);
            }
        }
    }

    /**
     * 预加载插屏广告
     */
    private static void loadPreInterstitialAd(String location) {
        HallCommonLogger.log(TAG, "loadPreInterstitialAd location=" + location);
        InterstitialAdListener2 interstitialListener = new InterstitialAdListener2();
        AdLoadUtil.reallyLoadInterstitialPre(Game.gameActivity, true, location, location, interstitialListener);
    }

    /**
     * 预加载视频广告
     */
    private static void loadPreVideolAd(String location, boolean isRewardVideo) {
        HallCommonLogger.log(TAG, "loadPreVideolAd location=" + location + "/" + isRewardVideo);
        if (!TextUtils.isEmpty(location)) {
            // Both video flags are reset before every preload, including the one showVideoAdRevive
            // starts when no ad is ready. An empty location leaves the flags unchanged.
            isVideoShowIng = false;
            isVideoCloseActiopnDo = false;
            PreloadVideoAdListener preListener = new PreloadVideoAdListener(location, isRewardVideo);
            AdLoadUtil.reallyLoadVideoPre(Game.gameActivity, location, location, preListener);
        }
    }

    /**
     * 显示插屏广告(需预加载,预加载模式)
     */
    public static void showInterstitialAd(boolean isMain) {
        PSNative.wifiOnEvent("interstitial_needshow");
        HallCommonLogger.log(TAG, "showInterstitialAd location = " + isMain);
        InterstitialAdListener2 interstitialListener = new InterstitialAdListener2();
        // isMain picks the main-package slot, otherwise the sub-package slot. The ad is taken from
        // the cache, so a preload such as switchApp's must come first.
        String location = isMain ? main_i_location : subPackage_i_location;
        // 从缓存中取出预加载的广告进行展示
        AdShowUtil.startShowByCachePre(Game.gameActivity,
                true, location, location, interstitialListener);
    }

    /**
     * 显示banner广告(始终使用大厅banner广告位)
     */
    public static void showBannerAd(String location, String canClose) {
        // The location argument is replaced here, so callers cannot choose the banner slot.
        location = lobbyBannerLocation;
        HallCommonLogger.d(TAG, "showBannerAd location = " + location);
        // Any current banner is closed first. Then a new activity_banner view is inflated and
        // shown at the bottom with the shared retry listener, and canClose is passed on unchanged.
        AdShowUtil.startCloseBanner(Game.gameActivity);
        View view = Game.gameActivity.getLayoutInflater().inflate(R.layout.activity_banner, null);
        BannerAdListener bannerAdListener = new BannerAdListener();
        AdShowUtil.reallyShowBanner(Game.gameActivity,
                ConstantsUtil.SHOW_BOTTOM,view, location, bannerAdListener,
                bannerRetryListener, canClose);
    }

    static void startShowBannerTimer() {
        // Does nothing once isShowBaner is true. Otherwise each call creates its own Timer, so
        // repeated calls before the flag is set schedule several tasks.
        if (!isShowBaner) {
            Timer timerEnsureBanner = new Timer();
            TimerTask taskEnsureBanner = new BannerTimerTask();
            timerEnsureBanner.schedule(taskEnsureBanner, showBannerTime * 1000);
        }
    }

    public static void showSplashAd(String location) {
        HallCommonLogger.log(TAG, "showSplashAd");
        // 定义背景，当闪屏加载不出来时或者广告关闭时，显示背景
        View splashView = Game.gameActivity.getLayoutInflater().inflate(R.layout.activity_toutiao_splash, null);
        Drawable adLogo = Game.gameContext.getResources().getDrawable(R.drawable.lc_di);
        Drawable adSource = Game.gameContext.getResources().getDrawable(R.drawable.splash_holder);
        // The splash gets the inflated background view, the lc_di and splash_holder drawables and
        // the slot name. SplashAdListener receives the outcome.
        AdShowUtil.reallyShowSplashPre(Game.gameActivity, adLogo, adSource, splashView, location,
                "YOUR_TT_APP_ID", new SplashAdListener());
    }

    public static void setCurrLocation(String location) {
        currLocation = location;
    }

    public static void switchApp() {
        Log.i(TAG, "switchApp");
        // 预加载所有广告
        loadAllInterstitialAdPre(main_i_location, subPackage_i_location);
        loadAllVideoAdPre(main_v_location +"#" + subPackage_v_location);
        if (!isShowBaner) {
            // 显示banner广告
            showBannerAd(lobbyBannerLocation, "");
        }
    }

    public static void backLobby() {
    }

    public static void notShowAdSplashInHall() {
        HallCommonLogger.log(TAG, "TimerTask do canShowSplash == false in hall");
        // With canShowSplash false, later initAdSdk calls show no splash, whether or not it is a
        // reconnect.
        AdUtils.canShowSplash = false;
    }

    public static String getAdAppId() {
        HallCommonLogger.log(TAG, "getAdAppId do");
        return lobbyAppId;
    }

    public static void showVideoAd(String location, String show) {
        if (!TextUtils.isEmpty(location)) {
            // An empty location is ignored entirely. Otherwise the slot and the show argument are
            // stored in statics before the cached video is requested.
            mCurrentVideoLocation = location;
            HallCommonLogger.log(TAG, "showVideoAd l=" + location + "/" + show);
            // 保存准备广告失败的情况下播放插屏
            mVideoFailShowInteririal = show;

            // 视频预加载模式显示视频监听回调
            VideoAdListener2 preListener = new VideoAdListener2();
            AdShowUtil.reallyShowPreVideo(Game.gameActivity, location, location, preListener);
        }
    }

    private static void firstShowBannerInter() {
        backLobby();
    }

    /**
     * 保存本地ID和新用户标记
     */
    public static void saveLocalIdAndNewUser(String id, boolean isNewUser) {
        HallCommonLogger.log(TAG, "saveLocalIdAndNewUser id=" + id + "/"
                + isNewUser);
        // An empty id keeps the id stored before, while the new-user flag is written on every
        // call.
        if (!TextUtils.isEmpty(id)) {
            SharedPreferenceUtils.writeSharedPreference(localIdStr, id);
        }
        SharedPreferenceUtils.writeBooleanSharedPreference(newUserStr,
                isNewUser);
    }

    private static String getLocalId() {
        return SharedPreferenceUtils.readSharedPreference(localIdStr);
    }

    private static String getIsNewUser() {
        // The stored flag becomes the string "true" or "false", because the init map holds only
        // strings.
        return SharedPreferenceUtils.readBooleanSharedPreference(newUserStr) ? "true"
                : "false";
    }

    static void showDebugToast(String msg) {
    }

    public static void showVideoAdRevive(boolean isMain, int closeCallback) {
        // Stores which package and which close callback this show belongs to before the
        // availability check. If the slot already has an ad, it is shown at once; otherwise the
        // wait UI appears and a reward preload of the same slot starts.
        isMainVideo = isMain;
        PSNative.wifiOnEvent("rewardvideo_needshow");
        HallCommonLogger.log(TAG, "showVideoAdRevive l=" + isMain + "/" + closeCallback);
        String location = isMainVideo ? main_v_location : subPackage_v_location;
        showVideoCloseCall = closeCallback;
        // 视频显示回调
        PreloadVideoAdListener videoListener = new PreloadVideoAdListener(location, false);
        if (getVideoPreLoadStateNew(isMainVideo)) {
            AdShowUtil.reallyShowPreVideo(Game.gameActivity, location, location,
                    videoListener);
        } else {
            Game.showAdWait();
            loadPreVideolAd(location, true);
        }
    }

    public static boolean getVideoPreLoadStateNew(boolean isMain) {
        String location = isMain ? main_v_location : subPackage_v_location;
        // Availability comes straight from AdLoadUtil, not from rewardVideoStateMap.
        return AdLoadUtil.isRewardVideoAvailable(location);
    }

    public static boolean getVideoPreLoadState(String location) {
        boolean result = false;
        // Returns false for an empty slot or a name without "reward". For reward slots both
        // branches set true, so the map lookup only decides which branch runs.
        if (!TextUtils.isEmpty(location) && location.contains(rewardVideoStr)) {
            HallCommonLogger.log(TAG, "getVideoPreLoadState map="
                    + rewardVideoStateMap.toString());
            HallCommonLogger.log(TAG, "getVideoPreLoadState l=" + location + "/"
                    + rewardVideoStateMap.get(location));
            // containsKey comes first because get returns null for a missing key, and unboxing
            // that null in the && would throw.
            if (rewardVideoStateMap.containsKey(location)
                    && rewardVideoStateMap.get(location)) {
                result = true;
            } else {
                showDebugToast("骚年，预加载广告失败啦！！！");
                result = true;
            }
        } else {
            result = false;
            showDebugToast("骚年，预加载广告失败啦！！！");
        }
        return result;
    }

    static void showVideoAdState(String location, String state) {
        // Posts only when openGlobalCallBack is true and both strings are non-empty. The state is
        // delivered on the game's GL thread, which needs Game.gameActivity to be a Game instance.
        if (openGlobalCallBack) {
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(state)) {
                HallCommonLogger.log(TAG, "showVideoAdState l=" + location + "/"
                        + state);
                ((Game) Game.gameActivity)
                        .runOnGLThread(new VideoStateRunnable(location, state));
            }
        }
    }

    static void doVideoCloseCall() {
        // -1 is the no-callback value, so a close arrives at the engine only after
        // showVideoAdRevive has stored a callback.
        if (showVideoCloseCall != -1) {
            HallCommonLogger.log(TAG, "doVideoCloseCall showVideoCloseCall="
                    + showVideoCloseCall);
            ((Game) Game.gameActivity).runOnGLThread(new VideoCloseRunnable());
        }
    }

    /**
     * onResumeCallBackVideo forwards to this instance, so replacing this static field changes
     * where every resume callback goes.
     */
    public static VideoCloseListener videoCloseListen = new VideoCloseResumeListener();

    interface VideoCloseListener {
        void onVideoClosed();

        void onVideoResume();
    }

    public static void onResumeCallBackVideo() {
        HallCommonLogger.log(TAG, "onResumeCallBackVideo");
        // The resume hook calls onVideoClosed, not onVideoResume.
        videoCloseListen.onVideoClosed();
    }

    interface BannerCallback {
        void onSplashFinished();
    }

    public static void closeBanner() {
        // Posted to the UI thread because Android views must be changed on the thread that owns
        // them, and callers may be on the GL thread.
        Game.gameActivity.runOnUiThread(new CloseBannerTask());
    }
}
