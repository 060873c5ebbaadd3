/*
 * Reads app and device facts, most of them through the static Game.gameContext and
 * Game.gameActivity, so those methods need the Game activity to have been created first.
 * getUserIdentify falls back to SharedPreferenceUtils to keep a generated id stable between
 * starts. showToast hops to the UI thread by itself, while the others run on the caller's thread.
 */
package com.weldator.game.hallcommon.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.weldator.game.Game;

import java.util.UUID;

/**
 * App and device facts the hall and the ad setup ask for, and small UI helpers.
 */
public class HallCommonUtils {
    private static final String TAG = "HallCommonUtils";
    private static final String USER_IDENTIFY_KEY = "userIdentify";

    public static String getPackageName() {
        return Game.gameContext.getPackageName();
    }

    /**
     * The device's ANDROID_ID; without one, a UUID made on the first call and kept in the
     * preferences, so the answer stays the same.
     */
    public static String getUserIdentify() {
        String id = Settings.Secure.getString(Game.gameContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty covers both a null and an empty ANDROID_ID.
        if (TextUtils.isEmpty(id)) {
            id = SharedPreferenceUtils.readSharedPreference(USER_IDENTIFY_KEY);
            // readSharedPreference answers "" for an unwritten key, so only the first call lands
            // here and saves a random UUID; later calls read that same value back.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharedPreferenceUtils.writeSharedPreference(USER_IDENTIFY_KEY, id);
            }
        }
        return id;
    }

    public static String getVersionName() {
        try {
            return Game.gameContext.getPackageManager()
                    .getPackageInfo(Game.gameContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is logged and turned into an empty string, so callers never have to
            // catch it.
            HallCommonLogger.error(TAG, "getVersionName " + e.getMessage());
            return "";
        }
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static void hideNavigationBar(View view) {
        // Immersive sticky: the bars hide, a swipe shows them briefly and they hide again, while
        // the LAYOUT flags keep content laid out full-screen so it doesn't jump when they appear.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showToast(final String msg) {
        // A toast must be shown from the UI thread, so the call is posted there; msg is final so
        // the runnable can capture it.
        Game.gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Game.gameActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the soft keyboard for the view that has the focus (the decor view when none has).
     */
    public static void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) Game.gameActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = Game.gameActivity.getCurrentFocus();
        if (view == null) {
            view = Game.gameActivity.getWindow().getDecorView();
        }
        imm.showSoftInput(view, 0);
    }
}
