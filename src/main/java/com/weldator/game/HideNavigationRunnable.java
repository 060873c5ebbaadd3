/*
 * Delayed task that GameHandler posts for message 3; it hides the navigation bar on the decor view
 * of the owning Game's window.
 */
package com.weldator.game;

import com.weldator.game.hallcommon.Utils.HallCommonUtils;

final class HideNavigationRunnable implements Runnable {
    final GameHandler handler;

    HideNavigationRunnable(GameHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        HallCommonUtils.hideNavigationBar(handler.game.getWindow().getDecorView());
    }
}
