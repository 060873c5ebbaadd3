/*
 * Holds the ad layer's settings and shared state as public static fields. These cover the server
 * address, the platform app IDs, and the name strings that identify each ad source and ad type.
 * They also cover per-platform support switches, log event names, the keys read from ad info, and
 * per-user and session values. None of the fields is final, so any code can reassign them at run
 * time and every later reader sees the new value.
 */
package com.valrivia.advert.adutil;

import android.app.Activity;
import android.view.View;

/**
 * 常量类
 * 
 * 
 *
 */
public class ConstantsUtil {
	/**
	 * Starts false and keeps that value until some code assigns it.
	 */
	public static boolean is_printlog = false;
	/**
	 * 服务器测试地址
	 */
		public static String serverUrl = "http://203.0.113.137:9000";
	/**
	 * 头条APPID
	 */
	public static String TTAppID = "YOUR_TT_APP_ID";
	/**
	 * 广点通APPID
	 */
	public static String GDTAppID = "YOUR_GDT_APP_ID";
	
	/**
	 * 闪屏广告位
	 */
	public static String splashLoc = "J_lobby_screen";
	
	
	// banner后台控制
	/**
	 * 显示在顶部
	 */
	public static String SHOW_TOP = "top";
	/**
	 * 显示在低部
	 */
	public static String SHOW_BOTTOM = "bottom";
	
	/**
	 * banner只能显示一次
	 */
	public static boolean is_clickBanner = false;
	

	/**
	 * 广点通神马广告
	 */
	public static String AD_GDT = "guangdiantong";
	/**
	 * GDTNativeSplash
	 */
	public static String AD_GDTNATIVE = "guangdiantong_nativesplash";
	/**
	 * UNITY广告
	 */
	public static String AD_UNITY = "unity";
	/**
	 * 头条广告
	 */
	public static String AD_TT = "toutiao";
	/**
	 * 盟广广告
	 */
	public static String AD_MINTERGRAL = "mintergral";
	/**
	 * yumi广告
	 */
	public static String AD_YUMI = "yumi";
	/**
	 * ub独立视频广告
	 */
	public static String AD_UNITY_INTERSTITIAL_VIDEO = "unity_interstitialvideo";
	/**
	 * admob独立视频广告
	 */
	public static String AD_ADMOB_INTERSTITIAL_VIDEO = "admob_interstitialvideo";
	
	
	/**
	 * 盟广独立视频广告
	 */
	public static String AD_MINTER_INTERSTITIAL_VIDEO = "mintergral_interstitialvideo";
	/**
	 * ub奖励视频广告
	 */
	public static String AD_UNITY_REWARD_VIDEO = "unity_rewardvideo";
	/**
	 * 头条独立视频广告
	 */
	public static String AD_TT_INTERSTITIAL_VIDEO = "toutiao_interstitialvideo";
	
	/**
	 * admob 谷歌广告
	 */
	public static String AD_ADMOB = "admob";
	/**
	 * inmob独立
	 */
	public static String AD_INMOB = "inmob";
	
	/**
	 * GDTNATIVEbanner
	 */
	public static String AD_GDTNATIVEBANNER = "gdt_native_banner";
	
	/**
	 * GDTNATIVEinterstitial
	 */
	public static String AD_GDTNATIVEINTERSTITIAL= "gdt_native_interstitial";
	
	/**
	 * 表示是否支持头条
	 */
	public static boolean SupportTT = true;
	/**
	 * 表示是否支持广点通
	 */
	public static boolean SupportGDT  = true;
	/**
	 * 表示是否支持盟广
	 */
	public static boolean SupportMinter  = true;
	/**
	 * 表示是否支持yumi
	 */
	public static boolean SupportYUMI  = true;
	/**
	 * 表示是否支持admob
	 */
	public static boolean SupportADMOB  = true;
	/**
	 * 表示是否支持ub独立视频广告
	 */
	public static boolean SupportUnityInterstitialVideo  = true;
	/**
	 * 表示盟广独立视频广告
	 */
	public static boolean SupportMinterInterstitialVideo  = true;
	/**
	 * 表示UNITY 奖励视频
	 */
	public static boolean SupportUnityRewardVideo  = true;
	/**
	 * 表示头条独立视频广告
	 */
	public static boolean SupportTTInterstitialVideo  = true;
	
