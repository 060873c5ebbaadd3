/*
 * Gives page JavaScript two entry points on the wrapped WebView. openLuaUI turns a parameter
 * string into a JSON object and hands it to the Lua open-UI callback on the GL thread.
 * moveSoftKeyBoardEdit waits 200 ms on the activity's decor view and then shows the soft keyboard
 * and calls the page's handleInput.
 */
package com.weldator.game.utils;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldator.game.Game;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

import org.json.JSONObject;

final class JsBridge {
    final WebView webView;

    JsBridge(WebView webView) {
        this.webView = webView;
    }
    @JavascriptInterface
    public final void openLuaUI(final String param) {
        try {
            HallCommonLogger.debug(WebViewUtils.TAG, "openLuaUI from webview " + param);
            // params arrive as key##value pairs joined by &&
            String[] urlParams = param.split("&&");
            JSONObject dataJson = new JSONObject();
            for (String urlParam : urlParams) {
                String[] value = urlParam.split("##");
                // For example "a##1&&b##2" becomes {"a":"1","b":"2"}. A pair with no "##" makes
                // value[1] throw, and the catch drops the whole call.
                dataJson.put(value[0], value[1]);
            }
            final String jsonStr = dataJson.toString();
            // When the callback id is -1 the JSON is built but nothing is sent.
            if (WebViewUtils.mLuaOpenUICallback != -1) {
                ((Game) Game.gameActivity).runOnGLThread(
                    new LuaOpenUiRunnable(this, jsonStr));
            }
        } catch (Exception e) {
            HallCommonLogger.debug(WebViewUtils.TAG, "error " + e.getMessage());
        }
    }
    @JavascriptInterface
    public final void moveSoftKeyBoardEdit() {
        HallCommonLogger.debug(WebViewUtils.TAG, "moveSoftKeyBoardEdit ");
        Game.gameActivity.getWindow().getDecorView().postDelayed(new ShowInputRunnable(this), 200);
    }
}
