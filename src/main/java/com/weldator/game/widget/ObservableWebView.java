package com.weldator.game.widget;

import android.content.Context;
import android.webkit.WebView;

import com.weldator.game.utils.WebViewCallback;

/**
 * A WebView that tells its WebViewCallback when a page has finished loading.
 */
public class ObservableWebView extends WebView {
    private WebViewCallback webViewCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public void setWebViewCallback(WebViewCallback callback) {
        webViewCallback = callback;
    }

    /**
     * Called at 100 % progress; does nothing while no callback is set.
     */
    public void notifyLoadFinished() {
        if (webViewCallback != null) {
            webViewCallback.onSuccess();
        }
    }
}
