package com.weldator.game.utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class ProgressDoneRunnableCopy implements Runnable {
    final ProgressChromeClient owner;

    ProgressDoneRunnableCopy(ProgressChromeClient owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        // Sends an empty string and then releases the callback. After release, that id must not be
        // called, so it is cleared and a later page's 100% calls nothing.
        if (owner.callbackId != 0) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(owner.callbackId, "");
            Cocos2dxLuaJavaBridge.releaseLuaFunction(owner.callbackId);
            owner.callbackId = 0;
        }
    }
}
