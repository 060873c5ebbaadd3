package com.weldator.game.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.weldator.game.Game;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;
import com.weldator.game.widget.ObservableWebView;

/**
 * The in-game web view's calls from Lua: open a page over Game.rootLayout, update its URL, close
 * it, and set the Lua function that page script reaches through openLuaUI. The view work runs on
 * the UI thread.
 */
public class WebViewUtils {
    public static final String TAG = "WebViewUtils";

    /**
     * The page open now, null when none is.
     */
    public static ObservableWebView m_webView;
    /**
     * Whether the progress bar shows while a page loads; set by each openWebView.
     */
    public static boolean isShowWebPro = true;
    /**
     * Lua function that openLuaUI hands the page's data to; -1 when none is set.
     */
    public static int mLuaOpenUICallback = -1;
    /**
     * Told by each opened web view when its page has loaded (the Game sets it).
     */
    public static WebViewCallback webViewCallback;

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Opens url in a web view laid over the whole game screen, closing any page open before.
     *
     * @param showProgress    shows the progress bar while the page loads
     * @param loadCallback    Lua function told once the page has loaded (0 for none)
     * @param backKeyCallback Lua function told of a back press with no history left (0: the press
     *                        closes the view)
     */
    public static void openWebView(final String url, final boolean showProgress,
                                   final int loadCallback, final int backKeyCallback) {
        HallCommonLogger.info(TAG, "openWebView url==" + url);
        Game.gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_webView != null) {
                    closeWebView(m_webView);
                }
                isShowWebPro = showProgress;

                ObservableWebView webView = new ObservableWebView(Game.gameActivity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);

                ProgressBar progressBar = new ProgressBar(Game.gameActivity, null,
                        android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                progressBar.setVisibility(View.GONE);
                webView.addView(progressBar, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                webView.setWebChromeClient(new ExWebChromeClient(webView, progressBar,
                        loadCallback));
                webView.setWebViewClient(new DefaultWebViewClient());
                webView.addJavascriptInterface(new JsBridge(webView), "android");
                webView.setOnKeyListener(new WebViewKeyListener(webView, backKeyCallback));
                webView.setWebViewCallback(webViewCallback);

                Game.rootLayout.addView(webView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                webView.setFocusable(true);
                webView.setFocusableInTouchMode(true);
                webView.requestFocus();
                m_webView = webView;
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Loads url in the page open now; dropped when none is.
     */
    public static void updateURL(String url) {
        HallCommonLogger.info(TAG, "updateURL url==" + url);
        Game.gameActivity.runOnUiThread(new UpdateUrlRunnable(url));
    }

    public static void setLuaOpenUICallback(int callbackId) {
        mLuaOpenUICallback = callbackId;
    }

    /**
     * Closes the page open now (from Lua).
     */
    public static void closeWebView() {
        closeWebView(m_webView);
    }

    /**
     * Posts the close to the UI thread, so a view closing from inside its own callbacks (key,
     * link) is torn down after they return.
     */
    public static void closeWebView(WebView webView) {
        if (webView == m_webView) {
            m_webView = null;
        }
        uiHandler.post(new CloseWebViewRunnable(webView));
    }
}
