/*
 * Returns the openadsdk TTAdManager from TTAdManagerFactory and configures it only on the first
 * request. getInstance uses double-checked locking on the class with sInit, so concurrent first
 * callers run doInit once. doInit sets the app id and name from ConstantsUtil, notification and
 * lock-screen options, and a global download listener.
 */
package com.valrivia.advert.toutiaoUtil;

import android.content.Context;

import com.valrivia.advert.adutil.ConstantsUtil;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager getInstance(Context context) {
        TTAdManager _ttAdManager = TTAdManagerFactory.getInstance(context);
        if (!sInit) {
            synchronized (TTAdManagerHolder.class) {
                if (!sInit) {
                    doInit(_ttAdManager, context);
                    // This is set only after doInit returns, so if doInit throws the flag stays
                    // false and the next call retries.
                    sInit = true;
                }
            }
        }
        return _ttAdManager;
    }

    private static void doInit(TTAdManager _ttAdManager, Context context) {

        // The download listener keeps the context from the first call, even when later callers
        // pass another.
        _ttAdManager.setAppId(ConstantsUtil.TTAppID)
                .setName(ConstantsUtil.appName)
                .setTitleBarTheme(-1)
                .setAllowShowNotifiFromSDK(true)
                .setAllowLandingPageShowWhenScreenLock(false)
                .setGlobalAppDownloadListener(new AppDownloadStatusListener(context))
                .setDirectDownloadNetworkType(4, 3);
    }

}
