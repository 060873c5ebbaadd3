/*
 * Timer task that moves the banner request onto the activity's UI thread through
 * BannerShowRunnable.
 */
package com.weldator.game;

import java.util.TimerTask;

/**
 * 显示横幅广告用的定时器
 */
final class BannerTimerTask extends TimerTask {
    @Override
    public void run() {
        Game.gameActivity.runOnUiThread(new BannerShowRunnable(this));
    }
}
