/*
 * Checks the splash ad shown while Game starts, for TT, GDT and GDT native sources, and what
 * follows its end. Each test goes through start(), which seeds a local TT_screen slot and waits
 * for ad initialisation, then advances time and inspects the splash views, log lines under
 * AdUtils.TAG, the first-show preference and flags on AdUtils and Game. Private static views of
 * the GDT splash classes are read by reflection. Ending a splash, through its timer, its close
 * view or a no-ad path, is expected to set Game.adWaitDismissed; most tests then also wait for the
 * banner.
 */
package com.weldator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adutil.AdLocalUtils;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.gdtadvert.GDTNativeExpressAdSplash;
import com.valrivia.advert.gdtadvert.GDTSplashADUtil;
import com.weldator.game.hallcommon.Utils.SharedPreferenceUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Puts a one-ad TT_screen slot (source null: none) into the local map, drops the configuration
     * an earlier start saved (it would be restored over the slot), starts Game and waits for the
     * configuration with the clock standing still, so the splash is still up.
     */
    private static Game start(String source, String adId) throws Exception {
        // Clears the allads preferences with commit, so the change is written before the activity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("allads", 0).edit().clear().commit();
        if (source != null) {
            // One-element arrays give a slot holding a single ad of the given source and id.
            AdLocalUtils.getInstance().initOne("TT_screen", ConstantsUtil.aduserTypeStr, new String[]{adId},
                    new int[]{10}, new String[]{source}, "9", 30);
        }
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        // Polls up to 250 times at 20 ms of real time, about 5 s; idle runs only the tasks already
        // due, so the virtual clock does not move.
        for (int i = 0; i < 250 && !AdUtils.initAdSuccess; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return game;
    }

    private static Object field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        // Passing null reads a static field, so only static fields work here.
        return f.get(null);
    }

    private static int logged(String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdUtils.TAG)) {
            // Counts by prefix, so every message that starts with it is counted, including longer
            // variants.
            n += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    private static boolean firstShowRecorded() {
        return SharedPreferenceUtils.readBooleanSharedPreference("showSplishFirst");
    }

    @Test
    public void ttSplashShowsInItsContainerAndItsEndStartsTheGame() throws Exception {
        AdTestSupport.server();
        Game game = start(ConstantsUtil.AD_TT, "1001");
        AdTestSupport.run(300);
        ViewGroup container = game.findViewById(R.id.splash_container);
        // After 300 ms the splash sits in its container with one child, and the first show has
        // been recorded.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertFalse(Game.adWaitDismissed);
        assertTrue(firstShowRecorded());

        // 5000 ms more ends the TT splash: the container is hidden, the dismissal is logged once,
        // and the banner and TT1_reward preload follow.
        AdTestSupport.run(5000);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, logged("showSplashAd onADDismissed"));
        assertTrue(Game.adWaitDismissed);
        AdTestSupport.runUntil(() -> AdUtils.isShowBaner && AdUtils.rewardVideoStateMap.containsKey("TT1_reward"));
        assertTrue(AdUtils.isShowBaner);
        assertEquals(Boolean.TRUE, AdUtils.rewardVideoStateMap.get("TT1_reward"));
    }

    @Test
    public void gdtSplashShowsItsOverlayCountsDownAndItsEndStartsTheGame() throws Exception {
        AdTestSupport.server();
        // The first start uses a failing id; the second must still show, so a failed splash does
        // not block a later one.
        start(ConstantsUtil.AD_GDT, "x2"); // no ad: the next splash still shows
        AdTestSupport.run(100);
        AdTestSupport.server();
        Game game = start(ConstantsUtil.AD_GDT, "1002");
        AdTestSupport.run(100);
        View overlay = (View) field(GDTSplashADUtil.class, "splash_layout");
        // The overlay is attached directly to the activity's content root, and its container holds
        // the ad view.
        assertSame(game.findViewById(android.R.id.content), overlay.getParent());
        assertEquals(1, ((ViewGroup) field(GDTSplashADUtil.class, "container")).getChildCount());
        AdTestSupport.run(1000);
        // One second later the countdown text starts with 4.
        assertTrue(((TextView) field(GDTSplashADUtil.class, "skipView")).getText().toString().startsWith("4"));
        assertFalse(Game.adWaitDismissed);

        // 4000 ms more runs the countdown out and hides the overlay.
        AdTestSupport.run(4000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(Game.adWaitDismissed);
        AdTestSupport.runUntil(() -> AdUtils.isShowBaner);
        assertTrue(AdUtils.isShowBaner);
    }

    @Test
    public void gdtNativeSplashShowsItsAdViewAndItsCloseStartsTheGame() throws Exception {
        AdTestSupport.server();
        Game game = start(ConstantsUtil.AD_GDTNATIVE, "1003");
        AdTestSupport.run(300);
        View ad = (View) field(GDTNativeExpressAdSplash.class, "nativeExpressADView");
        assertNotNull(ad);
        assertSame(game.findViewById(android.R.id.content), ad.getParent());
        assertFalse(Game.adWaitDismissed);

        ((ViewGroup) ad).getChildAt(1).performClick();
        assertNull(ad.getParent());
        assertTrue(Game.adWaitDismissed);
        AdTestSupport.runUntil(() -> AdUtils.isShowBaner);
        assertTrue(AdUtils.isShowBaner);
    }

    @Test
    public void noSplashInTheHallNorOnAReconnect() throws Exception {
        AdTestSupport.server();
        // Hall mode is set before start, so no splash container is created and no first show is
        // recorded.
        AdUtils.notShowAdSplashInHall();
        Game game = start(ConstantsUtil.AD_TT, "1001");
        AdTestSupport.run(300);
        assertNull(game.findViewById(R.id.splash_container));
        assertFalse(firstShowRecorded());

        // Simulates a later entry: the flags are reset, and the private first-entry flag is
        // cleared by reflection so initAdSdkInGame takes the repeat path, which must still show no
        // splash.
        AdUtils.canShowSplash = true;
        AdUtils.initAdSuccess = false;
        Field first = AdUtils.class.getDeclaredField("isFirstEnterGameInit");
        first.setAccessible(true);
        first.set(null, false);
        AdUtils.initAdSdkInGame(game);
        AdTestSupport.runUntil(() -> AdUtils.isShowBaner);
        assertNull(game.findViewById(R.id.splash_container));
        assertFalse(firstShowRecorded());
        assertTrue(AdUtils.isShowBaner);
    }

    @Test
    public void reallyShowSplashLooksTheSlotUpAndShows() throws Exception {
        AdTestSupport.server();
        // No local slot is seeded; the TT_screen lookup relies on the configuration fetched at
        // start.
        Game game = start(null, null);
        View splash = game.getLayoutInflater().inflate(R.layout.activity_toutiao_splash, null);
        Drawable d = game.getResources().getDrawable(R.drawable.lc_di);
        AdShowUtil.reallyShowSplash(game, "TT_screen", d, d, splash, "YOUR_TT_APP_ID", new SplashAdListener());
        AdTestSupport.run(300);
        assertSame(game.findViewById(android.R.id.content), splash.getParent());
        assertEquals(1, ((ViewGroup) splash).getChildCount());
        // 5300 ms lets the first splash run out before the second call, which must fill its own
        // new view.
        AdTestSupport.run(5300);
        View again = game.getLayoutInflater().inflate(R.layout.activity_toutiao_splash, null);
        AdShowUtil.reallyShowSplash(game, "TT_screen", d, d, again, "YOUR_TT_APP_ID", new SplashAdListener());
        AdTestSupport.run(300);
        assertEquals(1, ((ViewGroup) again).getChildCount()); // not the hidden first one

        ShadowLog.clear();
        // An unknown location logs exactly one data-error noAd.
        AdShowUtil.reallyShowSplash(game, "TT_none", d, d, splash, "YOUR_TT_APP_ID", new SplashAdListener());
        assertEquals(1, logged("showSplashAd onNoAD data error"));
    }

    @Test
    public void closeAdSplashHidesTheTTSplash() throws Exception {
        AdTestSupport.server();
        Game game = start(ConstantsUtil.AD_TT, "1001");
        AdTestSupport.run(300);
        View container = game.findViewById(R.id.splash_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // closeAdSplash hides the TT container within 100 ms.
        AdShowUtil.closeAdSplash();
        AdTestSupport.run(100);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void splashWithoutAUsableSlotEndsInNoAdAndTheGameGoesOn() throws Exception {
        // Each case is source, id and expected log suffix; a null source skips the slot entirely.
        // An empty id or empty source both give "data error else else", and id "abc" ends in the
        // bare "showSplashAd onNoAD " prefix.
        String[][] cases = {{null, null, "data error"}, {ConstantsUtil.AD_TT, "", "data error else else"},
                {"", "1001", "data error else else"}, {ConstantsUtil.AD_TT, "abc", ""}};
        for (String[] c : cases) {
            AdTestSupport.server();
            ShadowLog.clear();
            Game game = start(c[0], c[1]);
            AdTestSupport.run(300);
            String end = "showSplashAd onNoAD " + c[2];
            assertEquals(end, 1, logged(end));
            // The second count ensures no other noAd variant was logged alongside the expected
            // one.
            assertEquals(end, 1, logged("showSplashAd onNoAD"));
            assertTrue(end, Game.adWaitDismissed);
            // switchApp is logged exactly once, so the game carries on once per failed splash.
            assertEquals(end, 1, logged("switchApp"));
            View container = game.findViewById(R.id.splash_container);
            assertTrue(end, container == null || container.getVisibility() == View.GONE);
        }
    }
}
