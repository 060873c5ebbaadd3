/*
 * When run, builds a short text of ad state values and hands it to the listener's game activity as
 * a share intent.
 */
package com.weldator.game;

import android.content.Intent;

import com.valrivia.advert.adutil.ConstantsUtil;

/**
 * Shares the ad debug log as plain text, through the system's share sheet.
 */
final class DebugLogShareTask implements Runnable {
    final GameClickListener listener;

    DebugLogShareTask(GameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The values are read at run time, one "name=value" pair per line.
        String log = "initAdSuccess=" + AdUtils.initAdSuccess + "\nuserType=" + ConstantsUtil.aduserTypeStr
                + "\nserverUrl=" + ConstantsUtil.serverUrl + "\nplayerId=" + ConstantsUtil.playerId;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, log);
        // createChooser makes the system show the app picker.
        listener.game.startActivity(Intent.createChooser(send, "debug log"));
    }
}
