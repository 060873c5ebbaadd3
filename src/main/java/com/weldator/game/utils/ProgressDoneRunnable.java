/*
 * Runs on the GL thread when an ExWebChromeClient load reaches 100. It calls that client's Lua
 * callback with an empty string, releases the function and zeroes the id, so the callback fires
 * only once.
 */
package com.weldator.game.utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class ProgressDoneRunnable implements Runnable {
    final ExWebChromeClient owner;

    ProgressDoneRunnable(ExWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.callbackId != 0) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(owner.callbackId, "");
            Cocos2dxLuaJavaBridge.releaseLuaFunction(owner.callbackId);
            owner.callbackId = 0;
        }
    }
}
