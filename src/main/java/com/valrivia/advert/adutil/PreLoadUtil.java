package com.valrivia.advert.adutil;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrivia.advert.gdtadvert.GDTInterstitialPreLoadAD;
import com.valrivia.advert.gdtadvert.GDTNativeExpressAdInter;
import com.valrivia.advert.gdtadvert.GDTRewardVideo;
import com.valrivia.advert.toutiaoUtil.TTFullScreenVideoAdPreActivity;
import com.valrivia.advert.toutiaoUtil.TTInteractionPreActivity;
import com.valrivia.advert.toutiaoUtil.TTRewardVideoPreActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存预加载的内容
 * 
 * 
 * 
 *
 */
public class PreLoadUtil {
	/**
	 * Single shared instance, created on the first getInstance call. All maps below live in it, so
	 * stored ads and flags last until replaced, cleared, or the process ends.
	 */
	private static PreLoadUtil gdtPreLoadUtil = null;
	
	/**
	 * Every map is keyed by ad location. Putting the same location again replaces the earlier
	 * entry, so at most one preloaded ad per location is kept for each type.
	 */
	private Map<String,GDTRewardVideo> gdtRewardVideoMap = new HashMap<>();
	private Map<String,GDTNativeExpressAdInter> gdtNativeExpressAdInterMap = new HashMap<>();
	private Map<String,GDTInterstitialPreLoadAD> gdtInterstitialPreLoadADMap = new HashMap<>();
	private Map<String,TTFullScreenVideoAdPreActivity> ttFullScreenVideoAdPreActivityMap= new HashMap<>();
	
	private Map<String,String> locToSourceTypeMap = new HashMap<>();
	private Map<String,TTInteractionPreActivity> ttInteractionPreActivityMap = new HashMap<>();
	private Map<String,TTRewardVideoPreActivity> ttRewardVideoPreActivityMap = new HashMap<>();
	
	/**
	 * locationid ----rewardvideo
	 */
	private Map<String,String> locRewardVideoTypeMap = new HashMap<>();
	
	
	/**
	 * 是否已经加载了奖励视频
	 */
	private Map<String,Boolean> rewardVideoLoadMap = new HashMap<>();
	/**
	 * 是否加载了独立视频广告
	 */
	private Map<String,Boolean> interactionVideoLoadMap = new HashMap<>();
	
	
	private PreLoadUtil() {
		
	}
	/**
	 * 获取本类实例
	 * @return
	 */
	public static PreLoadUtil getInstance() {
		if (gdtPreLoadUtil == null) {
			gdtPreLoadUtil = new PreLoadUtil();
		}
		return gdtPreLoadUtil;
	}
	
	/**
	 * put ttrewardvideo to map
	 * @param location
	 * @param data
	 */
	public void putTTRewardVideoToMap(String location,TTRewardVideoPreActivity data) {
		// As in every put method here, an empty or null location is ignored, so nothing is ever
		// stored under an empty key. A null data value is still stored.
		if (!TextUtils.isEmpty(location)) {
			ttRewardVideoPreActivityMap.put(location, data);
		}
	}
	
	/**
	 * get ttrewardvideo from map
	 * @param location
	 */
	public TTRewardVideoPreActivity getTTRewardVideoFromMap(String location) {
		TTRewardVideoPreActivity data = null;
		if (!TextUtils.isEmpty(location)) {
			data = ttRewardVideoPreActivityMap.get(location);
		}
		return data;
	}
	
	/**
	 * 把奖励视频是否加载设置到map中
	 * @param location
	 * @param data
	 */
	public void putRewardVideoAvailable(String location,Boolean data) {
		if (!TextUtils.isEmpty(location)) {
			rewardVideoLoadMap.put(location, data);
		}
	}
	
