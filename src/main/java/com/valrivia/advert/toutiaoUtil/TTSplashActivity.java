/*
 * Shows a bytedance splash ad inside a caller-supplied layout that is added over the given
 * activity. startShowTTSplash makes a new instance for each call; loadSplashAd resets the click
 * flag, adds the layout, finds its splash_container, reports REQUEST and requests the ad. On
 * success the splash view goes into the container and the layout is made visible. Error, timeout,
 * skip and time-over all end in goToMainActivity, which hides the layout on the UI thread of
 * mActivity and clears the static references. The layout, container, flags and handler are static
 * and shared by every instance, so a newer call replaces the state of an earlier one.
 */
package com.valrivia.advert.toutiaoUtil;

import android.app.Activity;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrivia.advert.adlistener.splashListener;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TTSplashActivity{
    static String TAG = "TTSplashActivity";

    /**
     * 是否有了没必要再跳转
     */
    static boolean mHasLoaded;
    private TTAdNative mTTAdNative;
    static FrameLayout mSplashContainer;

    /**
     * Taken from ConstantsUtil.activity when the class is first initialised, not from the activity
     * passed to startShowTTSplash; goToMainActivity posts its work to this one.
     */
    private static Activity mActivity = ConstantsUtil.activity;
    /**
     * 开屏广告加载超时时间
     */
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;
    /**
     * 第一次加载后是否强制跳转
     */
    static boolean mForceGoMain = false;
    //上次的layout
    static View splash_layout = null;


    /**
     * Static but reset by each loadSplashAd, so each splash request reports at most one click.
     */
    static boolean isCanReportClick = true;

    //若超时仍未加载，则切到主页面
    static TTWeakHandler mHandler = new TTWeakHandler(new TTWeakHandler.IHandler() {
        @Override
        public void handleMsg(Message msg) {
            if (msg.what == MSG_GO_MAIN) {
                // mHasLoaded is set by error, timeout and load alike, so this handler hides the
                // layout only while no outcome has arrived.
                if (!mHasLoaded) {
                    AdvertUtil.logd(TAG, "广告已超时，跳到主页面");
                    goToMainActivity();
                }
            }
        }
    });

    private void loadSplashAd(final Activity activity, final String splash_id, View layout, final splashListener listener, final String rate, final String rate_bkup) {

        isCanReportClick = true;
        AdvertUtil.logd(TAG,"loadSplashAd splash_id:" + splash_id);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splash_id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // Kept static so goToMainActivity can hide it; a new call overwrites the reference to any
        // earlier layout.
        splash_layout = layout;
        activity.addContentView(splash_layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Looked up in this layout, not in the activity, where an earlier hidden splash layout
        // would be found first. Null if the layout has no splash_container view. The ad view is
        // then never attached.
        mSplashContainer = (FrameLayout) splash_layout.findViewById(AdvertUtil.getIdByName(activity, "id", "splash_container"));

        //step2:创建TTAdNative对象,用于调用广告请求接口
        if(mTTAdNative == null) {
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(activity);
            mTTAdNative = ttAdManager.createAdNative(activity);
        }

        AdvertUtil.logd(TAG,"syj start mTTAdNative.loadSplashAd(adSlot, n");
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_TT,ConstantsUtil.SPLASH,rate,splash_id, ConstantsUtil.SPLASH,rate_bkup);

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                listener.onNoAD(message);
                // Marking the outcome before hiding the layout keeps the timeout handler from
                // acting on it again.
                mHasLoaded = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                listener.onNoAD("timeout");
                mHasLoaded = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // Removes any pending MSG_GO_MAIN, so the timeout handler cannot hide the ad that
                // has just arrived.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    // A null ad returns without calling goToMainActivity, so the layout stays
                    // attached and is not hidden here.
                    return;
                }


                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_TT,ConstantsUtil.SPLASH,rate,splash_id, ConstantsUtil.SPLASH,rate_bkup);

                //获取SplashView
                View view = ad.getSplashView();
                // The layout is made visible only when a container was found, so the ad view is
                // shown only then.
                if (mSplashContainer != null) {
                    mSplashContainer.removeAllViews();
                    splash_layout.setVisibility(View.VISIBLE);

                    mSplashContainer.addView(view);
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                        listener.onADClicked();

                        if (isCanReportClick){
                            isCanReportClick = false;

                            AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_TT,ConstantsUtil.SPLASH,rate,splash_id, ConstantsUtil.SPLASH,rate_bkup);

                        }

                        // Set on click and cleared only by goToMainActivity when it hides a
                        // layout.
                        mForceGoMain = true;
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                        listener.onADPresent();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_TT,ConstantsUtil.SPLASH,rate,splash_id, ConstantsUtil.SPLASH,rate_bkup);
                        // Writes 1 under "tt_splash" on every show.
                        AdvertUtil.writeIntSharedPreference(activity,"tt_splash",1);
                        Log.d(TAG, "onAdShow");

                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        listener.onADDismissed();
                        // Skip and time-over both report CLOSE and notify the listener before the
                        // layout is hidden.
                        goToMainActivity();
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_TT,ConstantsUtil.SPLASH,rate,splash_id, ConstantsUtil.SPLASH,rate_bkup);

                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_TT,ConstantsUtil.SPLASH,rate,splash_id, ConstantsUtil.SPLASH,rate_bkup);
                        listener.onADDismissed();
                        goToMainActivity();

                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    public static void goToMainActivity() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The null check makes repeated calls harmless: after the first, splash_layout is
                // null and nothing else is done.
                if (splash_layout != null) {
                    splash_layout.setVisibility(View.GONE);
                    splash_layout = null;
                    mSplashContainer = null;
                    mForceGoMain = false;
                }
            }
        });
    }

    public static void startShowTTSplash(final Activity activity, final String splash_id, final View layout, final splashListener listener, final String rate, final String rate_bkup) {

        // Each call builds a new instance but shares the static layout, container and flags with
        // all earlier ones.
        TTSplashActivity splash = new TTSplashActivity();
        splash.loadSplashAd(activity,splash_id,layout,listener,rate,rate_bkup);
    }
}
