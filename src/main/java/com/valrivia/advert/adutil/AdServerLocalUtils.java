/*
 * Builds the server-provided slot map mapServerLocalAd one candidate ad at a time and saves it as
 * JSON under ConstantsUtil.ADLOCALSETTING. AdLocalUtils.initLocalAdData loads that JSON into its
 * own map on a later start. Preference access goes through PreLoadUtil with
 * ConstantsUtil.activity, so AdLocalUtils.init must have set the Activity first. AdDataGetUtils
 * consults this map only for keys missing from the local map.
 */
package com.valrivia.advert.adutil;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdServerLocalUtils {
 public static Map<String, AdLocalUtils.ADLocalModel> mapServerLocalAd = new HashMap<>();
 public static String TAG = "cocosAdl_AdServerLocalUtils";

 private static AdServerLocalUtils mAdUtils = null;

 public static AdServerLocalUtils getInstance() {
  if (mAdUtils == null) {
   mAdUtils = new AdServerLocalUtils();
  }
  return mAdUtils;
 }
 public void writeSharedPreference(String key ,String json){
       PreLoadUtil.getInstance().writeSharedPreference(ConstantsUtil.activity,key,json);
 }
 public String readSharedPerence( String key){
   return   PreLoadUtil.getInstance().readSharedPerence(ConstantsUtil.activity,key);
 }
 public void setDataToMapServer(String adUserType, String location, String subAdId, int weight, String adSource, String adServerAdId, int switchTime) {
  // Location, sub-ad id and source are required; a call missing any of them is only logged.
  if (TextUtils.isEmpty(location) || TextUtils.isEmpty(subAdId) || TextUtils.isEmpty(adSource)) {
   AdvertUtil.logd(TAG, "setDataToMapServer  --------------------- error----------------------");
  } else {
   // A missing server id becomes an empty string, so toJson writes the field that
   // adLocalSettingToModel requires on reload.
   String serverAdId = "";
   if (!TextUtils.isEmpty(adServerAdId)) {
    serverAdId = adServerAdId;
   }
   AdvertUtil.logd(TAG, "setDataToMapServer location=" + location + ">>>" + subAdId + ">>>" + adSource);
   // An existing slot only gains another candidate; the user type, server id and switch time
   // passed now are ignored for it. Repeating a call adds a duplicate candidate.
   AdLocalUtils.ADLocalModel model = mapServerLocalAd.get(location);
   if (model != null) { //存在改key
    model.getAdModel().add(new AdLocalUtils.AdOneModel(subAdId, weight, adSource));
    mapServerLocalAd.put(location, model);
   } else {
    ArrayList<AdLocalUtils.AdOneModel> list = new ArrayList<>();
    list.add(new AdLocalUtils.AdOneModel(subAdId, weight, adSource));
    AdLocalUtils.ADLocalModel model2 = new AdLocalUtils.ADLocalModel(adUserType, location, list, serverAdId, switchTime);
    mapServerLocalAd.put(location, model2);
   }
  }
 }

 public void  saveDataToLocal(){
   // An empty map writes nothing, so any previously saved settings stay in place.
   if(mapServerLocalAd == null || mapServerLocalAd.size() == 0){
     AdvertUtil.loge(TAG,"error save saveDataToLocal") ;
     return;
   }
   JSONObject obj = new JSONObject() ;
   for(String str:mapServerLocalAd.keySet()){
    AdLocalUtils.ADLocalModel localModel =  mapServerLocalAd.get(str);
    try {
     obj.put(str,localModel.toJson());
    } catch (JSONException e) {
     e.printStackTrace();
     AdvertUtil.loge(TAG,"error save saveDataToLocal e") ;
    }
   }
   AdvertUtil.logd(TAG,"saveDataToLocal json=" + obj.toString());
  if(ConstantsUtil.is_printlog){
   printMapSettingData("saveDataToLocal");
  }
   // Replaces the whole saved setting with the current map.
   writeSharedPreference(ConstantsUtil.ADLOCALSETTING,obj.toString());
 }
 public void printMapSettingData(String key){
  if(mapServerLocalAd != null && mapServerLocalAd.size() > 0){
   for(String str:mapServerLocalAd.keySet()){
    AdLocalUtils.ADLocalModel  localModel=  mapServerLocalAd.get(str);
    // Unlike the AdLocalUtils version, this calls toJson without checking for null values.
    AdvertUtil.logd(TAG,key + " key:" + str +  ">>>" + localModel.toJson().toString());
   }
  }
 }
}