	/**
	 * INMOB独立视频广告
	 */
	public static boolean SupportINMOB = true;
	
	
	/**
	 * 没有广告
	 */
	public static String VIDEO_NO_AD = "noVideo";
	/**
	 * 包名
	 */
	public static String packageName = "";
	/*** 玩家ID */
	public static String playerId = "";
	/*** 设备ID */
	public static String deviceId = "";
	/*** 渠道名 */
	public static String channel = "";
	/*** 包版本号 */
	public static String appVersion = "";
	/*** 是否是新用户 */
	public static String isNewUser = "";
	/*** 应用appID */
	public static String appIdAndFeature = "";

	/*** 游戏名字 */
	public static String appName = "欢乐跳一跳";
	/**
	 * unity gameid
	 */
	public static String UNITYGAME_ID = "YOUR_UNITY_GAME_ID";
	/**
	 * 进出日志
	 */
	public static String REQUEST = "request";
	/**
	 * Together with REQUEST these form the event stage names. Each value is the field name in
	 * lowercase: request, return, exposure, click, close and complete.
	 */
	public static String RETURN = "return";
	public static String EXPOSURE = "exposure";
	public static String CLICK = "click";
	public static String CLOSE = "close";
	public static String COMPLETE = "complete";
	
	/**
	 * Unlike the stage names above, this value is camel-case, so an exact comparison must match
	 * "needShow" including its capital S.
	 */
	public static String NEEDSHOW = "needShow";

	
	/**
	 * Splash
	 */
	public static String SPLASH = "advert_splash";
	/**
	 * Banner
	 */
	public static String BANNER = "advert_banner";
	
	/**
	 * Interstitial
	 */
	public static String INSERT = "advert_interstitial";
	
	/**
	 * Interstitial Video
	 */
	public static String INSERT_VIDEO = "interstitial_video";
	
	/**
	 * RewardVideo
	 */
	public static String VIDEO = "advert_video";
	
	/**
	 * 连续天数
	 */
	public static int days = 0;
	/**
	 * 连续周数
	 */
	public static int weeks = 0;

	/** 渠道名 */
	public static String ad_from = "";
	
	/**
	 * banner 
	 */
	public static View BANNER_VIEW = null;
	
	/**
	 * Starts false, and nothing in this class changes it, so its value depends only on what
	 * callers assign.
	 */
	public static  boolean isEnterLobby = false;
	
	/**
	 * Differs from the gdt_native_banner and gdt_native_interstitial source names, so an exact
	 * string comparison with it matches neither of them.
	 */
	public static String NATIVE = "native";
	
	/**
	 * app信息里面的key
	 */
	public static String adIdString = "adId";
	/**
	 * Each of these key names equals its field name without the String suffix; for example,
	 * weightString is "weight". adLocation and adLocations are separate keys, one singular and one
	 * plural.
	 */
	public static String weightString = "weight";
	public static String adSourceString = "adSource";
	public static String adUserTypeString = "adUserType";
	public static String adLocationString = "adLocation";
	public static String adLocationsString = "adLocations";
	public static String adServerIdString = "adServerId";
	public static String adSwitchTimeString = "adSwitchTime";
	
	/**
	 * 本地设置 key
	 */
	public static String ADLOCALSETTING = "ADLOCALSETTING";
	
	
	/**
	 * new user
	 */
	public static String AD_NEW = "new";
	/**
	 * old user
	 */
	public static String AD_OLD = "old";
	
	/**
	 * old older user
	 */
	public static String AD_OLD_OLD = "older";
	/**
	 * user type (0新用户,1老用户,2老老用户)
	 */
	public static int aduserType = 1;
	
	/**
	 * user type (new新用户,old老用户,older老老用户)
	 */
	public static String aduserTypeStr =ConstantsUtil.AD_NEW;
	
	/**
	 * Shared Activity reference that stays null until some code assigns it. Because it is static,
	 * it keeps that Activity reachable for as long as the field points to it.
	 */
	public static Activity activity;
	
}
