/*
 * Holds only a log tag constant and declares no methods.
 */
package com.valrivia.advert.gdtadvert;

public class GDTShowUtils {
    private static final String TAG = "cocos_GDTShowUtils";
}
