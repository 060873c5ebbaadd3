/*
 * Runs on the GL thread to send "CLICKED" to the Lua callback held by a KeyEventListener when the
 * back key is pressed.
 */
package com.weldator.game.utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class BackKeyClickRunnableCopy implements Runnable {
    final KeyEventListener owner;

    BackKeyClickRunnableCopy(KeyEventListener owner) {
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
