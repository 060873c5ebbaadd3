/*
 * Turns ad-slot configuration into the ad to show. Each lookup appends the current user-type
 * suffix from ConstantsUtil to the location. It then checks AdLocalUtils.maplcaolAD first, and
 * checks AdServerLocalUtils.mapServerLocalAd only when the local map lacks the key.
 * getAdDataByLocation draws one entry by weight through getAllWeight and randInt, while
 * getAdDataForRetryBanner takes the first entry whose id differs from the failed one. Both static
 * maps must be filled, and AdLocalUtils.initUserType must have set the suffix, before any lookup
 * can match.
 */
package com.valrivia.advert.adutil;

import android.text.TextUtils;

import com.valrivia.advert.adutil.AdLocalUtils.ADLocalModel;
import com.valrivia.advert.adutil.AdLocalUtils.AdOneModel;

import java.util.ArrayList;
import java.util.Random;

public class AdDataGetUtils {
   public  static String TAG  = "cocosAdl_AdDataGetUtils";
 /**
  * 获取广告数据
  */
 
 public static AdOneModel getAdDataByLocation(String location){
  AdLocalUtils.AdOneModel model = null ;
  if(TextUtils.isEmpty(location)){
   AdvertUtil.loge(TAG,"getAdDataByLocation------------error------location=null------");
   return model;
  }
  // Keys are stored as location plus user type (see AdLocalUtils.initOne), so the bare location
  // never matches. When the timer in AdLocalUtils changes the user type, it also changes which
  // entry is found here.
  location += ConstantsUtil.aduserTypeStr;
  AdvertUtil.logd(TAG,"getAdDataByLocation get location=" + location);
  // The local map wins. When it holds the key, even with a null value, the server map is not
  // consulted and null is returned.
  if(AdLocalUtils.maplcaolAD.containsKey(location)){ //如果本地存在改key
   AdvertUtil.logd(TAG,"getAdDataByLocation local get");
   AdLocalUtils.ADLocalModel  local = AdLocalUtils.maplcaolAD.get(location);
   if(local != null){
    ArrayList<AdOneModel> data = local.getAdModel();
    model = getAdOneModelByArrayList(data);
   }else{
    AdvertUtil.loge(TAG,"getAdDataByLocation -------- error AdLocalUtils map key");
    model = null;
   }
  }else if(AdServerLocalUtils.mapServerLocalAd.containsKey(location)){ //通过服务器回调返回该key，但是此时本地不存在
   AdvertUtil.logd(TAG,"getAdDataByLocation server get");
   AdLocalUtils.ADLocalModel  local = AdServerLocalUtils.mapServerLocalAd.get(location);
   if(local != null){
    ArrayList<AdOneModel> data = local.getAdModel();
    model = getAdOneModelByArrayList(data);
   }else{
    AdvertUtil.loge(TAG,"getAdDataByLocation ----------- error AdServerLocalUtils map key");
    model = null;
   }
  }else{
   model = null;
   AdvertUtil.loge(TAG,"getAdDataByLocation ----------- error key not found");
  }
  AdvertUtil.logd(TAG,"getAdDataByLocation end model=" + model);
  return model;
 }

