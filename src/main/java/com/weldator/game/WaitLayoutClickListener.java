/*
 * Click handler that dismisses the ad wait layout, letting the player close it before the ten
 * second timeout.
 */
package com.weldator.game;

import android.view.View;

final class WaitLayoutClickListener implements View.OnClickListener {
    final Game game;

    WaitLayoutClickListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        Game.adWaitLayout.setVisibility(View.GONE);
    }
}
