/*
 * Retries a failed banner show up to AdUtils.bannerRetryNum times, counting attempts in the shared
 * AdUtils.bannerCurrentRetryNum and resetting the count on success.
 */
package com.weldator.game;

import com.valrivia.advert.adlistener.BannerRetryListener;
import com.valrivia.advert.adutil.AdvertUtil;

/**
 * banner的重试机制
 */
final class BannerRetryHandler implements BannerRetryListener {
    @Override
    public void showFailed(String location, String s) {
        AdvertUtil.logd(AdUtils.TAG, "banner retryListener s" + s);
        // With bannerRetryNum 3, failures 1 to 3 each retry and later failures are ignored until
        // showSuccess resets the count; no retry is made while a banner is showing.
        if (AdUtils.bannerCurrentRetryNum < AdUtils.bannerRetryNum) {
            AdUtils.bannerCurrentRetryNum++;
            if (!AdUtils.isShowBaner) {
                AdUtils.showBannerAd(AdUtils.lobbyBannerLocation, location);
            }
        }
    }

    @Override
    public void showSuccess() {
        AdvertUtil.logd(AdUtils.TAG, "banner retryListener showSuccess");
        AdUtils.bannerCurrentRetryNum = 0;
    }
}
