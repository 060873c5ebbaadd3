/*
 * Logs each state change of an app download that the SDK reports, as one debug line through
 * AdvertUtil.logd, so nothing appears unless logging is on. Byte counts go through
 * StringUtils.bytesToHuman before they are logged.
 */
package com.valrivia.advert.toutiaoUtil;

import android.content.Context;

import com.valrivia.advert.adutil.AdvertUtil;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * The global download listener of the TT ad manager: logs the state of each app download started
 * from an ad, with sizes in readable units (e.g. "downloading 1.5 KB / 3 KB").
 */
public class AppDownloadStatusListener implements TTAppDownloadListener {

    private static final String TAG = "cocosAd_AppDownloadStatusListener";
    private final Context mContext;

    public AppDownloadStatusListener(Context context) {
        mContext = context;
    }

    @Override
    public void onIdle() {
        AdvertUtil.logd(TAG, "download idle");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Current bytes come before total bytes, so the line reads as progress out of the whole
        // download. The paused and failed lines use the same order.
        AdvertUtil.logd(TAG, "downloading " + appName + " " + StringUtils.bytesToHuman(currBytes) + " / " + StringUtils.bytesToHuman(totalBytes));
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        AdvertUtil.logd(TAG, "download paused " + appName + " " + StringUtils.bytesToHuman(currBytes) + " / " + StringUtils.bytesToHuman(totalBytes));
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        AdvertUtil.logd(TAG, "download failed " + appName + " " + StringUtils.bytesToHuman(currBytes) + " / " + StringUtils.bytesToHuman(totalBytes));
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // Only the finished and installed events log the file name. The progress events log the
        // app name only.
        AdvertUtil.logd(TAG, "download finished " + appName + " " + StringUtils.bytesToHuman(totalBytes) + " " + fileName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        AdvertUtil.logd(TAG, "installed " + appName + " " + fileName);
    }
}
