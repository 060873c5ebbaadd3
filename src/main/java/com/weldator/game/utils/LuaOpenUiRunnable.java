/*
 * Runs on the GL thread to pass the JSON string built by JsBridge.openLuaUI to the Lua function
 * whose id WebViewUtils.mLuaOpenUICallback holds when this runs.
 */
package com.weldator.game.utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class LuaOpenUiRunnable implements Runnable {
    final JsBridge owner;
    final String message;

    LuaOpenUiRunnable(JsBridge owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(WebViewUtils.mLuaOpenUICallback, message);
    }
}
