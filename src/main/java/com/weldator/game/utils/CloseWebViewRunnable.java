/*
 * Tears down a WebView in steps: stop loading, turn off JavaScript, clear history, hide it, detach
 * it from the game's root layout, drop its children and destroy it. An exception at any step is
 * printed and skips the steps after it, but the closing debug log still runs.
 */
package com.weldator.game.utils;

import android.view.View;
import android.webkit.WebView;

import com.weldator.game.Game;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

final class CloseWebViewRunnable implements Runnable {
    final WebView webView;

    CloseWebViewRunnable(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            // A null view returns from inside the try, so the closing "over" log is skipped as
            // well, since that log is not in a finally block.
            if (webView == null) {
                return;
            }
            HallCommonLogger.info(WebViewUtils.TAG, "closeWebView ");
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.setVisibility(View.INVISIBLE);
            // The view is detached from the layout before destroy() so the layout does not keep a
            // destroyed view.
            Game.rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HallCommonLogger.debug(WebViewUtils.TAG, "closeWebView over");
    }
}
