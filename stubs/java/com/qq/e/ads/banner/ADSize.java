/*
 * Stand-in for the GDT ad SDK's banner ADSize: the banner size a BannerView is made with.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
