/*
 * Runs on the UI thread to request a banner at the lobby banner location with an empty second
 * argument.
 */
package com.weldator.game;

final class BannerShowRunnable implements Runnable {
    final BannerTimerTask task;

    BannerShowRunnable(BannerTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AdUtils.showBannerAd(AdUtils.lobbyBannerLocation, "");
    }
}
