package com.weldator.game;

import com.valrivia.advert.adlistener.getServerListener;
import com.weldator.game.hallcommon.Utils.HallCommonLogger;

/**
 * Result of the ad configuration fetch started by AdUtils.initAdSdk.
 */
final class AdInitListener implements getServerListener {
    final boolean isReconnect;

    AdInitListener(boolean isReconnect) {
        this.isReconnect = isReconnect;
    }

    @Override
    public void getServerSuccess() {
        HallCommonLogger.debug(AdUtils.TAG, "initAdSdk getServerSuccess isReconnect=" + isReconnect);
        AdUtils.initAdSuccess = true;
        // A reconnect shows no splash, so no splash end leads to switchApp.
        if (isReconnect) {
            AdUtils.switchApp();
        }
    }

    @Override
    public void getServerFailed() {
        HallCommonLogger.debug(AdUtils.TAG, "initAdSdk getServerFailed");
        AdUtils.initAdSuccess = false;
    }
}
