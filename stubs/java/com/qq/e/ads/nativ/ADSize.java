/*
 * Stand-in for the GDT ad SDK's native ADSize: the width and height (dp) asked of a native
 * express ad, where FULL_WIDTH fills the parent and AUTO_HEIGHT lets the ad size itself.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
