package com.weldator.game;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Tells the Lua callback stored by showVideoAdRevive that the video closed, then releases it.
 */
final class VideoCloseRunnable implements Runnable {
    @Override
    public void run() {
        int call = AdUtils.showVideoCloseCall;
        // A close and the resume after it may both be queued; only the first reaches Lua.
        if (call != -1) {
            AdUtils.showVideoCloseCall = -1;
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(call, AdUtils.videoStateClose);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(call);
        }
    }
}