	/**
	 * get 奖励视频是否加载完成
	 * 
	 */
	public Boolean getRewardVideoAvailable(String location) {
		// An empty or null location gives false without reading the map, and so does one never
		// stored.
		Boolean data = false;
		if (!TextUtils.isEmpty(location)) {
			data = Boolean.TRUE.equals(rewardVideoLoadMap.get(location));
		}
		return data;
	}
	
	/**
	 * put 独立视频是否加载完成
	 * @param location
	 * @param value
	 */
	public void putInterstitialVideoAvailable(String location,Boolean value) {
		if (!TextUtils.isEmpty(location)) {
			interactionVideoLoadMap.put(location, value);
		}
	}
	
	
	/**
	 * get独立视频是否加载完成
	 * @param location
	 */
	public Boolean getInterstitialVideoAvailable(String location) {
		Boolean data = false;
		if (!TextUtils.isEmpty(location)) {
			data = interactionVideoLoadMap.get(location);
		}
		return data;
	}
	
	
	
	
	
	
	/**
	 * put GDTInterstitialPreLoadAD to map
	 * @param location
	 * @param data
	 */
	public void putGDTInterstitialToMap(String location,GDTInterstitialPreLoadAD data) {
		if (!TextUtils.isEmpty(location)) {
			gdtInterstitialPreLoadADMap.put(location, data);
		}
	}
	
	/**
	 * 获取插屏预加载广告
	 * @param location
	 * @return
	 */
	public GDTInterstitialPreLoadAD getGDTInterstitial(String location) {
		GDTInterstitialPreLoadAD data = null;
		if (!TextUtils.isEmpty(location)) {
			data = gdtInterstitialPreLoadADMap.get(location);
		}
		return data;
	}
	
	/**
	 * put GDTNativeExpressAdInter to map
	 * @param location
	 * @param data
	 */
	public void putGDTNativeInterToMap(String location,GDTNativeExpressAdInter data) {
		if (!TextUtils.isEmpty(location)) {
			gdtNativeExpressAdInterMap.put(location, data);
		}
	}
	
	/**
	 * 获取插屏预加载广告
	 * @param location
	 * @return
	 */
	public GDTNativeExpressAdInter getGDTNativeInter(String location) {
		GDTNativeExpressAdInter data = null;
		if (!TextUtils.isEmpty(location)) {
			data = gdtNativeExpressAdInterMap.get(location);
		}
		return data;
	}
	/**
	 * put ttfullscreenvideo to map
	 * @param location
	 * @param data
	 */
	public void putTTFullScreenVideoActivity(String location,TTFullScreenVideoAdPreActivity data) {
		if (!TextUtils.isEmpty(location)) {
			ttFullScreenVideoAdPreActivityMap.put(location, data);
		}
	}
	
	/**
	 * get ttfullscreenvideo by location
	 * @param location
	 * @return
	 */
	public TTFullScreenVideoAdPreActivity getTTFullScreenVideoActivityByLoc(String location) {
		TTFullScreenVideoAdPreActivity data = null;
		if (!TextUtils.isEmpty(location)) {
			data = ttFullScreenVideoAdPreActivityMap.get(location);
		}
		return data;
	}
	
	/**
	 * put GDTRewardVideo to map
	 * @param location
	 * @param data
	 */
	public void putGDTRewardVideo(String location,GDTRewardVideo data) {
		if (!TextUtils.isEmpty(location)) {
			gdtRewardVideoMap.put(location, data);
		}
	}
	
	/**
	 * 获取putGDTRewardVideo by locationid
	 * @param location
	 * @return
	 */
	public GDTRewardVideo getGDTRewardVideo(String location) {
		GDTRewardVideo data = null;
		if (!TextUtils.isEmpty(location)) {
			data = gdtRewardVideoMap.get(location);
		}
		return data;
	}
	
	
	/**
	 * 清理gdtInterstitialPreLoadADMap和ttInteractionPreActivityMap
	 */
	public void clearInterstitialPreLoadAD() {
		// Only the two interstitial maps are emptied. Reward video, full screen video and native
		// entries, source types and the loaded flags keep their values.
		gdtInterstitialPreLoadADMap.clear();
		ttInteractionPreActivityMap.clear();
	}
	
