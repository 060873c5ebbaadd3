/*
 * Closes the banner through AdShowUtil on Game.gameActivity.
 */
package com.weldator.game;

import com.valrivia.advert.AdShowUtil;

final class CloseBannerTask implements Runnable {
    @Override
    public void run() {
        AdShowUtil.startCloseBanner(Game.gameActivity);
    }
}
