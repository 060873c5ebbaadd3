/*
 * Runs two separate splash paths that share static state. initADSplashView builds a placeholder
 * splash screen once and adds it over the activity: a white page with a slogan image at the
 * bottom, a frame and a stretched background image above it, and a rounded skip label in the
 * top-right corner. showGDTNativeSplashAD loads one native express ad. On load, it renders the ad
 * and adds it full-screen to the activity; on close, it detaches and destroys the ad and reports
 * dismissal. The ad path does not touch the placeholder views.
 */
package com.valrivia.advert.gdtadvert;

import static com.valrivia.advert.adutil.AdvertUtil.logd;
import static com.valrivia.advert.adutil.ConstantsUtil.GDTAppID;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivia.advert.adlistener.splashListener;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTNativeExpressAdSplash {
    private static final String TAG = "GDTNativeExpressAdSplash";
    /**
     * Read once at class initialisation; it is used only to construct the SDK object, while the
     * views go into the activity passed by the caller.
     */
    private static Activity mActivity = ConstantsUtil.activity;
    static TextView textView = null;
    /**
     * Points at the FrameLayout that fills the space above the slogan.
     */
    static ViewGroup container;
    static RelativeLayout parentLayout = null;
    static TextView skipView;
    /**
     * Non-null once the placeholder has been built; initADSplashView uses it to build the
     * placeholder only once.
     */
    static View splash_layout;
    private static NativeExpressAD nativeExpressAD;
    static NativeExpressADView nativeExpressADView;

    public static String splash_imageUrl = "http://pgdt.ugdtimg.com/gdt/0/DAAcPndAMgASwABZBbDVnVCnplPxzB.jpg/0?ck=db4a2c8669da56cb0071fa71af83cdee";

    /**
     * Children are drawn in the order they are added: slogan, ad frame, background image, skip
     * label. The background image therefore covers the frame, and the label is drawn over
     * everything.
     */
    private static RelativeLayout initSplashView(Activity activity) {
        logd(TAG, "initSplashView start");
        parentLayout = new RelativeLayout(activity);
        parentLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams parentRlp = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayout.setLayoutParams(parentRlp);
        //slogan
        ImageView iv_slogan = new ImageView(activity);
        RelativeLayout.LayoutParams logosParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logosParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logosParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        iv_slogan.setContentDescription("GDTslogan");
        iv_slogan.setLayoutParams(logosParams);
        // The id only needs to be unique among this RelativeLayout's children; the ABOVE rules
        // below use it to stack the frame and the background over the slogan.
        iv_slogan.setId(1);

        parentLayout.addView(iv_slogan);
        //广告切换容器
        FrameLayout fl_ad = new FrameLayout(activity);
        RelativeLayout.LayoutParams fl_adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl_adParams.addRule(RelativeLayout.ABOVE, iv_slogan.getId());
        fl_ad.setLayoutParams(fl_adParams);
        parentLayout.addView(fl_ad);
        container = fl_ad;
        //广告底图
        ImageView backgroundImg = new ImageView(activity);
        RelativeLayout.LayoutParams backgroundImgParams = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // FIT_XY stretches any image to fill the area exactly, ignoring its aspect ratio.
        backgroundImg.setScaleType(ImageView.ScaleType.FIT_XY);
        logd(TAG, "initSplashView start 1");
        backgroundImg.setLayoutParams(backgroundImgParams);
        // Adding the rule after setLayoutParams still takes effect, because the view holds this
        // same params object and reads it at layout time.
        backgroundImgParams.addRule(RelativeLayout.ABOVE, iv_slogan.getId());
        parentLayout.addView(backgroundImg);
        //添加广告点击事件
        backgroundImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //创建跳过按钮
        textView = new TextView(activity);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Margins are raw pixels, not dp.
        textParams.setMargins(16, 16, 16, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setText("点击跳过");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setLayoutParams(textParams);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(45);
        // The colour is ARGB with alpha 0x80, which gives roughly half-transparent black behind
        // the white text.
        gd.setColor(Color.parseColor("#80000000"));
        // The view has not been laid out yet, so getWidth and getHeight return 0 and the
        // drawable's intrinsic size becomes 200 by 70 pixels. A background's size acts as the
        // label's minimum size.
        gd.setSize(textView.getWidth() + 200, textView.getHeight() + 70);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from API 16; older devices take the deprecated
            // setBackgroundDrawable branch.
            textView.setBackground(gd);
        } else {
            textView.setBackgroundDrawable(gd);
        }
        parentLayout.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        logd(TAG, "initSplashView end");
        return parentLayout;
    }

    /**
     * Later calls do nothing, even with a different activity, because splash_layout stays set for
     * the life of the process.
     */
    public static void initADSplashView(Activity activity) {
        if (splash_layout == null) {
            splash_layout = initSplashView(activity);
            activity.addContentView(splash_layout, new ViewGroup
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static void showGDTNativeSplashAD(final Activity activity, final Drawable splash_slogan, final Drawable splash_cont,
                                             final String adLoc, final splashListener listener, final String sourceId, final String sourceType) {

        // The flow is: request one ad, render and attach it on load, report exposure, and on close
        // remove it and report dismissal. Render success or failure is only logged.
        nativeExpressAD = new NativeExpressAD(mActivity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), GDTAppID, sourceId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                logd(TAG, "dev onNoAD" + adError.getErrorMsg());
                // A missing ad is forwarded with the SDK's error message, and nothing is added to
                // the screen.
                listener.onNoAD(adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(final List<NativeExpressADView> list) {

                // Any view from an earlier call is destroyed before it is replaced.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                nativeExpressADView = list.get(0);
                // The raw ints are read as MeasureSpecs; with no mode bits set, they mean
                // UNSPECIFIED with sizes 200 and 1200.
                nativeExpressADView.measure(200, 1200);
                logd(TAG, "dev onADLoaded" + nativeExpressADView.getWidth() + " height: " + nativeExpressADView.getHeight());
                logd(TAG, "dev onADLoaded x>y" + 200 + " y: " + 1200);
                logd(TAG, "onADLoaded, video info: ");
                // Render is requested before the view is attached; the result comes back through
                // onRenderSuccess or onRenderFail.
                nativeExpressADView.render();

                nativeExpressADView.setBackgroundColor(Color.WHITE);
                // The ad is added full-screen with a white background on top of the existing
                // activity content, including any placeholder from initADSplashView.
                activity.addContentView(nativeExpressADView, new
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure is only logged, and the splash listener is not notified.
                logd(TAG, "dev onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                logd(TAG, "dev onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                logd(TAG, "dev onADExposure");
                nativeExpressADView.getHeight();
                logd(TAG, "dev onRenderFail:" + nativeExpressADView.getChildAt(0));
                // Exposure is the only point where the listener learns that the ad is on screen.
                listener.onExposure();
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                logd(TAG, "dev onADClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                logd(TAG, "dev onADClosed");
                // The closed ad no longer covers the app.
                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                // The view is destroyed only after it is detached, and the listener is told last.
                nativeExpressADView.destroy();
                listener.onADDismissed();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                logd(TAG, "dev onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                logd(TAG, "dev onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                logd(TAG, "dev onADCloseOverlay");

            }
        });
        // The video option is set before loadAD, so it applies to this request: auto-play only on
        // Wi-Fi, and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        // Asks for a single ad; onADLoaded reads only the first element of the list.
        nativeExpressAD.loadAD(1);

    }


}
