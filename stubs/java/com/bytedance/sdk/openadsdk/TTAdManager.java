// Stand-in for the TT ad SDK's TTAdManager: keeps the app settings and creates the TTAdNative that loads ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private String appId;
    private String name;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean allowLandingPageShowWhenScreenLock;
    private TTAppDownloadListener globalDownloadListener;
    private int[] directDownloadNetworkTypes;

    TTAdManager() {
    }

    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    public TTAdManager setTitleBarTheme(int theme) {
        this.titleBarTheme = theme;
        return this;
    }

    public TTAdManager setAllowShowNotifiFromSDK(boolean allow) {
        this.allowShowNotify = allow;
        return this;
    }

    public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) {
        this.allowLandingPageShowWhenScreenLock = allow;
        return this;
    }

    public TTAdManager setGlobalAppDownloadListener(TTAppDownloadListener listener) {
        this.globalDownloadListener = listener;
        return this;
    }

    public TTAdManager setDirectDownloadNetworkType(int... types) {
        this.directDownloadNetworkTypes = types;
        return this;
    }

    /**
     * The setters here only store values that nothing reads, so the ads this loader serves ignore
     * the app id and other settings, which the SDK applies to its ad requests.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
