/*
 * Robolectric tests of the banner path. Each test resets the shared static state and the local ad
 * server through AdTestSupport, starts Game, rewrites the local TT_banner slot to one provider and
 * its ids, then calls AdUtils.showBannerAd and runs the looper. Results are read back through
 * private provider fields found by reflection, the AdUtils flags, and counts of AdUtils log lines.
 * Provider singletons and static containers outlive a single show, so later steps in a test see
 * what earlier steps left behind.
 */
package com.weldator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valrivia.advert.adutil.AdLocalUtils;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.valrivia.advert.gdtadvert.GDTBannerAdUtil;
import com.valrivia.advert.gdtadvert.GDTNativeExpressAdBanner;
import com.valrivia.advert.toutiaoUtil.TTBannerActivity;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs in name order: the last test schedules a real 15 s java.util.Timer, which must not fire into another test. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BannerTest {
    /** Starts Game (its own banner finds TT_banner not configured yet) and makes the slot TT_banner. */
    private static void start(String source, String... ids) throws Exception {
        // Runs first: it clears AdUtils flags, the local slot maps and the Lua call list that an
        // earlier test in the same JVM may have left set.
        AdTestSupport.server();
        AdTestSupport.startGame();
        // The slot is written only after startGame has waited for the ad configuration, so the
        // shows that follow use these ids.
        slot(source, ids);
    }

    /** TT_banner with these ids of one source; only the first has weight, so it is the first pick. */
    private static void slot(String source, String... ids) {
        // Only index 0 gets weight. For ids ("bad", "2001") the weights are {10, 0}, so "bad" is
        // always tried first; the retry test depends on that.
        int[] weights = new int[ids.length];
        String[] sources = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            weights[i] = i == 0 ? 10 : 0;
            sources[i] = source;
        }
        // "9" and 30 match the serverAdId and switchTime that AdTestSupport.config writes, so a
        // local slot looks like a served one.
        AdLocalUtils.getInstance().initOne("TT_banner", ConstantsUtil.aduserTypeStr, ids, weights, sources, "9", 30);
    }

    /**
     * run(300) makes three 100 ms looper steps, each after a short real sleep, so a provider's
     * background answer can reach the main thread before the test looks.
     */
    private static void show() throws Exception {
        AdUtils.showBannerAd("TT_banner", "");
        AdTestSupport.run(300);
    }

    /**
     * Given a Class it reads a static field, otherwise an instance field. getDeclaredField
     * searches only that exact class, so a field declared in a superclass throws
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /**
     * Counts AdUtils.TAG messages that start with the prefix; callers clear ShadowLog first so
     * startup lines are not counted. Because it matches by prefix, "showBannerAd onNoAD" also
     * counts the "showBannerAd onNoAD data error" line.
     */
    private static int logged(String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdUtils.TAG)) {
            n += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /**
     * java.util.Timer names its thread "Timer-" plus a serial number by default, so comparing two
     * snapshots shows whether a new Timer was created.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    /**
     * Switching the slot's provider and showing again must take down the previous provider's
     * banner; closeBanner then hides the last one.
     */
    @Test
    public void closingTakesEveryProvidersBannerDown() throws Exception {
        start(ConstantsUtil.AD_TT, "2001");
        show();
        ViewGroup tt = (ViewGroup) field(TTBannerActivity.class, "mBannerContainer");
        assertEquals(1, tt.getChildCount());

        // Same Game screen: only the slot changes, so the TT container from the previous show is
        // still the one checked.
        slot(ConstantsUtil.AD_GDT, "2002");
        show();
        assertEquals(View.GONE, tt.getVisibility());
        assertEquals(0, tt.getChildCount());
        View gdt = (View) field(GDTBannerAdUtil.getInstance(), "bv");
        assertTrue(gdt.isAttachedToWindow());

        slot(ConstantsUtil.AD_GDTNATIVEBANNER, "2003");
        show();
        assertFalse(gdt.isAttachedToWindow());
        assertNull(field(GDTBannerAdUtil.getInstance(), "bv"));
        ViewGroup nativeBanner = (ViewGroup) field(GDTNativeExpressAdBanner.class, "parentLayout");
        assertEquals(View.VISIBLE, nativeBanner.getVisibility());

        // One 100 ms step is enough for the close to reach the native banner's layout.
        AdUtils.closeBanner();
        AdTestSupport.run(100);
        assertEquals(View.GONE, nativeBanner.getVisibility());
        assertEquals(0, nativeBanner.getChildCount());
    }

    @Test
    public void gdtBannerShowsABannerViewAtTheBottom() throws Exception {
        start(ConstantsUtil.AD_GDT, "2002");
        show();
        ViewGroup bv = (ViewGroup) field(GDTBannerAdUtil.getInstance(), "bv");
        assertTrue(bv.isAttachedToWindow());
        assertTrue(bv.getChildCount() > 0);
        // The banner view's parent carries the RelativeLayout rule;
        // getRules()[ALIGN_PARENT_BOTTOM] is RelativeLayout.TRUE only when that rule was added.
        RelativeLayout.LayoutParams pin = (RelativeLayout.LayoutParams) ((View) bv.getParent()).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, pin.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(AdUtils.isShowBaner);
    }

    @Test
    public void gdtNativeBannerShowsAndReportsToTheCallersListener() throws Exception {
        start(ConstantsUtil.AD_GDTNATIVEBANNER, "2003");
        // Cleared after start so Game's own startup banner attempt does not add to the counts.
        ShadowLog.clear();
        show();
        View ad = (View) field(GDTNativeExpressAdBanner.class, "nativeExpressADView");
        assertTrue(ad.isAttachedToWindow());
        assertEquals(1, logged("showBannerAd onADReceiv"));
        assertTrue(AdUtils.isShowBaner);

        slot(ConstantsUtil.AD_GDTNATIVEBANNER, "bad"); // the slot's own id is asked for
        show();
        // Only checked for at least one line, not an exact count.
        assertTrue(logged("showBannerAd onNoAD no ad for slot bad") > 0);
    }

    /**
     * The first run has one failing id followed by a good one: one onNoAD, then a banner, and the
     * retry count is back to 0. In the second run both ids fail. Four onNoAD lines means the first
     * try plus three retries, the counter stops at 3 and no banner is shown.
     */
    @Test
    public void retryExcludesTheFailedIdAndStopsAfterThree() throws Exception {
        start(ConstantsUtil.AD_TT, "bad", "2001");
        ShadowLog.clear();
        show();
        assertEquals(1, logged("showBannerAd onNoAD"));
        assertTrue(AdUtils.isShowBaner);
        assertEquals(0, AdUtils.bannerCurrentRetryNum);

        slot(ConstantsUtil.AD_TT, "bad", "worse");
        ShadowLog.clear();
        show();
        // Extra looper time so that every retry can run before the counts are checked.
        AdTestSupport.run(500);
        assertEquals(4, logged("showBannerAd onNoAD"));
        assertEquals(3, AdUtils.bannerCurrentRetryNum);
        assertFalse(AdUtils.isShowBaner);
    }

    /**
     * A second start builds a new Game; the container read afterwards must belong to the new
     * Game.gameActivity, not to the first screen.
     */
    @Test
    public void ttBannerShowsInBannerContainer() throws Exception {
        start(ConstantsUtil.AD_TT, "2001");
        show();
        ViewGroup container = (ViewGroup) field(TTBannerActivity.class, "mBannerContainer");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).isAttachedToWindow());
        assertEquals(View.VISIBLE, ((View) field(TTBannerActivity.class, "mTvDownloadText")).getVisibility());
        assertTrue(AdUtils.isShowBaner);

        start(ConstantsUtil.AD_TT, "2001"); // a new game screen shows its own banner
        show();
        container = (ViewGroup) field(TTBannerActivity.class, "mBannerContainer");
        assertSame(Game.gameActivity, container.getContext());
        assertTrue(container.getChildAt(0).isAttachedToWindow());
    }

    /**
     * The served configuration has only TT1_reward, so TT_banner has no entry. Exactly one onNoAD
     * line, and it is the data-error one, so this case is not retried.
     */
    @Test
    public void unconfiguredSlotEndsInDataError() throws Exception {
        AdTestSupport.server().setConfig(AdTestSupport.config("TT1_reward", ConstantsUtil.AD_TT, "4001"));
        AdTestSupport.startGame();
        ShadowLog.clear();
        show();
        assertEquals(1, logged("showBannerAd onNoAD data error"));
        assertEquals(1, logged("showBannerAd onNoAD"));
        assertEquals(0, AdUtils.bannerCurrentRetryNum);
        assertFalse(AdUtils.isShowBaner);
    }

    @Test
    public void whenClosedTheTimerShowsABannerAgain() throws Exception {
        start(ConstantsUtil.AD_GDT, "2002");
        show();
        assertTrue(AdUtils.isShowBaner);
        // Snapshot taken while a banner is showing; the timer call that follows must not add a
        // Timer thread.
        Set<Thread> timers = timerThreads();
        AdUtils.startShowBannerTimer();
        assertEquals(timers, timerThreads());

        ViewGroup bv = (ViewGroup) field(GDTBannerAdUtil.getInstance(), "bv");
        // Child 1 of the GDT banner view acts as its close control; the click clears isShowBaner
        // and starts exactly one new Timer thread.
        bv.getChildAt(1).performClick();
        assertFalse(AdUtils.isShowBaner);
        Set<Thread> scheduled = timerThreads();
        scheduled.removeAll(timers);
        assertEquals(1, scheduled.size());

        // Runs the task body directly: the scheduled Timer counts real time, which looper idling
        // does not advance.
        new BannerTimerTask().run();
        AdTestSupport.run(300);
        assertTrue(AdUtils.isShowBaner);
        assertTrue(((View) field(GDTBannerAdUtil.getInstance(), "bv")).isAttachedToWindow());
    }
}
