/*
 * Shows a splash ad on top of an activity. It builds a full-screen white overlay that holds a
 * FrameLayout for the ad and a countdown skip label at the top right, and attaches it once through
 * addContentView. The container and label are then handed to the SDK's SplashAD. Each SDK callback
 * is forwarded to the caller's splashListener, and the request, return, exposure, click and close
 * events are reported through AdvertUtil. On dismissal or when no ad arrives, next() hides the
 * overlay and splash_layout is nulled so the next show rebuilds it. All state lives in static
 * fields, so only one splash can be active at a time.
 */
package com.valrivia.advert.gdtadvert;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.splashListener;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashADUtil {

    private static final String TAG = "cocos_SplashADUtil";

    /**
     * FrameLayout where the SDK renders the ad; initSplashView replaces it each time the overlay
     * is rebuilt.
     */
    static ViewGroup container;
    /**
     * The countdown label is passed to the SDK as its skip view, and onADTick rewrites its text.
     */
    static TextView skipView;
    static ImageView splashHolder;
    /**
     * The %d receives the whole seconds left, e.g. 3 gives "3丨跳过".
     */
    static final String SKIP_TEXT = "%d丨跳过";

    /**
     * Non-null while an overlay is attached; initADSplashView checks it so a second overlay is not
     * added, and both the dismiss and no-ad callbacks clear it.
     */
    static View splash_layout;
    /**
     * When false, next() only resets this to true and leaves the overlay visible.
     */
    static boolean splashcCanJump = true;

    /**
     * The same object that initSplashView returns and that gets stored in splash_layout.
     */
    static RelativeLayout parentLayout = null;

    /**
     * Reset to true on every show, so at most one click report is sent per splash, although
     * listener.onADClicked fires on each click.
     */
    static boolean isCanReportClick = true;

    //创建启动页面的view
    private static RelativeLayout initSplashView(final Activity context, Drawable logo, Drawable slogan){
        // Overwrites the static field, so next() acts on the most recently built overlay.
        parentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayout.setLayoutParams(params);
        parentLayout.setBackgroundColor(0xffffffff);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout child = new FrameLayout(context);
        // Weight 1 inside a vertical LinearLayout; as the only child added, the ad frame fills the
        // whole screen.
        child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        linearLayout.addView(child);
        // showGDTSplashAD reads this static right after the build, so it must be set before the
        // method returns.
        container = child;

        ImageView gdtSlogan = new ImageView(context);
        LinearLayout.LayoutParams gdtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 5);
        gdtSlogan.setContentDescription("GDTslogan");
        gdtSlogan.setLayoutParams(gdtParams);
        gdtSlogan.setId(1);
        parentLayout.addView(linearLayout);

        ImageView ad_logo = new ImageView(context);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ad_logo.setLayoutParams(adParams);
        ad_logo.setImageDrawable(logo);

        TextView skip = new TextView(context);
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // setMargins takes pixels, so the label's offset from the top-right corner varies with
        // screen density.
        skipParams.setMargins(16, 40, 25, 16);

        skip.setGravity(Gravity.CENTER);
        // Matches SKIP_TEXT with 5, and shows until the first tick replaces it.
        skip.setText("5丨跳过");
        skip.setTextColor(Color.WHITE);
        skip.setTextSize(18);
        skip.setLayoutParams(skipParams);

        GradientDrawable whiteBG = new GradientDrawable();
        whiteBG.setCornerRadius(45);
        // An ARGB string with alpha 0x80 gives a half-transparent black rounded pill behind the
        // white text.
        whiteBG.setColor(Color.parseColor("#80000000"));
        whiteBG.setSize(skip.getWidth() + 230, skip.getHeight() + 80);

        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            skip.setBackgroundDrawable(whiteBG);
        }else{
            skip.setBackground(whiteBG);
        }

        parentLayout.addView(skip);

        skipView = skip;
        AdvertUtil.logd(TAG, "syj initSplashView end");
        return parentLayout;
    }

    /**
     * Builds and attaches the overlay only when none is attached; a repeated call while one is
     * showing reuses the existing container and skipView.
     */
    public static void initADSplashView(Activity context, Drawable logo, Drawable slogan){
        AdvertUtil.logd(TAG, "syj initADSplashView activity"+context);
        if(splash_layout == null ) {
            splash_layout = initSplashView(context, logo, slogan);
            AdvertUtil.logd(TAG, "syj initADSplashView "+splash_layout);
            // addContentView layers the overlay above the activity's current content instead of
            // replacing it.
            context.addContentView(splash_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Hides the three overlay layers and empties the parent, but keeps splash_layout; the SDK
     * callbacks null it themselves right after calling this.
     */
    public static void next() {
        if (splashcCanJump) {
            if (splash_layout != null) {
                splash_layout.setVisibility(View.GONE);
                parentLayout.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                parentLayout.removeAllViews();
            }
        } else {
            splashcCanJump = true;
        }
    }

    public static void showGDTSplashAD(final  Activity activity, Drawable logo, Drawable slogan, final String splash_posud, final splashListener listener, final  String srcId, final String adsSubLoc){

        // Must run before the SplashAD is constructed, because it fills the static container and
        // skipView that the constructor receives.
        initADSplashView(activity, logo, slogan);

        // Reset per show so the first click of this splash is reported.
        isCanReportClick = true;

        AdvertUtil.logd(TAG, "syj showGDTSplashAD"+container+"skipView :"+skipView+"splash_posud :"+splash_posud+"activity"+activity);

        // The REQUEST event is sent before the SDK is created, so every attempt is counted even
        // when no ad is returned.
        AdvertUtil.reportedSecondVersion(ConstantsUtil.REQUEST, ConstantsUtil.AD_GDT, ConstantsUtil.SPLASH, srcId, splash_posud, ConstantsUtil.SPLASH, adsSubLoc);

        SplashAD ad = new SplashAD(activity, container, skipView, AdShowUtil.APP_ID, splash_posud, new SplashADListener() {

            @Override
            public void onADDismissed() {
                AdvertUtil.logd(TAG,"syj SplashADDismissed");

                // The caller is notified first; the CLOSE report and the overlay teardown follow.
                listener.onADDismissed();

                AdvertUtil.reportedSecondVersion(ConstantsUtil.CLOSE, ConstantsUtil.AD_GDT, ConstantsUtil.SPLASH, srcId, splash_posud, ConstantsUtil.SPLASH, adsSubLoc);
                GDTSplashADUtil.next();
                splash_layout = null;
            }

            @Override
            public void onNoAD(AdError error) {
                AdvertUtil.logd(TAG, "syj onNoAD" + error.getErrorMsg());

                String errorMsg = error.getErrorMsg();

                // This path sends no report, only the SDK's error message to the caller.
                listener.onNoAD(errorMsg);
                GDTSplashADUtil.next();
                // Cleared as after a dismissal, so the next splash builds a fresh overlay.
                splash_layout = null;
            }

            @Override
            public void onADPresent() {
                AdvertUtil.logd(TAG,"syj onADPresent");

                listener.onADPresent();

                // RETURN is reported once the ad is shown; exposure is reported separately in
                // onADExposure.
                AdvertUtil.reportedSecondVersion(ConstantsUtil.RETURN, ConstantsUtil.AD_GDT, ConstantsUtil.SPLASH, srcId, splash_posud, ConstantsUtil.SPLASH, adsSubLoc);
            }

            @Override
            public void onADClicked() {
                // The first click flips the flag, so later clicks skip the CLICK report but still
                // reach the listener.
                if (isCanReportClick)
                {
                    isCanReportClick = false;

                    AdvertUtil.reportedSecondVersion(ConstantsUtil.CLICK, ConstantsUtil.AD_GDT, ConstantsUtil.SPLASH, srcId, splash_posud, ConstantsUtil.SPLASH, adsSubLoc);
                }

                listener.onADClicked();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                listener.onADTick(millisUntilFinished);
                // Rounds to the nearest second: 4600 ms gives 4.6, which becomes "5丨跳过", while
                // 4400 ms gives "4丨跳过".
                skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADExposure() {
                AdvertUtil.logd(TAG,"syj onADExposure");

                listener.onExposure();

                AdvertUtil.reportedSecondVersion(ConstantsUtil.EXPOSURE, ConstantsUtil.AD_GDT, ConstantsUtil.SPLASH, srcId, splash_posud, ConstantsUtil.SPLASH, adsSubLoc);
            }

        }, 4000);
    }


}
