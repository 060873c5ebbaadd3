/*
 * Thin static wrappers over android.util.Log: d, log and debug all write at debug level, while
 * info, warn and error go to their matching levels, each passing tag and message through
 * unchanged.
 */
package com.weldator.game.hallcommon.Utils;

import android.util.Log;

/**
 * The hall's log calls, written to android.util.Log.
 */
public class HallCommonLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
