/*
 * Exercises interstitial ads end to end under Robolectric: each test configures locations on the
 * test ad server, drives AdShowUtil or AdUtils, advances time through AdTestSupport, then inspects
 * the PreLoadUtil cache and the server's event reports. Setup gives TT1_interstitial three sources
 * (GDT insert, TT insert, interstitial video) and TT2_interstitial one TT source, and each test
 * starts the game afresh. Cache state is read two ways: availability flags keyed by location plus
 * source, and the cached ad object of each source. The shared Listener counts callbacks across
 * every call in a test, so its counts are running totals.
 */
package com.weldator.game;

import static com.valrivia.advert.adutil.ConstantsUtil.AD_GDT;
import static com.valrivia.advert.adutil.ConstantsUtil.AD_TT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;

import com.valrivia.advert.AdShowUtil;
import com.valrivia.advert.adlistener.intersListenter;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.adutil.PreLoadUtil;
import com.valrivia.advert.gdtadvert.GDTNativeExpressAdInter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Used as a source of its own beside AD_GDT and AD_TT, with its own availability key and its
     * own cached object.
     */
    private static final String VIDEO = ConstantsUtil.AD_TT_INTERSTITIAL_VIDEO;
    private static final String MAIN = "TT1_interstitial", SUB = "TT2_interstitial";
    /**
     * Expected report lists for exactly one GDT or one TT insert exposure, in the "source/adType"
     * form reported() builds.
     */
    private static final List<String> GDT_SHOWN = Arrays.asList(AD_GDT + "/" + ConstantsUtil.INSERT);
    private static final List<String> TT_SHOWN = Arrays.asList(AD_TT + "/" + ConstantsUtil.INSERT);
    private AdServer server;
    private final Listener listener = new Listener();

    /**
     * Counts each callback and is never reset within a test, so assertions compare against totals
     * built up by earlier calls.
     */
    static class Listener implements intersListenter {
        int received, noAd, exposed, closed;
        public void onADReceive() { received++; }
        public void onNoAD(String msg) { noAd++; }
        public void onADClosed() { closed++; }
        public void onADExposure() { exposed++; }
        public void onADClicked() { }
    }

    @Before
    public void start() throws Exception {
        server = AdTestSupport.server();
        // Arguments are triples of location, source and id; MAIN appears three times, giving it
        // three sources in the order GDT, TT, video.
        server.setConfig(AdTestSupport.config(MAIN, AD_GDT, "3001", MAIN, AD_TT, "3101", MAIN, VIDEO, "3201", SUB, AD_TT, "3102"));
        AdTestSupport.startGame();
    }

    /**
     * Only Boolean.TRUE counts; a null flag, as left when nothing was recorded or after
     * clearDataByLoc, reads as false. The key is the location and source joined with no separator.
     */
    private static boolean cached(String loc, String source) {
        return Boolean.TRUE.equals(PreLoadUtil.getInstance().getInterstitialVideoAvailable(loc + source));
    }

    /**
     * Each source has its own getter: GDT gives the GDT interstitial, TT gives the TT interaction
     * ad, and any other value gives the TT full-screen video activity.
     */
    private static Object cachedAd(String loc, String source) {
        PreLoadUtil pre = PreLoadUtil.getInstance();
        return AD_GDT.equals(source) ? pre.getGDTInterstitial(loc)
                : AD_TT.equals(source) ? pre.getTTInteractionByLoc(loc) : pre.getTTFullScreenVideoActivityByLoc(loc);
    }

    /** Shows from the cache, or preloads when nothing is cached. */
    private void showByCache(String loc) throws Exception {
        AdShowUtil.startShowByCachePre(Game.gameActivity, true, loc, loc, listener);
        // The 500 ms run lets the load or show callbacks arrive before the caller inspects the
        // cache.
        AdTestSupport.run(500);
    }

    /** "source/adType" of each report of the event at the location. */
    private List<String> reported(String event, String loc) {
        // Entries keep the order of server.reports(), so a list compares equal only if exposures
        // arrived in the expected order.
        List<String> out = new ArrayList<String>();
        for (Map<String, String> r : server.reports()) {
            if (event.equals(r.get("event")) && loc.equals(r.get("location"))) {
                out.add(r.get("source") + "/" + r.get("adType"));
            }
        }
        return out;
    }

    /** Waits for the close of the ad shown at the location and returns what was exposed there. */
    private List<String> shownAndClosed(final String loc) throws Exception {
        // The close report marks the end of the show, so the exposures read afterwards are
        // complete.
        AdTestSupport.runUntil(() -> !reported(ConstantsUtil.CLOSE, loc).isEmpty());
        return reported(ConstantsUtil.EXPOSURE, loc);
    }

    /**
     * The first showByCache finds nothing cached and only preloads; the second shows from the
     * cache, so the result is what the fallback chose.
     */
    private List<String> loadThenShow(String loc, String... pairs) throws Exception {
        AdTestSupport.slot(loc, pairs);
        showByCache(loc);
        showByCache(loc);
        return shownAndClosed(loc);
    }

    /**
     * Fixed order (MAIN GDT, MAIN TT, MAIN video, SUB TT) lets arrays taken at two moments be
     * compared slot by slot.
     */
    private static Object[] mainAndSubAds() {
        return new Object[]{cachedAd(MAIN, AD_GDT), cachedAd(MAIN, AD_TT), cachedAd(MAIN, VIDEO), cachedAd(SUB, AD_TT)};
    }

    @Test
    public void switchAppPreloadsEverySourceNotYetAvailable() throws Exception {
        AdUtils.switchApp();
        AdTestSupport.runUntil(() -> cached(MAIN, AD_GDT) && cached(MAIN, AD_TT) && cached(MAIN, VIDEO) && cached(SUB, AD_TT));
        Object[] ads = mainAndSubAds();
        assertFalse(Arrays.asList(ads).contains(null));
        // With all four sources already available, the second switchApp must leave the cached
        // objects in place rather than reload them.
        AdUtils.switchApp();
        AdTestSupport.run(500);
        assertArrayEquals(ads, mainAndSubAds());
    }

    @Test
    public void showInterstitialAdShowsTheSlotsSourceFromCache() throws Exception {
        // TT is listed first here, so the TT insert must be shown even though all three sources
        // are cached.
        AdTestSupport.slot(MAIN, AD_TT, "3101", AD_GDT, "3001", VIDEO, "3201");
        AdUtils.switchApp();
        AdTestSupport.runUntil(() -> cached(MAIN, AD_GDT) && cached(MAIN, AD_TT) && cached(MAIN, VIDEO));
        AdUtils.showInterstitialAd(true);
        assertEquals(TT_SHOWN, shownAndClosed(MAIN));
    }

    @Test
    public void loadInterstitialADPreLoadsEachResourceAndTheNativeOneShows() throws Exception {
        // The fourth source, the GDT native interstitial, is not counted by the received total,
        // which stays at three.
        String[] sources = {AD_GDT, AD_TT, VIDEO, ConstantsUtil.AD_GDTNATIVEINTERSTITIAL};
        for (String s : sources) {
            AdShowUtil.loadInterstitialADPre(Game.gameActivity, "3001", true, s, listener, "P" + s, "P" + s, "9");
        }
        AdTestSupport.runUntil(() -> cached("P" + AD_GDT, AD_GDT) && cached("P" + AD_TT, AD_TT) && cached("P" + VIDEO, VIDEO));
        assertEquals(3, listener.received);
        for (int i = 0; i < 3; i++) {
            assertNotNull(cachedAd("P" + sources[i], sources[i]));
        }
        // The native interstitial is checked through its recorded source type and then shown
        // directly, not through an availability flag.
        assertEquals(sources[3], PreLoadUtil.getInstance().getSouceTypeByLoc("P" + sources[3]));
        GDTNativeExpressAdInter.startShowGDTNativeInter("P" + sources[3]);
        AdTestSupport.runUntil(() -> listener.exposed == 1);
        assertEquals(1, listener.exposed);
        assertNotNull(PreLoadUtil.getInstance().getGDTNativeInter("P" + sources[3]));
    }

    @Test
    public void reallyShowInterstitialLoadsAndShowsAtOnce() throws Exception {
        // Separate listeners keep the callbacks of the two locations apart.
        final Listener gdt = new Listener(), tt = new Listener();
        AdTestSupport.slot("N" + AD_GDT, AD_GDT, "3001");
        AdTestSupport.slot("N" + AD_TT, AD_TT, "3101");
        AdShowUtil.reallyShowInterstitial(Game.gameActivity, false, "N" + AD_GDT, "9", gdt);
        AdShowUtil.reallyShowInterstitial(Game.gameActivity, false, "N" + AD_TT, "9", tt);
        AdTestSupport.runUntil(() -> gdt.closed == 1 && tt.closed == 1);
        // Each listener's received and exposed counts must sum to two, and nothing may remain
        // cached afterwards.
        assertEquals(2, gdt.received + gdt.exposed);
        assertEquals(2, tt.received + tt.exposed);
        assertNull(cachedAd("N" + AD_GDT, AD_GDT));
        assertNull(cachedAd("N" + AD_TT, AD_TT));

        final Listener clicked = new Listener() { // a banner click while the ad shows skips its successor
            // The first exposure sets the flag true and every later one sets it false; the wait
            // for a second exposure shows the second call still reaches one.
            @Override public void onADExposure() { ConstantsUtil.is_clickBanner = ++exposed == 1; }
        };
        AdShowUtil.reallyShowInterstitial(Game.gameActivity, true, "N" + AD_GDT, "9", clicked);
        AdTestSupport.runUntil(() -> clicked.closed == 1);
        AdShowUtil.reallyShowInterstitial(Game.gameActivity, true, "N" + AD_GDT, "9", clicked);
        AdTestSupport.runUntil(() -> clicked.exposed == 2);
        assertEquals(2, clicked.exposed);
    }

    @Test
    public void clearDataByLocDropsOnlyThatLocationsPreload() throws Exception {
        AdUtils.switchApp();
        AdTestSupport.runUntil(() -> cached(MAIN, AD_GDT) && cached(MAIN, AD_TT) && cached(MAIN, VIDEO) && cached(SUB, AD_TT));
        assertFalse(Arrays.asList(mainAndSubAds()).contains(null));
        // Clearing leaves the three MAIN flags null, not false, and drops the cached objects.
        AdShowUtil.clearDataByLoc(MAIN);
        for (String s : new String[]{AD_GDT, AD_TT, VIDEO}) {
            assertNull(PreLoadUtil.getInstance().getInterstitialVideoAvailable(MAIN + s));
            assertNull(cachedAd(MAIN, s));
        }
        // SUB's TT ad must survive the clearing of MAIN.
        assertTrue(cached(SUB, AD_TT));
        assertNotNull(cachedAd(SUB, AD_TT));
    }

    @Test
    public void unconfiguredOrUnloadableLocationDoesNothingHarmful() throws Exception {
        // "none" has no slot at all.
        showByCache("none");
        AdShowUtil.reallyShowInterstitial(Game.gameActivity, true, "none", "9", listener);
        // Ids starting with x are ones this test expects never to load, so every source of U
        // fails.
        AdTestSupport.slot("U", AD_GDT, "x1", AD_TT, "x2", VIDEO, "x3");
        showByCache("U");
        showByCache("U");
        // Replaces MAIN's three-source slot with one unloadable GDT source.
        AdTestSupport.slot(MAIN, AD_GDT, "x1");
        AdUtils.showInterstitialAd(true);
        AdShowUtil.loadInterstitialADPre(Game.gameActivity, "x4", true, ConstantsUtil.AD_GDTNATIVEINTERSTITIAL, listener, "U", "U", "9");
        AdTestSupport.run(500);
        // Seven noAd callbacks in total across these calls, with no receive, exposure or close on
        // the shared listener.
        assertEquals(7, listener.noAd);
        assertEquals(0, listener.received + listener.exposed + listener.closed);
        for (String s : new String[]{AD_GDT, AD_TT, VIDEO}) {
            assertNull(cachedAd("U", s));
        }
        assertFalse(cached(MAIN, AD_GDT));
    }

    @Test
    public void cacheFallsBackInTheCodesOrder() throws Exception {
        // F1: GDT fails, so TT insert is shown ahead of the video. F2: GDT and TT fail, so the
        // video shows, reported as a TT insert_video. F3: TT fails, so GDT is shown ahead of the
        // video. F4: video fails and TT shows although GDT is listed first, so the fallback order
        // is TT insert, then GDT insert, then video.
        assertEquals(TT_SHOWN, loadThenShow("F1", AD_GDT, "x1", AD_TT, "3101", VIDEO, "3201"));
        assertEquals(Arrays.asList(AD_TT + "/" + ConstantsUtil.INSERT_VIDEO), loadThenShow("F2", AD_GDT, "x1", AD_TT, "x2", VIDEO, "3201"));
        assertEquals(GDT_SHOWN, loadThenShow("F3", AD_TT, "x2", AD_GDT, "3001", VIDEO, "3201"));
        assertEquals(TT_SHOWN, loadThenShow("F4", VIDEO, "x3", AD_GDT, "3001", AD_TT, "3101"));
    }

    @Test
    public void homeInterstitialNeverFallsBackToTheVideo() throws Exception {
        // Both orders of the same sources, with only the video loadable.
        AdTestSupport.slot("H1_home", AD_GDT, "x1", AD_TT, "x2", VIDEO, "3201");
        AdTestSupport.slot("H2_home", VIDEO, "3201", AD_TT, "x2", AD_GDT, "x1");
        for (String loc : new String[]{"H1_home", "H2_home"}) {
            // The first call only preloads, and only the video caches.
            showByCache(loc);
            Object video = cachedAd(loc, VIDEO);
            assertNotNull(video);
            int noAd = listener.noAd;
            // The second call must not play the video: the same object stays cached and flagged,
            // and the noAd count rises by two.
            showByCache(loc);
            assertSame(video, cachedAd(loc, VIDEO));
            assertTrue(cached(loc, VIDEO));
            assertEquals(noAd + 2, listener.noAd);
        }
        assertEquals(0, listener.exposed);
    }

    @Test
    public void aBannerClickSkipsOneInterstitial() throws Exception {
        AdTestSupport.slot(MAIN, AD_GDT, "3001");
        AdUtils.showInterstitialAd(true);
        AdTestSupport.runUntil(() -> cached(MAIN, AD_GDT));
        // Set by hand as if a banner had just been clicked.
        ConstantsUtil.is_clickBanner = true;
        AdUtils.showInterstitialAd(true);
        AdTestSupport.run(500);
        // The show consumes the flag without touching the cached GDT ad, which the next call then
        // shows.
        assertFalse(ConstantsUtil.is_clickBanner);
        assertTrue(cached(MAIN, AD_GDT));
        AdUtils.showInterstitialAd(true);
        assertEquals(GDT_SHOWN, shownAndClosed(MAIN));
    }

    @Test
    public void aClosedCachedAdLoadsItsSuccessor() throws Exception {
        String[] sources = {AD_GDT, AD_TT, VIDEO};
        for (int i = 0; i < sources.length; i++) {
            // Each source gets its own R-prefixed location holding that single source, all with
            // the same id.
            final String s = sources[i], loc = "R" + s;
            AdTestSupport.slot(loc, s, "3001");
            // Nothing is cached yet, so this call only preloads.
            showByCache(loc);
            final Object first = cachedAd(loc, s);
            assertNotNull(first);
            AdShowUtil.startShowByCachePre(Game.gameActivity, true, loc, loc, listener);
            // The wait ends only when a different object is cached and flagged, meaning a
            // successor loaded after the close.
            AdTestSupport.runUntil(() -> cached(loc, s) && cachedAd(loc, s) != first);
            // Closes accumulate over the loop: one after GDT, two after TT, three after the video.
            assertEquals(i + 1, listener.closed);
            assertTrue(cached(loc, s));
            assertNotNull(cachedAd(loc, s));
            assertNotSame(first, cachedAd(loc, s));
        }
    }
}
