/*
 * Posted 200 ms after JsBridge.moveSoftKeyBoardEdit. It shows the soft keyboard, then runs the
 * page's handleInput function with SoftInputState.inputParams pasted in as its argument text.
 */
package com.weldator.game.utils;

import com.weldator.game.hallcommon.Utils.HallCommonUtils;
import com.weldator.game.hallcommon.Utils.SoftInputState;

final class ShowInputRunnable implements Runnable {
    final JsBridge owner;

    ShowInputRunnable(JsBridge owner) {
      this.owner = owner;
    }

    @Override
    public final void run() {
      HallCommonUtils.showSoftInput();
      owner.webView.loadUrl("javascript:handleInput(" + SoftInputState.inputParams + ")");
    }
}
