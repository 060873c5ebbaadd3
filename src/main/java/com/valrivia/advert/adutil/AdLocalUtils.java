/*
 * Holds per-slot ad configuration in the static map maplcaolAD, keyed by location followed by a
 * user-type suffix, and classifies the player by time since first launch. init must run first: it
 * stores the Activity in ConstantsUtil and sets the suffix, which Timer tasks refresh as the
 * player crosses the one-day and seven-day marks. Slots enter the map either from code through
 * initOne or from JSON saved by AdServerLocalUtils, through initLocalAdData and
 * adLocalSettingToModel. AdOneModel is one candidate ad with a weight and source; ADLocalModel
 * groups a slot's candidates with its server id and switch time.
 */
package com.valrivia.advert.adutil;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 管理所有广告的数据  结构  map   key -  adlocation + userType
 */

public class AdLocalUtils {
  /**
   * Read first by AdDataGetUtils. A value may be null when a saved slot failed to parse in
   * initLocalAdData.
   */
  public static Map<String,ADLocalModel> maplcaolAD  = new HashMap<String, ADLocalModel>();
  public static   String TAG  = "cocosAdl_AdLocalUtils";
  private static AdLocalUtils mAdUtils = null;
  /**
   * The lazily created instance has no state of its own; the map it works on is static.
   */
  public static  AdLocalUtils getInstance(){
    if (mAdUtils == null) {
      mAdUtils = new AdLocalUtils();
    }
    return mAdUtils;
  }

  public void  init(Activity activity){
    // Must be set before initUserType, which reads it. AdServerLocalUtils also uses it later for
    // SharedPreferences access.
    ConstantsUtil.activity = activity ;
    initUserType();
  }

  public void initUserType(){
    // Without an Activity nothing changes, and the suffix keeps its previous value.
    if(ConstantsUtil.activity != null){
      int userType = gameUserStyle(ConstantsUtil.activity);
      ConstantsUtil.aduserType = userType;
      // Type 1 maps to the AD_NEW suffix, type 2 to AD_OLD and anything else to AD_OLD_OLD; every
      // lookup key ends with this suffix.
      if(userType == 1){
        AdvertUtil.showToast(ConstantsUtil.activity,"我是新的用户");
        ConstantsUtil.aduserTypeStr = ConstantsUtil.AD_NEW;
      }else if(userType == 2){
        AdvertUtil.showToast(ConstantsUtil.activity,"我是1-7的用户");
        ConstantsUtil.aduserTypeStr = ConstantsUtil.AD_OLD;
      }else{
        AdvertUtil.showToast(ConstantsUtil.activity,"我是7天以后的用户");
        ConstantsUtil.aduserTypeStr = ConstantsUtil.AD_OLD_OLD;
      }
    }
  }
  /**
   * 获取用户游戏时长 ，返回用户时间段
   * 1新用户
   2.不是新用户一周内的玩家
   3.游戏一周及以上的用户
   */
  public int gameUserStyle(Activity activity){
    int userType = 1; //默认是新用户，当前时间 - 首次记录时间
    long time = System.currentTimeMillis();
    SharedPreferences  sharePerence = activity.getSharedPreferences("aduserstate",activity.MODE_PRIVATE);
    // 0 means no first-launch time is stored yet. Once stored, the time is never rewritten here.
    long saveTime = sharePerence.getLong("adUserType",0);
    if(saveTime == 0){
      SharedPreferences.Editor editor = sharePerence.edit();
      editor.putLong("adUserType" , time);
      editor.commit();
      // First launch: re-check just after one day. The extra 10 ms puts the rerun past the >=
      // boundary, so the type actually advances.
      updateUserType(24 * 60 * 60 * 1000 + 10L);
    }else {
      // Example: 3 days elapsed gives type 2 and a timer of 4 days + 10 ms, which lands just after
      // the 7-day mark. 5 hours elapsed gives type 1 and a timer of 19 hours + 10 ms.
      long times = time - saveTime ; //获取时长
      if(times >= 7 * 24 * 60 * 60 * 1000){ //7天
        // Type 3 is the last stage, so no further timer is scheduled.
        userType = 3;
      }else if(times >= 24 * 60 * 60 * 1000){ //1天
        userType = 2;
        updateUserType(7 * 24 * 60 * 60 * 1000 + 10 - times);
      }else{
        updateUserType(24 * 60 * 60 * 1000 + 10 - times);
      }
    }
    return  userType;
  }
  public void updateUserType( long times){
    // Each call starts a new Timer, and initUserType then runs on that Timer's thread rather than
    // the caller's.
    new Timer().schedule(new TimerTask() {
      @Override
      public void run() {
        initUserType();
      }
    },times);
  }
  /**
   * 创建每个广告的管理类map
   * @param userType
   * @param adLocation :广告位置
   * @param ids ： 编号
   * @param weights ： 权值
   * @param adsource ： sdk 来源
   * @param serverAdId ： 服务器广告Id
   */
  public void initOne(String adLocation , String userType,String[] ids,int[] weights,String[] adsource,String serverAdId,int switchTime){
    if(TextUtils.isEmpty(adLocation)){
      AdvertUtil.logd(TAG,"initOne ----------------- error --------------------");
      return;
    }
    String adServerId ="";
    if(!TextUtils.isEmpty(serverAdId)){
      adServerId = serverAdId;
    }
    // ids drives the loop, so weights and adsource are read in parallel by index and must be at
    // least as long. An existing entry under the same key is replaced.
    if(ids != null && weights != null && adsource != null){
      ArrayList<AdOneModel> modelArr = new ArrayList<>();
      for(int i = 0 ;i<ids.length;i++){
        AdLocalUtils.AdOneModel model = new AdLocalUtils.AdOneModel(ids[i],weights[i],adsource[i]);
        modelArr.add(model);
      }
      ADLocalModel models = new ADLocalModel(userType,adLocation,modelArr,adServerId,switchTime);
      AdvertUtil.logd(TAG,"initOne key=" + adLocation + userType);
      maplcaolAD.put(adLocation + userType,models);
    }else{
      // 至少有一个数组为空
      AdvertUtil.logd(TAG,"initOne size ----------------- error --------------------");
    }
  }