 /**
  * Returns the whole slot model rather than one entry, using the same suffix and local-first
  * order. A local key mapped to null yields null without trying the server map.
  */
 public static ADLocalModel getServerAdIdByLocation(String location){
  AdLocalUtils.ADLocalModel model  =null;
  if(TextUtils.isEmpty(location)){
   AdvertUtil.loge(TAG,"getServerAdIdByLocation------------error------location=null------");
   return model;
  }
  location += ConstantsUtil.aduserTypeStr;
  AdvertUtil.logd(TAG,"getServerAdIdByLocation location:" + location);
  if(ConstantsUtil.is_printlog){
   AdLocalUtils.getInstance().printMapSettingData("getServerAdIdByLocation AdLocalUtils");
   AdServerLocalUtils.getInstance().printMapSettingData("getServerAdIdByLocation AdServerLocalUtils");
  }
  if(AdLocalUtils.maplcaolAD.containsKey(location)){
   AdvertUtil.logd(TAG,"getServerAdIdByLocation AdLocalUtils has");
   model = AdLocalUtils.maplcaolAD.get(location);
   if(model != null){
    return model;
   }
  }else if(AdServerLocalUtils.mapServerLocalAd.containsKey(location)){
   AdvertUtil.logd(TAG,"getServerAdIdByLocation AdServerLocalUtils has");
   model = AdServerLocalUtils.mapServerLocalAd.get(location);
   if(model != null){
    return model;
   }
  }
  return null;
 }
 public static  AdOneModel getAdOneModelByArrayList(ArrayList<AdOneModel> arrlist){
  AdLocalUtils.AdOneModel modelPick = null  ;
  // A null or empty list yields null. A single entry is returned without a draw, whatever its
  // weight.
  if(arrlist != null && arrlist.size() > 0){
   if(arrlist.size() == 1){ //如果只有一个的话 直接获取
    modelPick = arrlist.get(0);
    return modelPick;
   }
   // Weighted draw: random is uniform in 1..allCount, and the first entry whose running weight
   // total reaches it wins. Example: weights 30 and 70 give allCount 100. For random 45, the total
   // at index 0 is 30, which is too small, and the total at index 1 is 100, which covers it, so
   // the second entry is picked. The first entry wins only for 1..30.
   int allCount = getAllWeight(arrlist);
   // If every weight is zero, randInt(1, 0) returns 1, no running total reaches it, and the method
   // returns null.
   int random = randInt(1,allCount); //通过 随机数
   AdvertUtil.logd(TAG,"getAdOneModelByArrayList all=" + allCount + ">>>" + random);
   int weightTotal = 0;
   for(int i = 0 ;i<arrlist.size();i++){
    weightTotal += arrlist.get(i).getWeight();
    if(random <= weightTotal){
     modelPick = arrlist.get(i) ;
     break;
    }
   }
  }else{
   AdvertUtil.loge(TAG,"getAdOneModelByArrayList ------- error arrayList");
  }
  return modelPick;
 }
 public  static int getAllWeight(ArrayList<AdOneModel> arrlist){
  // Sums the weights, skipping null entries and negative weights; zero weights add nothing.
  int weight = 0 ;
  for(int i = 0 ;i<arrlist.size();i++){
   AdOneModel model = arrlist.get(i) ;
   if(model == null || model.getWeight() < 0){
    AdvertUtil.loge(TAG,"getAllWeight weight ------- error 0 or null");
    continue;
   }
   weight += model.getWeight();
  }
  return weight;
 }
 /**
  * Inclusive at both ends: nextInt(max - min + 1) spans 0..max-min and is then shifted by min. An
  * inverted range returns 1 instead of throwing.
  */
 public static int randInt(int min, int max) {
  if (max < min) {
   return 1;
  }
  Random rd = new Random();
  int j = rd.nextInt(max - min + 1) + min;
  return j;
 }
 /**
  * Uses the same key and local-first rules as getAdDataByLocation, but returns the stored list
  * itself. Changing the returned list therefore changes the map's entry.
  */
 public static  ArrayList<AdOneModel> getAllModelListByLocation(String location){
  ArrayList<AdOneModel> arrModel = null;
  if(TextUtils.isEmpty(location)){
   AdvertUtil.loge(TAG,"getAdDataByLocation------------error------location=null------");
   return  arrModel;
  }
  location += ConstantsUtil.aduserTypeStr;
  AdvertUtil.logd(TAG,"getAdDataByLocation get location=" + location);
  if(AdLocalUtils.maplcaolAD.containsKey(location)){ //如果本地存在改key
   AdvertUtil.logd(TAG,"getAdDataByLocation local get");
   AdLocalUtils.ADLocalModel  local = AdLocalUtils.maplcaolAD.get(location);
   if(local != null){
    return local.getAdModel();
   }
  }else if(AdServerLocalUtils.mapServerLocalAd.containsKey(location)){ //通过服务器回调返回该key，但是此时本地不存在
   AdvertUtil.logd(TAG,"getAdDataByLocation server get");
   AdLocalUtils.ADLocalModel  local = AdServerLocalUtils.mapServerLocalAd.get(location);
   if(local != null){
    return local.getAdModel();
   }
  }
  return arrModel;
 }
 /**
  * Picks a replacement for a banner that failed with excludAdID. Both arguments must be non-empty,
  * or null is returned; the lookup order matches getAdDataByLocation.
  */
 public static AdOneModel getAdDataForRetryBanner(String location,String excludAdID){
  AdLocalUtils.AdOneModel model = null ;
  if(TextUtils.isEmpty(location) || TextUtils.isEmpty(excludAdID)){
   AdvertUtil.loge(TAG,"getAdDataForRetryBanner------------error------params null------");
   return model;
  }
  location += ConstantsUtil.aduserTypeStr;
  AdvertUtil.logd(TAG,"getAdDataForRetryBanner get location=" + location);
  if(AdLocalUtils.maplcaolAD.containsKey(location)){ //如果本地存在改key
   AdvertUtil.logd(TAG,"getAdDataForRetryBanner local get");
   AdLocalUtils.ADLocalModel  local = AdLocalUtils.maplcaolAD.get(location);
   if(local != null){
    ArrayList<AdOneModel> data = local.getAdModel();
    model = getAdOneModelFroRetryBanner(data, excludAdID);
   }else{
    AdvertUtil.loge(TAG,"getAdDataForRetryBanner -------- error AdLocalUtils map key");
    model = null;
   }
  }else if(AdServerLocalUtils.mapServerLocalAd.containsKey(location)){ //通过服务器回调返回该key，但是此时本地不存在
   AdvertUtil.logd(TAG,"getAdDataForRetryBanner server get");
   AdLocalUtils.ADLocalModel  local = AdServerLocalUtils.mapServerLocalAd.get(location);
   if(local != null){
    ArrayList<AdOneModel> data = local.getAdModel();
    model = getAdOneModelFroRetryBanner(data, excludAdID);
   }else{
    AdvertUtil.loge(TAG,"getAdDataForRetryBanner ----------- error AdServerLocalUtils map key");
    model = null;
   }
  }else{
   model = null;
   AdvertUtil.loge(TAG,"getAdDataForRetryBanner ----------- error key not found");
  }
  AdvertUtil.logd(TAG,"getAdDataForRetryBanner end model=" + model);
  return model;
 }

 /**
  * Not weighted: returns the first entry whose id differs from excludAdID, or null if every entry
  * matches. A single-entry list is returned as is, even when that entry is the excluded one.
  */
 private static  AdOneModel getAdOneModelFroRetryBanner(ArrayList<AdOneModel> arrlist,String excludAdID){
  AdLocalUtils.AdOneModel modelPick = null  ;
  if(arrlist != null && arrlist.size() > 0){
   if(arrlist.size() == 1){ //如果只有一个的话 直接获取
    modelPick = arrlist.get(0);
    return modelPick;
   }
   for(int i = 0 ; i<arrlist.size();i++){
    if(!excludAdID.equals(arrlist.get(i).getAdId())){
     return  arrlist.get(i);
    }
   }
  }else{
   AdvertUtil.loge(TAG,"getAdOneModelFroRetryBanner ------- error arrayList");
  }
  return modelPick;
 }
 

    }
