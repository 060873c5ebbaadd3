/*
 * Exercises rewarded video ads under Robolectric against the test ad server. Each test starts the
 * game with its own slot triples, drives AdUtils or AdShowUtil, advances time, and checks listener
 * counts, PreLoadUtil availability, server exposure reports and the calls recorded on the Lua
 * bridge. Preloading paths (switchApp, loadAllVideoAdPre, reallyLoadVideoPre) fill the cache.
 * Showing paths play a cached video, fall back to another source or an interstitial, or show a
 * wait layout until a video arrives or a timeout hides it. The close is expected to reach Lua
 * once, as an adClose followed by a release for the caller's id.
 */
package com.weldator.game;

import static com.valrivia.advert.adutil.ConstantsUtil.AD_GDT;
import static com.valrivia.advert.adutil.ConstantsUtil.AD_TT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import adserver.AdServer;

import com.valrivia.advert.AdLoadUtil;
import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.videoListenter;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.valrivia.advert.gdtadvert.GDTRewardVideoNoPre;
import com.valrivia.advert.toutiaoUtil.TTRewardVideoPreActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static final String MAIN = "TT1_reward", SUB = "TT2_reward", INTER = "TT1_interstitial";
    private AdServer server;
    private final Listener listener = new Listener();

    /**
     * Keeps the noAd messages in arrival order, so tests can check the first message and count
     * failures.
     */
    static final class Listener implements videoListenter {
        int loaded, shown, closed;
        final List<String> noAd = new ArrayList<String>();
        public void onRewardVideoAdLoad() { loaded++; }
        public void onNoAD(String msg) { noAd.add(msg); }
        public void onAdShow() { shown++; }
        public void onAdClose() { closed++; }
        public void onRewardVideoCached() { }
        public void onAdVideoBarClick() { }
        public void onRewardVerify() { }
        public void onVideoComplete() { }
    }

    /**
     * Takes location, source, id triples; when called with none, tests add slots afterwards
     * through AdTestSupport.slot.
     */
    private void start(String... slots) throws Exception {
        server = AdTestSupport.server();
        server.setConfig(AdTestSupport.config(slots));
        AdTestSupport.startGame();
    }

    /** "source/adType" of each exposure reported at the location. */
    private List<String> exposed(String loc) {
        List<String> out = new ArrayList<String>();
        for (Map<String, String> r : server.reports()) {
            if (ConstantsUtil.EXPOSURE.equals(r.get("event")) && loc.equals(r.get("location"))) {
                out.add(r.get("source") + "/" + r.get("adType"));
            }
        }
        return out;
    }

    /** Loads the GDT video of the given id the given number of times through AdShowUtil. */
    private void loadGdt(String id, int times) throws Exception {
        // Every call uses the same G_reward location, so repeated loads hit the same GDT loader
        // and its failure count.
        AdTestSupport.slot("G_reward", AD_GDT, id);
        for (int i = 0; i < times; i++) {
            AdShowUtil.reallyLoadVideoPre(Game.gameActivity, "G_reward", "G_reward", listener);
        }
        AdTestSupport.run(500);
    }

    /**
     * One-element expected report for a single video exposure from the source.
     */
    private static List<String> video(String source) {
        return Arrays.asList(source + "/" + ConstantsUtil.VIDEO);
    }

    @Test
    public void switchAppPreloadsBothSlotsAndReportsTheirState() throws Exception {
        start(MAIN, AD_TT, "4001", SUB, AD_GDT, "4002");
        // Nothing is preloaded before switchApp.
        assertFalse(AdUtils.getVideoPreLoadStateNew(true));
        AdUtils.switchApp();
        AdTestSupport.runUntil(() -> Boolean.TRUE.equals(AdUtils.rewardVideoStateMap.get(MAIN))
                && Boolean.TRUE.equals(AdUtils.rewardVideoStateMap.get(SUB)));
        assertEquals(Boolean.TRUE, AdUtils.rewardVideoStateMap.get(MAIN));
        assertEquals(Boolean.TRUE, AdUtils.rewardVideoStateMap.get(SUB));
        assertTrue(AdUtils.getVideoPreLoadStateNew(true) && AdUtils.getVideoPreLoadStateNew(false));
        assertTrue(AdUtils.getVideoPreLoadState(MAIN));
        // The interstitial location holds no video, so its state is false.
        assertFalse(AdUtils.getVideoPreLoadState(INTER));
    }

    @Test
    public void showVideoAdRevivePlaysAReadyVideoAndTellsLua() throws Exception {
        start(MAIN, AD_TT, "4001", SUB, AD_GDT, "4002");
        AdUtils.switchApp();
        AdTestSupport.runUntil(() -> AdUtils.getVideoPreLoadStateNew(false));
        // In this test false selects SUB, whose GDT video is exposed; 7 is the id echoed back in
        // the Lua calls.
        AdUtils.showVideoAdRevive(false, 7);
        AdTestSupport.runUntil(() -> Cocos2dxLuaJavaBridge.calls.size() == 2 && !exposed(SUB).isEmpty());
        assertEquals(video(AD_GDT), exposed(SUB));
        // Exactly two Lua calls, with the close before the release.
        assertEquals(Arrays.asList("7#adClose", "release#7"), Cocos2dxLuaJavaBridge.calls);
        assertEquals(View.GONE, Game.adWaitLayout.getVisibility());
    }

    @Test
    public void showVideoAdPlaysACachedVideoElseAnInterstitial() throws Exception {
        // MAIN's id x4001 never loads, so MAIN has no video, while INTER holds a GDT interstitial.
        start(INTER, AD_GDT, "3001", SUB, AD_GDT, "4002", MAIN, AD_TT, "x4001");
        AdUtils.switchApp();
        AdTestSupport.runUntil(() -> AdUtils.getVideoPreLoadStateNew(false)
                && PreLoadUtil.getInstance().getGDTInterstitial(INTER) != null);
        AdUtils.showVideoAd(SUB, "");
        // With no video for MAIN, the INTER interstitial is shown instead and nothing is reported
        // under MAIN.
        AdUtils.showVideoAd(MAIN, "");
        AdTestSupport.runUntil(() -> !exposed(SUB).isEmpty() && !exposed(INTER).isEmpty());
        assertEquals(video(AD_GDT), exposed(SUB));
        assertEquals(Arrays.asList(AD_GDT + "/" + ConstantsUtil.INSERT), exposed(INTER));
        assertTrue(exposed(MAIN).isEmpty());
    }

    @Test
    public void reallyShowVideoPlaysAndReallyLoadVideoPrePreloads() throws Exception {
        start("V_tt", AD_TT, "4001", "V_gdt", AD_GDT, "4002");
        // A separate listener counts the preload callbacks apart from the show callbacks.
        final Listener pre = new Listener();
        AdShowUtil.reallyShowVideo(Game.gameActivity, "V_tt", "V_tt", listener);
        AdShowUtil.reallyLoadVideoPre(Game.gameActivity, "V_tt", "V_tt", pre);
        AdShowUtil.reallyLoadVideoPre(Game.gameActivity, "V_gdt", "V_gdt", pre);
        AdTestSupport.runUntil(() -> listener.closed == 1 && pre.loaded == 2);
        // The show path played once; the preload path loaded twice, showed nothing and left both
        // locations available.
        assertEquals(1, listener.shown);
        assertEquals(0, pre.shown);
        assertTrue(AdLoadUtil.isRewardVideoAvailable("V_tt"));
        assertTrue(AdLoadUtil.isRewardVideoAvailable("V_gdt"));
        // The loaded source is recorded per location.
        assertEquals(AD_GDT, PreLoadUtil.getInstance().getVideoTypeByLoc("V_gdt"));
    }

    @Test
    public void startLoadRewardVideoPlaysAtOnceAndRefusesAShownGdtAd() throws Exception {
        // V_bad has an id that fails to load; V_other names a source "other" that no loader
        // handles.
        start("V_tt", AD_TT, "4001", "V_gdt", AD_GDT, "4002", "V_bad", AD_GDT, "x4", "V_other", "other", "4003");
        final Listener gdt = new Listener();
        AdShowUtil.startLoadRewardVideo(Game.gameActivity, "V_tt", "V_tt", listener);
        AdShowUtil.startLoadRewardVideo(Game.gameActivity, "V_gdt", "V_gdt", gdt);
        AdTestSupport.runUntil(() -> listener.closed == 1 && gdt.closed == 1);
        assertEquals(1, listener.shown);
        assertEquals(1, gdt.shown);
        // Played videos leave nothing available at either location.
        assertFalse(AdLoadUtil.isRewardVideoAvailable("V_tt") || AdLoadUtil.isRewardVideoAvailable("V_gdt"));
        // A second show from the GDT no-preload path must not play the used ad again: gdt.shown
        // stays 1 and an error toast appears instead.
        GDTRewardVideoNoPre.showRewardVideoNoPre();
        AdTestSupport.run(300);
        assertEquals(1, gdt.shown);
        assertEquals("广告异常，请重试！", ShadowToast.getTextOfLatestToast());

        final Listener none = new Listener();
        AdShowUtil.startLoadRewardVideo(Game.gameActivity, "V_bad", "V_bad", none); // no ad: told
        AdShowUtil.startLoadRewardVideo(Game.gameActivity, "V_other", "V_other", none); // unknown source: nothing loads
        AdTestSupport.run(500);
        // Only V_bad reports noAd; the unknown source gives no callback and never becomes
        // available.
        assertEquals(1, none.noAd.size());
        assertEquals(0, none.shown);
        assertFalse(PreLoadUtil.getInstance().getRewardVideoAvailable("V_other"));
    }

    @Test
    public void aFailedShowReloadsForItsOwnLocationsListener() throws Exception {
        start("A_reward", AD_TT, "4001", "B_reward", AD_TT, "4003");
        // A separate listener shows which location's listener receives the reload.
        final Listener b = new Listener();
        AdShowUtil.reallyLoadVideoPre(Game.gameActivity, "A_reward", "A_reward", listener);
        AdTestSupport.runUntil(() -> listener.loaded == 1);
        TTRewardVideoPreActivity a = PreLoadUtil.getInstance().getTTRewardVideoFromMap("A_reward");
        a.startShowTTVideo(Game.gameActivity, "A_reward");
        // The show plays, closes and preloads A again, giving A's listener its second load.
        AdTestSupport.runUntil(() -> listener.loaded == 2); // played, closed and loaded again
        AdShowUtil.reallyLoadVideoPre(Game.gameActivity, "B_reward", "B_reward", b);
        AdTestSupport.runUntil(() -> b.loaded == 1);
        a.startShowTTVideo(Game.gameActivity, "A_reward"); // its ad is gone: A loads again
        // The wait stops on either outcome, so the asserts below can tell that the reload went to
        // A's listener and not to B's.
        AdTestSupport.runUntil(() -> listener.loaded == 3 || b.loaded == 2);
        assertEquals(3, listener.loaded);
        assertEquals(1, b.loaded);
    }

    @Test
    public void aMissingVideoFallsBackToTheOtherSourceElseNoVideo() throws Exception {
        start();
        // F1 fails on TT but has GDT, F2 is the reverse, and F3 fails on both.
        AdTestSupport.slot("F1_reward", AD_TT, "x1", AD_GDT, "4002");
        AdTestSupport.slot("F2_reward", AD_GDT, "x2", AD_TT, "4001");
        AdTestSupport.slot("F3_reward", AD_TT, "x1", AD_GDT, "x2");
        // Locations are joined with '#'.
        AdUtils.loadAllVideoAdPre("F1_reward#F2_reward#F3_reward");
        AdTestSupport.runUntil(() -> AdLoadUtil.isRewardVideoAvailable("F1_reward") && AdLoadUtil.isRewardVideoAvailable("F2_reward"));
        for (String loc : new String[]{"F1_reward", "F2_reward", "F3_reward"}) {
            AdShowUtil.reallyShowPreVideo(Game.gameActivity, loc, loc, listener);
        }
        // Three noAd messages arrive across the three calls, the first being VIDEO_NO_AD, even
        // though F1 and F2 still expose a video.
        AdTestSupport.runUntil(() -> exposed("F1_reward").size() + exposed("F2_reward").size() == 2 && listener.noAd.size() == 3);
        assertEquals(video(AD_GDT), exposed("F1_reward"));
        assertEquals(video(AD_TT), exposed("F2_reward"));
        assertEquals(ConstantsUtil.VIDEO_NO_AD, listener.noAd.get(0));
        assertEquals(3, listener.noAd.size());
    }

    @Test
    public void withNoVideoReadyTheWaitLayoutShowsUntilTheVideoPlaysOrItTimesOut() throws Exception {
        start(MAIN, AD_TT, "4001");
        // MAIN can load while SUB cannot.
        AdTestSupport.slot(SUB, AD_TT, "x1");
        // The wait layout is still up at 9500 ms and gone by 10100 ms, so the timeout falls
        // between the two; SUB's state is FALSE.
        AdUtils.showVideoAdRevive(false, 6);
        AdTestSupport.run(9500);
        assertEquals(View.VISIBLE, Game.adWaitLayout.getVisibility());
        assertEquals(Boolean.FALSE, AdUtils.rewardVideoStateMap.get(SUB));
        AdTestSupport.run(600);
        assertEquals(View.GONE, Game.adWaitLayout.getVisibility());
        AdUtils.showVideoAdRevive(false, 6);
        AdTestSupport.run(300);
        assertEquals(View.VISIBLE, Game.adWaitLayout.getVisibility());
        // Clicking the layout hides it at once.
        Game.adWaitLayout.performClick();
        assertEquals(View.GONE, Game.adWaitLayout.getVisibility());

        AdUtils.showVideoAdRevive(true, 5);
        // Running up to 20 main-looper tasks without advancing time lets the layout be seen before
        // the video can play and hide it.
        for (int i = 0; i < 20 && Game.adWaitLayout.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, Game.adWaitLayout.getVisibility());
        AdTestSupport.runUntil(() -> Cocos2dxLuaJavaBridge.calls.contains("5#adClose") && !exposed(MAIN).isEmpty());
        assertEquals(View.GONE, Game.adWaitLayout.getVisibility());
        assertEquals(video(AD_TT), exposed(MAIN));
        // Only id 5 reaches Lua, as close then release; the two waits for id 6 that timed out or
        // were clicked away left no call.
        assertEquals(Arrays.asList("5#adClose", "release#5"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void theLuaCloseCallbackRunsOnceEvenWithTheResumeAfterIt() throws Exception {
        start(MAIN, AD_TT, "4001");
        AdUtils.loadAllVideoAdPre(MAIN);
        AdTestSupport.runUntil(() -> AdUtils.getVideoPreLoadStateNew(true));
        AdUtils.showVideoAdRevive(true, 9);
        // Runs up to 50 tasks until the close action is flagged; at that point Lua has not yet
        // been called.
        for (int i = 0; i < 50 && !AdUtils.isVideoCloseActiopnDo; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(AdUtils.isVideoCloseActiopnDo);
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        AdUtils.onResumeCallBackVideo();
        AdTestSupport.run(300);
        // The second resume must add nothing, so the list holds exactly one close and one release,
        // and showVideoCloseCall is reset to -1.
        AdUtils.onResumeCallBackVideo();
        AdTestSupport.run(300);
        assertEquals(Arrays.asList("9#adClose", "release#9"), Cocos2dxLuaJavaBridge.calls);
        assertEquals(-1, AdUtils.showVideoCloseCall);
    }

    @Test
    public void gdtReportsAtMostFiveFailuresUntilAVideoCaches() throws Exception {
        start();
        // One good load gives loaded 1; seven failing loads give only five noAd; a good load gives
        // loaded 2 and restarts the count, so one more failure brings noAd to six.
        loadGdt("4002", 1);
        assertEquals(1, listener.loaded);
        loadGdt("x2", 7);
        assertEquals(5, listener.noAd.size());
        loadGdt("4002", 1);
        assertEquals(2, listener.loaded);
        loadGdt("x2", 1);
        assertEquals(6, listener.noAd.size());
    }
}
