/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge. The Lua side is not rebuilt: each call
 * is logged (tag "Cocos2dxLuaJavaBridge") and kept in `calls`, so a run shows what Lua would have
 * received. Entries: "<functionId>#<arg>" for a Lua function, "<globalName>#<arg>" for a global
 * function, "release#<functionId>" for a release. Every call returns 0.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
        calls.add(luaFunctionId + "#" + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d(TAG, "callLuaGlobalFunctionWithString " + luaFunctionName + " " + value);
        calls.add(luaFunctionName + "#" + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "releaseLuaFunction " + luaFunctionId);
        calls.add("release#" + luaFunctionId);
        return 0;
    }
}
