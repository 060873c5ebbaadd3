package com.weldator.game;

/**
 * Runs AdUtils.switchApp on the UI thread once the splash has finished.
 */
final class SwitchAppTask implements AdUtils.BannerCallback, Runnable {
    @Override
    public void onSplashFinished() {
        Game.gameActivity.runOnUiThread(this);
    }

    @Override
    public void run() {
        AdUtils.switchApp();
    }
}
