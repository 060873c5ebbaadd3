package com.weldator.game;

/**
 * Settings of the game's ad setup.
 */
public final class GameConfig {
    /**
     * The ad server. A setting (system property adServerUrl) that points at this machine.
     */
    public static String adServerUrl = System.getProperty("adServerUrl", "http://127.0.0.1:9000");
    /**
     * Sent to the ad server with the app id, as "5000,retryLimit".
     */
    public static int retryLimit = 3;
}
