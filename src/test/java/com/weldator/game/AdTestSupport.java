package com.weldator.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;

import com.valrivia.advert.adutil.AdLocalUtils;
import com.valrivia.advert.adutil.AdServerLocalUtils;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;

/**
 * Test helper: one stand-in ad server for the test JVM, a reset of the program's static state
 * between tests, and a way to run the main looper while background requests answer.
 */
public final class AdTestSupport {
    private static AdServer server;
    private static String defaultConfig;

    /**
     * Starts the server once, points the game and the ad library at it, and clears what an
     * earlier test left in the static state.
     */
    public static AdServer server() throws Exception {
        if (server == null) {
            server = AdServer.start(0, 0);
            defaultConfig = new java.util.Scanner(AdServer.class.getResourceAsStream("/adserver/config.json"), "UTF-8")
                    .useDelimiter("\\A").next();
        }
        server.setConfig(defaultConfig);
        server.reports().clear();
        server.configRequests().clear();
        GameConfig.adServerUrl = server.httpUrl();
        ConstantsUtil.serverUrl = server.httpUrl();
        ConstantsUtil.is_clickBanner = false;
        AdLocalUtils.maplcaolAD.clear();
        AdServerLocalUtils.mapServerLocalAd.clear();
        Field preLoad = PreLoadUtil.class.getDeclaredField("gdtPreLoadUtil");
        preLoad.setAccessible(true);
        preLoad.set(null, null);
        AdUtils.initAdSuccess = false;
        AdUtils.isShowBaner = false;
        AdUtils.canShowSplash = true;
        AdUtils.bannerCurrentRetryNum = 0;
        AdUtils.showVideoCloseCall = -1;
        AdUtils.rewardVideoStateMap.clear();
        Cocos2dxLuaJavaBridge.calls.clear();
        return server;
    }

    /** A configuration of one entry a slot, as the ad server serves it. */
    public static String config(String... slots) {
        StringBuilder json = new StringBuilder("{\"ads\":[");
        for (int i = 0; i < slots.length; i += 3) {
            json.append(i == 0 ? "" : ",").append("{\"location\":\"").append(slots[i])
                    .append("\",\"adId\":\"").append(slots[i + 2]).append("\",\"weight\":10,\"adSource\":\"")
                    .append(slots[i + 1]).append("\",\"serverAdId\":\"9\",\"switchTime\":30}");
        }
        return json.append("]}").toString();
    }

    /** A local slot of (source, id) pairs: the first is always picked, the others only preload. */
    public static void slot(String loc, String... pairs) {
        int n = pairs.length / 2;
        String[] sources = new String[n], ids = new String[n];
        int[] weights = new int[n];
        for (int i = 0; i < n; i++) {
            sources[i] = pairs[2 * i];
            ids[i] = pairs[2 * i + 1];
        }
        weights[0] = 10;
        AdLocalUtils.getInstance().initOne(loc, ConstantsUtil.aduserTypeStr, ids, weights, sources, "9", 30);
    }

    /** Starts Game and runs the main looper until the ad configuration has arrived. */
    public static Game startGame() throws Exception {
        final Game game = Robolectric.buildActivity(Game.class).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdUtils.initAdSuccess;
            }
        });
        return game;
    }

    /** Runs the main looper in steps of 100 ms until the condition holds, 10 s at most. */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper for the given virtual time, letting background requests answer. */
    public static void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
