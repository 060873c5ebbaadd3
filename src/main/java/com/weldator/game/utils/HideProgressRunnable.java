/*
 * Posted 300 ms after an ExWebChromeClient load reaches 100; it hides the progress bar and sets it
 * back to 0 for the next load.
 */
package com.weldator.game.utils;

import android.view.View;

final class HideProgressRunnable implements Runnable {
    final ExWebChromeClient owner;

    HideProgressRunnable(ExWebChromeClient owner) {
      this.owner = owner;
    }

    @Override
    public final void run() {
      owner.progressBar.setVisibility(View.GONE);
      owner.progressBar.setProgress(0);
    }
}
