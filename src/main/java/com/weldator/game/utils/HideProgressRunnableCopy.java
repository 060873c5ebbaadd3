/*
 * Posted 300 ms after a ProgressChromeClient load reaches 100; it hides the progress bar and sets
 * it back to 0 so the next load starts from empty.
 */
package com.weldator.game.utils;

import android.view.View;

final class HideProgressRunnableCopy implements Runnable {
    final ProgressChromeClient owner;

    HideProgressRunnableCopy(ProgressChromeClient owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        owner.progressBar.setVisibility(View.GONE);
        owner.progressBar.setProgress(0);
    }
}
