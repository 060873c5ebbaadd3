package com.weldator.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the stand-in ad server on 127.0.0.1, then Game under Robolectric (the Android host
 * on these machines), twice: the first start fetches and saves the ad configuration, the second
 * shows the splash from it, preloads and shows the banner. The program's log goes to the terminal.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        AdServer server = AdServer.start(0, -1);
        System.setProperty("adServerUrl", server.httpUrl());
        System.out.println("ad server (stand-in) at " + server.httpUrl());
        Result result = JUnitCore.runClasses(Run.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println("event reports received by the ad server: " + server.reports().size());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            ShadowLog.stream = System.out;
            for (int run = 1; run <= 2; run++) {
                System.out.println("==== start " + run + " of Game");
                ActivityController<Game> game = Robolectric.buildActivity(Game.class).setup();
                for (int i = 0; i < 40; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                }
                game.pause().stop().destroy();
            }
        }
    }
}
