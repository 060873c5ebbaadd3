package com.weldator.game;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Hands a video ad state to Lua's global callback, on the GL thread.
 */
final class VideoStateRunnable implements Runnable {
    final String location;
    final String state;

    VideoStateRunnable(String location, String state) {
        this.location = location;
        this.state = state;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onVideoAdState", location + "#" + state);
    }
}
