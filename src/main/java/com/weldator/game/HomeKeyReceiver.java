/*
 * Broadcast receiver that sets AdUtils.isPyHomeClick when it receives ACTION_CLOSE_SYSTEM_DIALOGS,
 * which the system sends when system dialogs are dismissed, for example on a Home key press.
 */
package com.weldator.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

final class HomeKeyReceiver extends BroadcastReceiver {
    final Game game;

    HomeKeyReceiver(Game game) {
        this.game = game;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HallCommonLogger.debug(Game.logTag, "HomeKeyEventBroadCastReceiver");
        String action = intent.getAction();
        // Other actions are ignored, and the flag is never cleared here.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            AdUtils.isPyHomeClick = true;//点击了pyhome键
        }
    }
}
