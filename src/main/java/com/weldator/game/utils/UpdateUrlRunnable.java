/*
 * Loads a new URL into the shared WebViewUtils.m_webView. The field is read when this runs, so a
 * null view does nothing, and any exception from loading is only logged.
 */
package com.weldator.game.utils;

import com.weldator.game.hallcommon.Utils.HallCommonLogger;

final class UpdateUrlRunnable implements Runnable {
    final String url;

    UpdateUrlRunnable(String url) {
        this.url = url;
    }
    @Override
    public final void run() {
        try {
            if (WebViewUtils.m_webView != null) {
                WebViewUtils.m_webView.loadUrl(url);
            }
        } catch (Exception e) {
            HallCommonLogger.info(WebViewUtils.TAG,
                    "updateURL url==" + e.getMessage());
        }
    }
}
