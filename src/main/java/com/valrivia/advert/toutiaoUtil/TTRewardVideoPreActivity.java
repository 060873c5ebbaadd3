/*
 * Requests a bytedance reward video for one ad location, reports each stage (request, return,
 * exposure, click, close, complete) through AdvertUtil.reportedSecondVersion and forwards the SDK
 * events to a videoListenter. When the ad material arrives, onRewardVideoAdLoad stores the ad,
 * sets cacheSuccess, marks the location available in PreLoadUtil and registers this instance there
 * under ad_loc. Only then does it attach the interaction and download listeners. startShowTTVideo
 * plays the stored ad only while both mttRewardVideoAd and cacheSuccess are set. Otherwise it
 * clears the registration and asks AdLoadUtil to load again with the listener and backup rate
 * saved by loadAd. With isCache false, the ad plays as soon as the SDK reports it cached; with
 * isCache true, it only preloads and loads the next ad on close.
 */
package com.valrivia.advert.toutiaoUtil;

import android.app.Activity;
import android.widget.Button;

import com.valrivia.advert.AdLoadUtil;
import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRewardVideoPreActivity {
    private final String TAG = "cocosAd＿TTRewardVideoPreActivity";
    public TTRewardVideoAd mttRewardVideoAd = null;
    private TTAdNative mTTAdNative;
    private Button mLoadAd;
    private Button mLoadAdVertical;
    private Button mShowAd;
    /**
     * The listener and backup rate of this instance's loadAd, which the retry in startShowTTVideo
     * uses.
     */
    videoListenter mlis = null;
    String mRateBkup;
    /**
     * Set true only in onRewardVideoAdLoad and cleared on show and on close, so an ad can be shown
     * at most once per successful load.
     */
    boolean cacheSuccess = false;//缓存成功后才显示，针对视频可能未预加载到缓存情况，设置此flag防止未预加载崩溃
    /**
     * Not reset by loadAd, so one instance reports at most one click over its whole life, across
     * reloads too.
     */
    boolean isCanReportClick =true;
    /**
     * Lets the anonymous SDK listeners pass this instance on, since inside them "this" is the
     * listener.
     */
    TTRewardVideoPreActivity ttRewardVideoPreActivity = this;

    public void loadAd(final android.app.Activity activity,final String ttToken_id,final int orientation,final boolean isCache,final videoListenter listener,final String rate,final String rate_bkup,final String ad_loc) {

        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(activity);

        mlis = listener;
        mRateBkup = rate_bkup;
        // A new TTAdNative is created on every loadAd call.
        mTTAdNative = ttAdManager.createAdNative(activity);

        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttToken_id)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //step5:请求广告
        AdvertUtil.logd(TAG, "syj start video  ads_loc:" + ad_loc);
        // Every report call in this class passes the same arguments and differs only in the event
        // constant.
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_TT,ConstantsUtil.VIDEO,rate,ttToken_id, ConstantsUtil.VIDEO,rate_bkup);

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failure is only forwarded: availability stays unset and no retry is started
                // here.
                listener.onNoAD(message);
                AdvertUtil.logd(TAG, "syj start video onError" + message);

            }

            @Override
            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            public void onRewardVideoCached() {
                AdvertUtil.logd(TAG, "syj start video onRewardVideoCached ads_loc:" + ad_loc);
                listener.onRewardVideoCached();
                AdvertUtil.logd(TAG, "syj start video onRewardVideoCached ttRewardVideoPreActivity:" + ttRewardVideoPreActivity);

                // startShowTTVideo checks the ad and flag only when its posted runnable runs; if
                // onRewardVideoAdLoad has not set them by then, it takes the reload branch instead
                // of playing.
                if(!isCache)
                    startShowTTVideo(activity,ad_loc);



            }

            //视频广告素材加载到，比如说视频ad素材已经around在手里，等待show的调用
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                AdvertUtil.logd(TAG, "syj start video onRewardVideoAdLoad");
                cacheSuccess = true;
                // The availability key is ad_loc with ConstantsUtil.AD_TT appended, while the
                // instance map uses ad_loc alone.
                PreLoadUtil.getInstance().putRewardVideoAvailable(ad_loc + ConstantsUtil.AD_TT,true);
                PreLoadUtil.getInstance().putTTRewardVideoToMap(ad_loc,ttRewardVideoPreActivity);

                mttRewardVideoAd = ad;


                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_TT,ConstantsUtil.VIDEO,rate,ttToken_id, ConstantsUtil.VIDEO,rate_bkup);


                // The listeners are attached before listener.onRewardVideoAdLoad at the end, so
                // the caller is told only once the ad is fully wired.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {//展示
                        // After this, a second startShowTTVideo on the same ad finds cacheSuccess
                        // false and reloads instead of replaying.
                        cacheSuccess = false;
                        listener.onAdShow();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_TT,ConstantsUtil.VIDEO,rate,ttToken_id, ConstantsUtil.VIDEO,rate_bkup);
                        AdvertUtil.logd(TAG, "syj start video onAdShow ad_loc:" + ad_loc);

                    }

                    @Override
                    public void onAdVideoBarClick() {

                        listener.onAdVideoBarClick();
                        // The flag keeps repeated bar clicks from each sending a CLICK report,
                        // though the listener hears every click.
                        if (isCanReportClick){
                            isCanReportClick = false;
                            AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_TT,ConstantsUtil.VIDEO,rate,ttToken_id, ConstantsUtil.VIDEO,rate_bkup);

                        }
                        AdvertUtil.logd(TAG, "syj start video onAdVideoBarClick");

                    }

                    @Override
                    public void onAdClose() {
                        cacheSuccess = false;
                        // Dropping the ad after close means startShowTTVideo cannot show it again.
                        mttRewardVideoAd = null;
                        listener.onAdClose();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_TT,ConstantsUtil.VIDEO,rate,ttToken_id, ConstantsUtil.VIDEO,rate_bkup);

                        AdvertUtil.logd(TAG, "syj start video onAdClose");
                        //预加载下一个视频广告
                        if(isCache)
                            AdLoadUtil.reallyLoadVideoPre(activity,ad_loc,rate_bkup,listener);
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                        AdvertUtil.logd(TAG, "syj start video onVideoComplete ad_loc:" + ad_loc);
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.COMPLETE, ConstantsUtil.AD_TT,ConstantsUtil.VIDEO,rate,ttToken_id, ConstantsUtil.VIDEO,rate_bkup);
                        AdvertUtil.logd(TAG, "syj start video onVideoComplete");

                    }

                    // Video errors are neither reported nor forwarded to the listener.
                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The listener is called whatever rewardVerify holds; the flag, amount and
                        // name are only logged.
                        listener.onRewardVerify();
                        AdvertUtil.logd(TAG, "syj start video rewardVerify:" + rewardVerify + "rewardAmount:" + rewardAmount + "rewardName：" + rewardName);

                    }
                });
                // Download progress of advertised apps is only logged.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        AdvertUtil.logd(TAG, "setDownloadListener onIdle");

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        AdvertUtil.logd(TAG, "setDownloadListener onDownloadActive");

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        AdvertUtil.logd(TAG, "setDownloadListener onDownloadPaused");

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        AdvertUtil.logd(TAG, "setDownloadListener onDownloadFailed");

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        AdvertUtil.logd(TAG, "setDownloadListener onDownloadFinished");

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        AdvertUtil.logd(TAG, "setDownloadListener onInstalled");
                    }
                });
                listener.onRewardVideoAdLoad();
            }
        });

    }


    /**
     * Always asks for orientation 1 and runs loadAd on the UI thread of the given activity.
     */
    public void startLoadTTVideo(final android.app.Activity activity,final String ttToken_id,final boolean isCache,final videoListenter listener,final String rate,final String rate_bkup,final String ad_loc){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(activity,ttToken_id,1,isCache,listener,rate,rate_bkup,ad_loc);

            }
        });

    }





    public void startShowTTVideo(final android.app.Activity activity,final String ad_loc){
        AdvertUtil.logd(TAG,"startShowTTVideo ad_loc:" + ad_loc);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The location is marked unavailable before the branch, so it stays unavailable
                // whether the ad plays or a reload starts.
                PreLoadUtil.getInstance().putRewardVideoAvailable(ad_loc + ConstantsUtil.AD_TT,false);

                if (mttRewardVideoAd != null&&cacheSuccess) {
                    mttRewardVideoAd.showRewardVideoAd(activity);
                } else {
                    // Clearing the ad and the map entry keeps a stale instance from being shown
                    // while the reload runs.
                    mttRewardVideoAd = null;
                    AdvertUtil.logd(TAG,"请先加载广告 ad_loc:" + ad_loc);
                    PreLoadUtil.getInstance().putTTRewardVideoToMap(ad_loc,null);
                    // Uses the listener and backup rate of this instance's loadAd.
                    AdLoadUtil.reallyLoadVideoPre(activity,ad_loc,mRateBkup,mlis);

                }
            }
        });



    }
}
