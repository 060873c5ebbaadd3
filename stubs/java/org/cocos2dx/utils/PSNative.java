/*
 * Stand-in for the Cocos2d-x engine's PSNative helper: getChannelName answers the channel this
 * build is published under, wifiOnEvent logs the statistics event it is given (tag "PSNative").
 */
package org.cocos2dx.utils;

import android.util.Log;

public class PSNative {
    private static final String TAG = "PSNative";
    private static final String CHANNEL_NAME = "local";

    public static String getChannelName() {
        return CHANNEL_NAME;
    }

    public static void wifiOnEvent(String event) {
        Log.d(TAG, "wifiOnEvent " + event);
    }
}
