/*
 * Sets up the game's Cocos2d-x activity. The root is a FrameLayout holding a full-screen loading
 * view and, stacked above it and hidden at first, an ad-wait view. onCreate also registers a
 * receiver for system-dialog closes, hooks the web view's load callback and starts the ad SDK.
 * Static fields expose the activity, context, root layout and a GameHandler, so other classes
 * reach them without holding a reference. showAdWait, hideAdWait and hideWaitLayout only send
 * message codes to that handler. SplashDoneCallback asks for the hide when the splash finishes
 * after the page load has been recorded.
 */
package com.weldator.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldator.game.hallcommon.Utils.HallCommonLogger;
import com.weldator.game.utils.WebViewUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the Cocos2d-x screen with its wait layouts, and the ad setup.
 */
public class Game extends Cocos2dxActivity {
    /**
     * Static, so helper classes reach the activity without a reference; onCreate overwrites each
     * of these, so after a recreate they point at the new instance.
     */
    public static Activity gameActivity;
    public static Context gameContext;
    public static FrameLayout rootLayout;
    public static View waitLayout;
    public static View adWaitLayout;
    public static String logTag = "cocos_Game";
    public static AdUtils.BannerCallback callback;
    /**
     * Set once the game page has loaded; the wait layout hides when both flags are set.
     */
    public static boolean waitDismissed = false;
    /**
     * Set once the start's splash has finished.
     */
    public static boolean adWaitDismissed = false;
    static GameHandler handler;
    private HomeKeyReceiver homeKeyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameActivity = this;
        gameContext = getApplicationContext();
        // Reset here because statics outlive recreate(), and values left true from the last
        // instance would let the new wait layout hide early.
        waitDismissed = false;
        adWaitDismissed = false;
        // Created before anything sends it messages, both the sendEmptyMessage below and the
        // static show and hide calls.
        handler = new GameHandler(this);
        callback = new SplashDoneCallback();

        rootLayout = new FrameLayout(this);
        waitLayout = makeLayout("Loading…", Color.rgb(20, 40, 90));
        waitLayout.setOnClickListener(new GameClickListener(this, new boolean[1]));
        adWaitLayout = makeLayout("Loading ad…", Color.argb(200, 0, 0, 0));
        adWaitLayout.setVisibility(View.GONE);
        adWaitLayout.setOnClickListener(new WaitLayoutClickListener(this));
        rootLayout.addView(waitLayout);
        // Added after waitLayout, so the FrameLayout draws it on top once it is made visible.
        rootLayout.addView(adWaitLayout);
        setContentView(rootLayout);

        homeKeyReceiver = new HomeKeyReceiver(this);
        // Paired with the unregister in onDestroy; a recreate registers a fresh receiver for the
        // new instance.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        WebViewUtils.webViewCallback = new GameStateListenerImpl();
        // Handler() made here binds to the UI thread's looper, so the runnable runs there five
        // seconds later.
        new Handler().postDelayed(new HideWaitLayoutRunnable(this), 5000);
        handler.sendEmptyMessage(3);

        AdUtils.initAdSdk(this, false);
    }

    private TextView makeLayout(String text, int background) {
        TextView layout = new TextView(this);
        layout.setText(text);
        layout.setTextColor(Color.WHITE);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(background);
        return layout;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }

    /**
     * These only queue a message code, so they may be called from any thread, but handler is null
     * until onCreate has run once.
     */
    public static void showAdWait() {
        handler.sendEmptyMessage(13);
    }

    public static void hideAdWait() {
        handler.sendEmptyMessage(14);
    }

    public static void hideWaitLayout() {
        handler.sendEmptyMessage(2);
    }

    static void onWebViewSuccess() {
        HallCommonLogger.debug(logTag, "onWebViewSuccess");
        // Only records the load; the hide itself comes from SplashDoneCallback when it finds this
        // flag set.
        waitDismissed = true;
    }

    static void cocos2dReload() {
        HallCommonLogger.debug(logTag, "cocos2dReload");
        // recreate must run on the UI thread; it destroys the activity and builds it again, so
        // onCreate makes new layouts and resets both flags.
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameActivity.recreate();
            }
        });
    }

    /**
     * Marks the splash done, and hides the wait layout once the page has loaded too.
     */
    static final class SplashDoneCallback implements AdUtils.BannerCallback {
        @Override
        public void onSplashFinished() {
            adWaitDismissed = true;
            if (waitDismissed) {
                hideWaitLayout();
            }
        }
    }
}
