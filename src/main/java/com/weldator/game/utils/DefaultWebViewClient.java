/*
 * Decides which URLs the WebView loads itself and which it hands to other apps. A QQ chat link
 * closes the shared WebView and opens an outside app. Other schemes that are not http, https or
 * ftp go out as a browsable VIEW intent when some activity can take them. http, https and ftp URLs
 * return false, so the WebView loads them itself; a true result means the WebView loads nothing.
 */
package com.weldator.game.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldator.game.Game;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;
import com.weldator.game.hallcommon.Utils.HallCommonUtils;

final class DefaultWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Starts true. Only the http, https and ftp case and a failed launch of another scheme set
        // it to false.
        boolean handled = true;
        HallCommonLogger.info(WebViewUtils.TAG, "shouldOverrideUrlLoading url==" + url);
        try {
            if (url.startsWith("mqqwpa://im/chat?")) {
                HallCommonLogger.info(WebViewUtils.TAG, "跳转客服QQ");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // The WebView is closed before the launch and again when no app is found, so
                    // the page does not stay open in either case.
                    WebViewUtils.closeWebView(WebViewUtils.m_webView);
                    Game.gameActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    HallCommonUtils.showToast(
                        "您未安装QQ或未安装最新版本!");
                    WebViewUtils.closeWebView(WebViewUtils.m_webView);
                }
            } else {
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                                Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector lets the system match the intent
                        // only by its action, category and data.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // resolveActivity returns null when no activity matches. Nothing is
                        // started then and handled stays true, so the URL is dropped.
                        if (intent.resolveActivity(Game.gameActivity.getPackageManager()) != null) {
                            Game.gameActivity.startActivity(intent);
                        } else {
                            HallCommonLogger.info(WebViewUtils.TAG, "not available client activity");
                        }
                    } catch (ActivityNotFoundException e) {
                        HallCommonUtils.showToast(
                            "您未安装相关应用!");
                        handled = false;
                    }
                } else {
                    handled = false;
                }
            }
        } catch (Exception e) {
            // Any other failure keeps handled as it was, normally true, so the URL is not loaded.
            HallCommonLogger.error("WebViewUtils", "WebView ls Exception : " + e.getMessage());
        }
        return handled;
    }
}
