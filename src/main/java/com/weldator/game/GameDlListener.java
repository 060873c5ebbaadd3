/*
 * DlCallback implementation that only holds a reference to its Game.
 */
package com.weldator.game;

import com.weldator.game.hallcommon.dl.DlCallback;

final class GameDlListener implements DlCallback {
    final Game game;

    GameDlListener(Game game) {
        this.game = game;
    }
}