  /**
   * 初始化本地数据
   */
  public void initLocalAdData(){
    // Reads the JSON object written by AdServerLocalUtils.saveDataToLocal. Its top-level keys are
    // copied unchanged into the map, replacing entries with the same name.
    String localAdSetting  = AdServerLocalUtils.getInstance().readSharedPerence(ConstantsUtil.ADLOCALSETTING);
    if(TextUtils.isEmpty(localAdSetting)){
      AdvertUtil.logd(TAG,"initLocalAdData local ad data null");
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(localAdSetting) ;
      Iterator iterator = jsonObject.keys() ;
      while(iterator.hasNext()){
        String key = iterator.next().toString();
        AdvertUtil.logd(TAG,"initLocalAdData key=" + key + ">>>" + jsonObject.get(key));
        // A null result from adLocalSettingToModel is stored as a null value, which lookups check
        // for. A JSONException here stops the loop, but keys loaded before it stay in the map.
        AdLocalUtils.ADLocalModel  localModel = adLocalSettingToModel(key,(JSONObject)jsonObject.get(key));
        maplcaolAD.put(key ,localModel);
      }
      if(ConstantsUtil.is_printlog){
        AdvertUtil.logd(TAG,"initLocalAdData end");
        printMapSettingData("initLocalAdData");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * local setting转为model
   * @param key
   * @param jsonObject
   */
  public AdLocalUtils.ADLocalModel adLocalSettingToModel(String key ,JSONObject jsonObject){
    if(TextUtils.isEmpty(key) || jsonObject == null){
      AdvertUtil.loge(TAG,"adLocalSettingToModel error null");
      return  null;
    }
    AdLocalUtils.ADLocalModel localModel = null;
    try {
      // Every field is required: a missing one throws JSONException and the slot becomes null. The
      // int casts need Integer values, and ClassCastException is not caught here.
      String adUser = (String) jsonObject.get(ConstantsUtil.adUserTypeString);
      String adLocation = (String) jsonObject.get(ConstantsUtil.adLocationString);
      JSONArray jsonArray = (JSONArray) jsonObject.get(ConstantsUtil.adLocationsString);
      String serverAdId = (String) jsonObject.get(ConstantsUtil.adServerIdString);
      int adSwitchTime = (int) jsonObject.get(ConstantsUtil.adSwitchTimeString);
      ArrayList<AdLocalUtils.AdOneModel> arralist = new ArrayList() ;
      for(int i = 0 ;i<jsonArray.length();i++){
        JSONObject obj = (JSONObject)jsonArray.get(i);
        String adId = (String) obj.get(ConstantsUtil.adIdString);
        int weight = (int) obj.get(ConstantsUtil.weightString);
        String adSource = (String) obj.get(ConstantsUtil.adSourceString);
        AdLocalUtils.AdOneModel model = new AdLocalUtils.AdOneModel(adId,weight,adSource);
        arralist.add(model);
      }
      localModel = new AdLocalUtils.ADLocalModel(adUser,adLocation,arralist,serverAdId,adSwitchTime);
    } catch (JSONException e) {
      localModel = null;
      e.printStackTrace();
      AdvertUtil.loge(TAG,"adLocalSettingToModel error e");
    }
    return  localModel;
  }
  /**
   * One candidate ad: its id, its selection weight and its SDK source. The weight only matters
   * relative to the other entries of the same slot.
   */
  public static class AdOneModel{ //广告ID对应的一些实体。
    String adId = "";
    int weight = 0;
    String adSource = ""; //广告来源

    public AdOneModel(String adId, int weight, String adSource){
      this.adId = adId;
      this.weight = weight;
      this.adSource = adSource;
    }

    public String getAdId() {
      return adId;
    }

    public void setAdId(String adId) {
      this.adId = adId;
    }

    public int getWeight() {
      return weight;
    }

    public void setWeight(int weight) {
      this.weight = weight;
    }

    public String getAdSource() {
      return adSource;
    }

    public void setAdSource(String adSource) {
      this.adSource = adSource;
    }

    /**
     * Writes the same field names that adLocalSettingToModel reads back.
     */
    public JSONObject toJson(){
      JSONObject obj = new JSONObject() ;
      try {
        obj.put(ConstantsUtil.adIdString,adId);
        obj.put(ConstantsUtil.weightString,weight);
        obj.put(ConstantsUtil.adSourceString,adSource);
      } catch (JSONException e) {
        e.printStackTrace();
        AdvertUtil.loge(TAG,"error to json AdOneModel");
      }
      return obj;
    }
  }

  /**
   * 广告管理的model类 ，每个广告位对应一个管理model,控制广告权值
   */
  public static class ADLocalModel{
    /**
     * These initial values are always overwritten, because the only constructor sets every field.
     */
    public  String adUserType = ConstantsUtil.AD_NEW ; //用户类型
    public  String adLocation = "";  //广告位置
    /**
     * Shared by reference: getAdModel returns this list, and AdServerLocalUtils appends to it in
     * place.
     */
    public  ArrayList<AdOneModel> adModel ;
    public  String adServerId = "" ; //服务器相关的广告id
    public  int adSwitchTime  = 45 ; //广告位切换时间

    public ADLocalModel(String adUserType ,String adLocation, ArrayList<AdOneModel> arrAdModels,String adServerId,int switchTime){
      this.adUserType = adUserType;
      this.adLocation = adLocation;
      this.adModel = arrAdModels;
      this.adServerId = adServerId;
      this.adSwitchTime = switchTime;
    }

    public int getSwitchTime() {
      return adSwitchTime;
    }

    public void setSwitchTime(int adSwitchTime) {
      this.adSwitchTime = adSwitchTime;
    }

    public String getAdServerId() {
      return adServerId;
    }

    public void setAdServerId(String adServerId) {
      this.adServerId = adServerId;
    }

    public String getAdUserType() {
      return adUserType;
    }

    public void setAdUserType(String adUserType) {
      this.adUserType = adUserType;
    }

    public String getAdLocation() {
      return adLocation;
    }

    public void setAdLocation(String adLocation) {
      this.adLocation = adLocation;
    }

    public ArrayList<AdOneModel> getAdModel() {
      return adModel;
    }

    public void setAdModel(ArrayList<AdOneModel> adModel) {
      this.adModel = adModel;
    }
    public JSONObject toJson(){
      JSONObject obj = new JSONObject() ;
      try {
        obj.put(ConstantsUtil.adUserTypeString,adUserType);
        obj.put(ConstantsUtil.adLocationString,adLocation);
        obj.put(ConstantsUtil.adServerIdString,adServerId);
        obj.put(ConstantsUtil.adSwitchTimeString,adSwitchTime);
        // A null or empty list writes no locations field, so adLocalSettingToModel cannot read the
        // saved slot back and yields null for it.
        if(adModel != null && adModel.size() > 0 ){
          JSONArray arr = new JSONArray() ;
          for(AdOneModel one:adModel){
            arr.put(one.toJson());
          }
          obj.put(ConstantsUtil.adLocationsString,arr);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        AdvertUtil.loge(TAG,"error to json ADLocalModel");
      }
      return obj;
    }
  }

  public void printMapSettingData(String key){
    if(maplcaolAD != null && maplcaolAD.size() > 0){
      for(String str:maplcaolAD.keySet()){
        AdLocalUtils.ADLocalModel  localModel=  maplcaolAD.get(str);
        // Null values are logged as null rather than serialised.
        AdvertUtil.logd(TAG,key + " key:" + str +  ">>>" + (localModel == null ? null : localModel.toJson()));
      }
    }
  }
  }
