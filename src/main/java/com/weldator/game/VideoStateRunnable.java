package com.weldator.game;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Hands a video ad state to Lua's global callback, on the GL thread.
 */
final class VideoStateRunnable implements Runnable {
    final String location;
    final String state;

    VideoStateRunnable(String p_l, String p_s) {
        location = p_l;
        state = p_s;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onVideoAdState", location + "#" + state);
    }
}
