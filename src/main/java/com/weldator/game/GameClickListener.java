/*
 * Click handler that queues a DebugLogShareTask on the game's GL thread instead of running it on
 * the UI thread that delivers the click.
 */
package com.weldator.game;

import android.view.View;

final class GameClickListener implements View.OnClickListener {
    final Game game;
    final boolean[] flags;

    GameClickListener(Game game, boolean[] flags) {
        this.game = game;
        this.flags = flags;
    }

    @Override
    public void onClick(View view) {
        ((Game) Game.gameActivity).runOnGLThread(new DebugLogShareTask(this));
    }
}
