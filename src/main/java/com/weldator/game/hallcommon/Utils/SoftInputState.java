package com.weldator.game.hallcommon.Utils;

/**
 * The argument ShowInputRunnable hands to the page's handleInput(...) script call.
 */
public class SoftInputState {
    public static String inputParams;
}
