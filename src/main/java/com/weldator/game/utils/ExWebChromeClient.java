/*
 * Drives a progress bar from WebView load progress and reports when a load ends. At 100 it tells
 * the ObservableWebView the load finished and fills the bar. It then has HideProgressRunnable hide
 * and reset the bar 300 ms later and queues ProgressDoneRunnable on the GL thread, which calls the
 * Lua callback once and clears it. Below 100 the bar is shown and updated only while
 * WebViewUtils.isShowWebPro is set.
 */
package com.weldator.game.utils;

import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.weldator.game.Game;
import com.weldator.game.widget.ObservableWebView;

final class ExWebChromeClient extends WebChromeClient {
    final WebView webView;
    final ProgressBar progressBar;
    /**
     * Not final: ProgressDoneRunnable sets it to 0 after releasing the Lua function, so later
     * loads call nothing.
     */
    int callbackId;

    ExWebChromeClient(WebView webView, ProgressBar progressBar, int callbackId) {
        this.webView = webView;
        this.progressBar = progressBar;
        this.callbackId = callbackId;
    }
    @Override
    public final void onProgressChanged(WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (newProgress == 100) {
            ((ObservableWebView) webView).notifyLoadFinished();
            progressBar.setProgress(newProgress);

            new Handler().postDelayed(new HideProgressRunnable(this), 300);

            ((Game) Game.gameActivity).runOnGLThread(
                    new ProgressDoneRunnable(this));
            return;
        }

        if (WebViewUtils.isShowWebPro) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            progressBar.setProgress(newProgress);
        }
    }
    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
