/*
 * Handles key events on a WebView. A back key down steps back through page history while there is
 * any. With no history left, it closes the WebView when callbackId is 0, or else posts
 * BackKeyClickRunnable to the GL thread so Lua gets "CLICKED". Other keys, and every key up, are
 * left unhandled.
 */
package com.weldator.game.utils;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.weldator.game.Game;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

final class WebViewKeyListener implements View.OnKeyListener {
    final WebView webView;
    final int callbackId;

    WebViewKeyListener(WebView webView, int callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        HallCommonLogger.debug("cocos2d-x", "setOnKeyListener start");

        boolean handled = false;

        // Steps back on key down only, so one press goes back one page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            HallCommonLogger.debug("cocos2d-x", "webview keydown" + keyCode + ",callback:"
                + callbackId);

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Zero means no Lua callback, so this listener closes the WebView itself.
                if (callbackId == 0) {
                    HallCommonLogger.debug("cocos2d-x", "webview keydown close webview");
                    WebViewUtils.closeWebView(webView);
                } else {
                    HallCommonLogger.debug("cocos2d-x", "webview keydown back webview");
                    ((Game) Game.gameActivity).runOnGLThread(
                        new BackKeyClickRunnable(this));
                }
                // Back key down is reported as handled in both cases, which consumes the event so
                // it is not processed further.
                handled = true;
            }
        }

        return handled;
    }
}
