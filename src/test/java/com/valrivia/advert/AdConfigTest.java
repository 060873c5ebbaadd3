/*
 * Robolectric tests of the ad configuration path. AdShowUtil.init fetches slots from a local
 * AdServer, stores them by location plus user-type suffix, persists them, and finds the saved copy
 * when a later fetch fails; lookups then draw ids by weight. The init helper counts listener
 * answers in success and failed and waits until one new answer has arrived, so a test can call
 * init several times and assert on the running totals. The slot maps and ConstantsUtil fields are
 * static and carry across calls, which is why some tests clear them by hand.
 */
package com.valrivia.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import adserver.AdServer;

import com.valrivia.advert.adlistener.getServerListener;
import com.valrivia.advert.adutil.AdDataGetUtils;
import com.valrivia.advert.adutil.AdLocalUtils;
import com.valrivia.advert.adutil.AdServerLocalUtils;
import com.valrivia.advert.adutil.AdvertUtil;
import com.valrivia.advert.adutil.ConstantsUtil;
import com.weldator.game.AdTestSupport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * 24L makes DAY a long, so it can be subtracted directly from System.currentTimeMillis()
     * values.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Built through setup(), so it is created, started and resumed before being handed to
     * AdShowUtil.init and AdLocalUtils.init as the context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Totals of listener answers over every init call in one test; JUnit makes a new instance per
     * test, so each test starts at zero.
     */
    private int success;
    private int failed;

    /** AdShowUtil.init as the game calls it; runs the looper until the listener has answered. */
    private void init(String serverUrl) throws Exception {
        // Snapshot taken before the call: the wait ends as soon as either counter grows past it,
        // so each init waits for its own answer even after earlier calls.
        final int before = success + failed;
        Map<String, String> map = new HashMap<>();
        map.put("packgaeName", "com.weldator.game");
        map.put("playerId", "p7");
        map.put("deviceId", "d7");
        map.put("appVersion", "1.2");
        map.put("channel", "ch1");
        map.put("serverUrl", serverUrl);
        AdShowUtil.init(activity, map, new getServerListener() {
            @Override
            public void getServerSuccess() {
                success++;
            }

            @Override
            public void getServerFailed() {
                failed++;
            }
        });
        AdTestSupport.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return success + failed > before;
            }
        });
    }

    private void firstStartedDaysAgo(long millisAgo) {
        // millisAgo is in milliseconds, and callers pass multiples of DAY; commit() writes the
        // time synchronously, so it is stored before the next init reads it.
        activity.getSharedPreferences("aduserstate", Context.MODE_PRIVATE).edit()
                .putLong("adUserType", System.currentTimeMillis() - millisAgo).commit();
    }

    @Test
    public void initFetchesSavesAndRestoresTheConfiguration() throws Exception {
        AdServer server = AdTestSupport.server();
        server.setConfig(AdTestSupport.config("S_banner", "toutiao", "111"));
        init(server.httpUrl());

        assertEquals(1, success);
        assertEquals("p7", ConstantsUtil.playerId);
        // The request fields come back as the server saw them, showing that channel and deviceId
        // from the init map were sent.
        assertEquals("ch1", server.configRequests().get(0).get("channel"));
        assertEquals("d7", server.configRequests().get(0).get("deviceId"));
        // No first-start record has been written in this test, so the fetched slot is filed under
        // the AD_NEW suffix.
        assertEquals("111", AdServerLocalUtils.mapServerLocalAd.get("S_banner" + ConstantsUtil.AD_NEW)
                .getAdModel().get(0).getAdId());
        assertFalse(AdServerLocalUtils.getInstance().readSharedPerence(ConstantsUtil.ADLOCALSETTING).isEmpty());

        // A later start with the server unreachable fails, yet finds the saved slot.
        AdLocalUtils.maplcaolAD.clear();
        // With both in-memory maps cleared, the lookup below can only succeed from what was
        // persisted.
        AdServerLocalUtils.mapServerLocalAd.clear();
        // Port 1 on loopback normally refuses the connection, so this init reports failure instead
        // of fetching.
        init("http://127.0.0.1:1");
        assertEquals(1, failed);
        assertEquals("111", AdDataGetUtils.getAdDataByLocation("S_banner").getAdId());
    }

    @Test
    public void pickingDrawsByWeightAndRetryTakesAnotherId() throws Exception {
        AdServer server = AdTestSupport.server();
        server.setConfig(AdTestSupport.config("S_banner", "toutiao", "111", "S_banner", "guangdiantong", "222"));
        init(server.httpUrl());

        Set<String> drawn = new HashSet<>();
        // 100 draws are enough for both ids to show up if the pick really varies by weight rather
        // than always taking the first row.
        for (int i = 0; i < 100; i++) {
            drawn.add(AdDataGetUtils.getAdDataByLocation("S_banner").getAdId());
        }
        assertEquals(2, drawn.size());
        // A retry asked for with the id that just failed answers the other id at the same
        // location, in both directions.
        assertEquals("222", AdDataGetUtils.getAdDataForRetryBanner("S_banner", "111").getAdId());
        assertEquals("111", AdDataGetUtils.getAdDataForRetryBanner("S_banner", "222").getAdId());
        assertEquals("9", AdDataGetUtils.getServerAdIdByLocation("S_banner").getAdServerId());
        assertEquals(30, AdDataGetUtils.getServerAdIdByLocation("S_banner").getSwitchTime());
        assertEquals(2, AdDataGetUtils.getAllModelListByLocation("S_banner").size());
        assertNull(AdDataGetUtils.getAdDataByLocation("S_none"));

        // A local slot from initOne comes before the server's.
        AdLocalUtils.getInstance().initOne("S_banner", ConstantsUtil.aduserTypeStr, new String[] {"333"},
                new int[] {1}, new String[] {"toutiao"}, "8", 20);
        // Ids, weights and sources passed to initOne line up by index; the local "333" and server
        // ad id "8" now win over the fetched row.
        assertEquals("333", AdDataGetUtils.getAdDataByLocation("S_banner").getAdId());
        assertEquals("8", AdDataGetUtils.getServerAdIdByLocation("S_banner").getAdServerId());
    }

    @Test
    public void userTypeGivesTheSuffixOfTheFetchedSlots() throws Exception {
        AdServer server = AdTestSupport.server();
        server.setConfig(AdTestSupport.config("S_banner", "toutiao", "111"));
        // Three days since the first start falls in the AD_OLD band that userTypeBoundaries pins
        // down: at least one day, under seven.
        firstStartedDaysAgo(3 * DAY);
        init(server.httpUrl());

        assertEquals(ConstantsUtil.AD_OLD, ConstantsUtil.aduserTypeStr);
        assertTrue(AdServerLocalUtils.mapServerLocalAd.containsKey("S_banner" + ConstantsUtil.AD_OLD));
        assertEquals("111", AdDataGetUtils.getAdDataByLocation("S_banner").getAdId());
    }

    @Test
    public void eventReportReachesTheServer() throws Exception {
        final AdServer server = AdTestSupport.server();
        init(server.httpUrl());
        // The assertions below show which argument lands in which report field; playerId comes
        // from the earlier init, not from this call.
        AdvertUtil.reportedSecondVersion(ConstantsUtil.NEEDSHOW, "toutiao", ConstantsUtil.BANNER, "21", "2001",
                ConstantsUtil.BANNER, "TT_banner");
        // The report is sent asynchronously, so the test waits until the server has recorded one
        // before reading it.
        AdTestSupport.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.reports().isEmpty();
            }
        });

        Map<String, String> report = server.reports().get(0);
        assertEquals(ConstantsUtil.NEEDSHOW, report.get("event"));
        assertEquals("toutiao", report.get("source"));
        assertEquals(ConstantsUtil.BANNER, report.get("adType"));
        assertEquals("21", report.get("serverAdId"));
        assertEquals("2001", report.get("sourceId"));
        assertEquals("TT_banner", report.get("location"));
        assertEquals("p7", report.get("playerId"));
    }

    @Test
    public void httpsFetchTrustsTheAppStore() throws Exception {
        AdServer server = AdTestSupport.server();
        // No setConfig here; success shows the client accepted the test server's certificate over
        // TLS.
        init(server.httpsUrl());

        assertEquals(1, success);
        assertEquals(1, server.configRequests().size());
        assertEquals("1001", AdDataGetUtils.getAdDataByLocation("TT_screen").getAdId());
    }

    @Test
    public void setDebugSwitchesTheLog() throws Exception {
        AdTestSupport.server();
        // setDebug is a static switch; ShadowLog.clear drops the first half's entries so the
        // second check sees only what was logged after switching it off.
        AdShowUtil.setDebug(true);
        AdDataGetUtils.getAdDataByLocation("S_banner");
        assertFalse(ShadowLog.getLogsForTag(AdDataGetUtils.TAG).isEmpty());

        ShadowLog.clear();
        AdShowUtil.setDebug(false);
        AdDataGetUtils.getAdDataByLocation("S_banner");
        assertTrue(ShadowLog.getLogsForTag(AdDataGetUtils.TAG).isEmpty());
    }

    @Test
    public void weightDrawBounds() throws Exception {
        AdTestSupport.server();
        AdLocalUtils.getInstance().init(activity);
        String type = ConstantsUtil.aduserTypeStr;
        // Weights {0, 5, 0}: only id "2" carries weight, so all 100 draws must return it.
        AdLocalUtils.getInstance().initOne("S_zero", type, new String[] {"1", "2", "3"}, new int[] {0, 5, 0},
                new String[] {"toutiao", "toutiao", "toutiao"}, "9", 30);
        // A lone row with weight 0 still answers its id "4" instead of null.
        AdLocalUtils.getInstance().initOne("S_one", type, new String[] {"4"}, new int[] {0},
                new String[] {"toutiao"}, "9", 30);
        for (int i = 0; i < 100; i++) {
            assertEquals("2", AdDataGetUtils.getAdDataByLocation("S_zero").getAdId());
            assertEquals("4", AdDataGetUtils.getAdDataByLocation("S_one").getAdId());
        }
    }

    @Test
    public void savedConfigurationReadsBackEqual() throws Exception {
        AdServer server = AdTestSupport.server();
        // Location A has two rows weighted 3 and 7; B has weight 0 and an empty serverAdId, so the
        // round trip also covers those edge values.
        server.setConfig("{\"ads\":["
                + "{\"location\":\"A\",\"adId\":\"1\",\"weight\":3,\"adSource\":\"toutiao\",\"serverAdId\":\"5\",\"switchTime\":15},"
                + "{\"location\":\"A\",\"adId\":\"2\",\"weight\":7,\"adSource\":\"guangdiantong\",\"serverAdId\":\"5\",\"switchTime\":15},"
                + "{\"location\":\"B\",\"adId\":\"x\",\"weight\":0,\"adSource\":\"gdt_native_banner\",\"serverAdId\":\"\",\"switchTime\":45}]}");
        init(server.httpUrl());
        // Reads the persisted copy into maplcaolAD, so each entry can be compared with the fetched
        // one through toJson text.
        AdLocalUtils.getInstance().initLocalAdData();

        assertEquals(AdServerLocalUtils.mapServerLocalAd.keySet(), AdLocalUtils.maplcaolAD.keySet());
        for (String key : AdServerLocalUtils.mapServerLocalAd.keySet()) {
            assertEquals(AdServerLocalUtils.mapServerLocalAd.get(key).toJson().toString(),
                    AdLocalUtils.maplcaolAD.get(key).toJson().toString());
        }
    }

    @Test
    public void userTypeBoundaries() throws Exception {
        AdTestSupport.server();
        // -1 means no record at all; DAY - 60000 is one minute short of a day (still new), DAY is
        // exactly one day (old), 7 * DAY - 60000 is still old, and 7 * DAY turns AD_OLD_OLD; the
        // minute of margin absorbs the time between the write and init.
        long[] ago = {-1, DAY - 60000, DAY, 7 * DAY - 60000, 7 * DAY};
        String[] type = {ConstantsUtil.AD_NEW, ConstantsUtil.AD_NEW, ConstantsUtil.AD_OLD, ConstantsUtil.AD_OLD,
                ConstantsUtil.AD_OLD_OLD};
        for (int i = 0; i < ago.length; i++) {
            // A negative entry is the marker for clearing the preferences instead of writing a
            // time.
            if (ago[i] < 0) {
                activity.getSharedPreferences("aduserstate", Context.MODE_PRIVATE).edit().clear().commit();
            } else {
                firstStartedDaysAgo(ago[i]);
            }
            AdLocalUtils.getInstance().init(activity);
            assertEquals("first start " + ago[i] + " ms ago", type[i], ConstantsUtil.aduserTypeStr);
        }
        // The very first start records its time, so the next start is still new.
        activity.getSharedPreferences("aduserstate", Context.MODE_PRIVATE).edit().clear().commit();
        AdLocalUtils.getInstance().init(activity);
        // The first init records the start time, so the second sees about 0 ms elapsed and stays
        // AD_NEW.
        AdLocalUtils.getInstance().init(activity);
        assertEquals(ConstantsUtil.AD_NEW, ConstantsUtil.aduserTypeStr);
    }

    @Test
    public void failedFetchKeepsTheSavedSlots() throws Exception {
        AdServer server = AdTestSupport.server();
        server.setConfig(AdTestSupport.config("S_banner", "toutiao", "111"));
        init(server.httpUrl());
        // Kept to prove that neither failing fetch below overwrites the saved configuration.
        String saved = AdServerLocalUtils.getInstance().readSharedPerence(ConstantsUtil.ADLOCALSETTING);

        // An error answer and an answer with a row missing its weight both fail.
        server.setConfig("{\"ads\":[{\"location\":\"S_banner\",\"adId\":\"222\",\"adSource\":\"toutiao\","
                + "\"serverAdId\":\"9\",\"switchTime\":30}]}");
        // The /missing path gives an error answer; the next call gets the row without a weight.
        init(server.httpUrl() + "/missing");
        init(server.httpUrl());

        assertEquals(2, failed);
        assertEquals(saved, AdServerLocalUtils.getInstance().readSharedPerence(ConstantsUtil.ADLOCALSETTING));
        assertEquals("111", AdDataGetUtils.getAdDataByLocation("S_banner").getAdId());
        // Still one model: the weightless "222" row was not merged into the loaded slot.
        assertEquals(1, AdDataGetUtils.getAllModelListByLocation("S_banner").size());
    }
}