	public void clearProData(String location) {
		// Drops the stored ads, source types and availability flags of this location only.
		gdtRewardVideoMap.remove(location);
		gdtNativeExpressAdInterMap.remove(location);
		gdtInterstitialPreLoadADMap.remove(location);
		ttFullScreenVideoAdPreActivityMap.remove(location);
		ttInteractionPreActivityMap.remove(location);
		ttRewardVideoPreActivityMap.remove(location);
		locToSourceTypeMap.remove(location);
		locRewardVideoTypeMap.remove(location);
		String[] sources = {ConstantsUtil.AD_GDT, ConstantsUtil.AD_TT, ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO, ConstantsUtil.AD_GDTNATIVEINTERSTITIAL};
		for (String source : sources) {
			rewardVideoLoadMap.remove(location + source);
			interactionVideoLoadMap.remove(location + source);
		}
	}
	
	
	
	/**
	 * 保存广告源类型
	 * @param location
	 * @param sourceType
	 */
	public void putSourceTypeToMap(String location,String sourceType) {
		// Both strings must be non-empty. An empty source type is dropped instead of stored, so
		// any earlier value for that location is kept.
		if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(sourceType)) {
			locToSourceTypeMap.put(location, sourceType);
		}
	}
	/**
	 * 获取存储的广告源
	 * @param location
	 * @return
	 */
	public String getSouceTypeByLoc(String location) {
		String data = null;
		if (!TextUtils.isEmpty(location)) {
			data = locToSourceTypeMap.get(location);
		}
		return data;
	}
	
	
	/**
	 * 保存reward视屏广告源类型
	 * @param location
	 * @param videoType
	 */
	public void putRewardVideoTypeToMap(String location,String videoType) {
		if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(videoType)) {
			locRewardVideoTypeMap.put(location, videoType);
		}
	}
	/**
	 * 获取存储的reward video源
	 * @param location
	 * @return
	 */
	public String getVideoTypeByLoc(String location) {
		String data = null;
		if (!TextUtils.isEmpty(location)) {
			data = locRewardVideoTypeMap.get(location);
		}
		return data;
	}

	
	
	/**
	 * 保存头条的插屏
	 * @param location
	 * @param data
	 */
	public void putTTInteractionToMap(String location,TTInteractionPreActivity data) {
		if (!TextUtils.isEmpty(location)) {
			ttInteractionPreActivityMap.put(location, data);
		}
	}
	/**
	 * 获取存储的头条插屏
	 * @param location
	 * @return
	 */
	public TTInteractionPreActivity getTTInteractionByLoc(String location) {
		TTInteractionPreActivity data = null;
		if (!TextUtils.isEmpty(location)) {
			data = ttInteractionPreActivityMap.get(location);
		}
		return data;
	}

	
	/**
	 * 写入 Shared Preference
	 * @param activity
	 * @param key
	 * @param value
	 */
	public void writeSharedPreference(Activity activity, String key,
			String value) {
		if (activity != null) {
			// Both preference methods use the file "allads" with mode 0 (private to this app).
			// Renaming it in one place hides the values written by the other.
			SharedPreferences setting = activity.getSharedPreferences("allads",
					0);
			SharedPreferences.Editor edit = setting.edit();
			edit.putString(key, value);
			// commit() writes synchronously on the calling thread before returning.
			edit.commit();
		}
	}
	/**
	 * 读取Shared Preference
	 * @param activity
	 * @param key
	 */
	public String readSharedPerence(Activity activity,String key) {
		// A null activity and a key never written both yield an empty string, so callers cannot
		// tell an unset key from one saved as empty.
		String s = "";
		if (activity == null) {
			return s;
		}
		SharedPreferences setting = activity.getSharedPreferences("allads", 0);
		s = setting.getString(key, "");
		return s;
	}
}
