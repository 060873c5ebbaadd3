/*
 * Runs on the GL thread to send "CLICKED" to the Lua callback held by a WebViewKeyListener when
 * the back key is pressed.
 */
package com.weldator.game.utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class BackKeyClickRunnable implements Runnable {
    final WebViewKeyListener owner;

    BackKeyClickRunnable(WebViewKeyListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Zero is the id for which the listener closes the WebView instead, so no Lua call is made
        // for it.
        if (owner.callbackId != 0) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(owner.callbackId, "CLICKED");
        }
    }
}
