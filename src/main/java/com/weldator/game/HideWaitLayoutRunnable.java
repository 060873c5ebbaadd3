/*
 * Timeout task that logs a warning and then hides Game.waitLayout if it exists; it does not change
 * the waitDismissed or adWaitDismissed flags.
 */
package com.weldator.game;

import android.view.View;

import com.weldator.game.hallcommon.Utils.HallCommonLogger;

final class HideWaitLayoutRunnable implements Runnable {
    final Game game;

    HideWaitLayoutRunnable(Game game) {
        this.game = game;
    }

    @Override
    public void run() {
        HallCommonLogger.warn(Game.logTag, "超时关闭 ");
        if (Game.waitLayout != null) {
            HallCommonLogger.debug(Game.logTag, "hideWaitLayout 5 s");
            Game.waitLayout.setVisibility(View.GONE);
        }
    }
}
