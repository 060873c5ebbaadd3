package com.weldator.game.utils;

import android.app.Activity;

import com.valrivia.advert.toutiaoUtil.TTAdManagerHolder;

/**
 * Starts the ad SDKs' managers before the ad configuration is fetched.
 */
public class AdInitializer {

    /**
     * Sets up the TT ad manager once (TTAdManagerHolder applies the app settings on its first
     * call). The GDT ads take their app id when each is built and need no start. A null activity
     * does nothing.
     */
    public static void initAds(Activity activity) {
        if (activity == null) {
            return;
        }
        TTAdManagerHolder.getInstance(activity);
    }
}
