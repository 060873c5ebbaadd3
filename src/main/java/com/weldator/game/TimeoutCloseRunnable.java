/*
 * GameHandler posts this task ten seconds after showing the ad wait layout; it hides the layout
 * unconditionally, even if a code 14 message already hid it.
 */
package com.weldator.game;

import android.view.View;

import com.weldator.game.hallcommon.Utils.HallCommonLogger;

final class TimeoutCloseRunnable implements Runnable {
    final GameHandler handler;

    TimeoutCloseRunnable(GameHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        HallCommonLogger.warn(Game.logTag, "超时关闭 ");
        Game.adWaitLayout.setVisibility(View.GONE);
    }
}
