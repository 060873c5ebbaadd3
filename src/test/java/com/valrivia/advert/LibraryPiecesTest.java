/*
 * Robolectric tests of single library pieces, each driven directly rather than through the game.
 * The first two feed classes from com.google.android.gms.b through a recording executor. Then come
 * web view settings built by reflection, download status polling against Robolectric's
 * DownloadManager, APN checks backed by a fake telephony provider, TLS for the game's config fetch
 * and for the socket factory against a foreign certificate, and the TT download listener's log
 * lines. Most checks go through runs, a list that the executor, listeners and the AdView double
 * append to, so one assertEquals compares a whole ordered sequence. Timed steps advance the main
 * looper's clock instead of sleeping.
 */
package com.valrivia.advert;

import static android.app.DownloadManager.*;
import static android.net.ConnectivityManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.*;
import android.database.*;
import android.net.*;
import android.os.Looper;
import android.webkit.WebSettings;

import adserver.AdServer;

import com.google.android.gms.ads.internal.directappinstall.e;
import com.google.android.gms.b.*;
import com.google.android.gms.internal.of;
import com.seldedex.ApnManager;
import com.sun.net.httpserver.*;
import com.valrivia.advert.adutil.SSLCustomSocketFactory;
import com.valrivia.advert.toutiaoUtil.AppDownloadStatusListener;
import com.weldator.game.*;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.net.*;
import java.security.*;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import javax.net.ssl.*;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The application context Robolectric sets up for each test.
     */
    private Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shared event log; JUnit builds a new instance per test, so each test starts with it empty.
     */
    private final List<String> runs = new ArrayList<String>();
    /**
     * Runs each task inline on the calling thread after recording "exec", so the list shows every
     * hop through it in order.
     */
    private final Executor executor = new Executor() {
        public void execute(Runnable r) { runs.add("exec"); r.run(); }
    };

    /**
     * Records name plus the text of task.a() and task.b(), joined by colons.
     */
    private a<Object> listener(final String name) {
        return new a<Object>() {
            public void a(b<Object> task) { runs.add(name + ":" + task.a() + ":" + task.b()); }
        };
    }

    @Test
    public void completingATaskRunsEachListenerOnceOnItsExecutor() throws Exception {
        AdTestSupport.server();
        c<Object> source = new c<Object>();
        source.a.a(executor, listener("before"));
        source.a();
        // One "exec" entry precedes each listener entry, showing the call went through the given
        // executor.
        assertEquals(Arrays.asList("exec", "before:true:null"), runs);
        source.a.a(executor, listener("after"));
        assertEquals(Arrays.asList("exec", "before:true:null", "exec", "after:true:null"), runs);
    }

    @Test
    public void aTaskCompletesOnceAndNeedsAnException() throws Exception {
        AdTestSupport.server();
        c<Object> source = new c<Object>();
        source.a.a(executor, listener("l"));
        Exception boom = new Exception("boom");
        assertTrue(source.a(boom));
        assertFalse(source.a(new Exception("again")));
        assertEquals(Arrays.asList("exec", "l:false:java.lang.Exception: boom"), runs);
        c<Object> done = new c<Object>();
        done.a();
        assertFalse(done.a(boom));
        // The exact message text is asserted, so changing it fails here.
        try { done.a(); fail(); } catch (IllegalStateException x) { assertEquals("Task is already complete", x.getMessage()); }
        try { new c<Object>().a(null); fail(); } catch (NullPointerException x) { assertEquals("Exception must not be null", x.getMessage()); }
    }

    /**
     * Starts the zoom flags at the opposite of the values asserted afterwards, so each check shows
     * a change rather than a default; setAccessible lets the reflective call reach the constructor
     * whatever its access.
     */
    private RoboWebSettings setUpWebSettings(Context context) throws Exception {
        Constructor<?> ll = Class.forName("com.google.android.gms.internal.ll").getDeclaredConstructor(Context.class, WebSettings.class);
        ll.setAccessible(true);
        RoboWebSettings settings = new RoboWebSettings();
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        settings.setSupportZoom(false);
        assertEquals(Boolean.TRUE, ((Callable<?>) ll.newInstance(context, settings)).call());
        return settings;
    }

    @Test
    public void adWebViewSettingsAreSetUp() throws Exception {
        AdTestSupport.server();
        RoboWebSettings s = setUpWebSettings(ctx);
        assertEquals(ctx.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath(), s.getDatabasePath());
        assertTrue(s.getDatabaseEnabled() && s.getDomStorageEnabled() && s.getBuiltInZoomControls() && s.supportZoom());
        assertFalse(s.getDisplayZoomControls() || s.getAllowContentAccess());
        assertTrue(s.getAppCacheEnabled());
        // The app cache path is expected to be the context's cache directory.
        assertEquals(ctx.getCacheDir().getAbsolutePath(), s.getAppCachePath());
        // without a cache dir the app cache stays off
        assertFalse(setUpWebSettings(new ContextWrapper(ctx) {
            public File getCacheDir() { return null; }
        }).getAppCacheEnabled());
    }

    /**
     * Test double: u() reports the dead flag, and a(...) records the event name with the values'
     * status entry in runs.
     */
    class AdView implements of {
        boolean dead;
        public boolean u() { return dead; }
        public void a(String event, Map<String, ?> values) { runs.add(event + ":" + values.get("status")); }
    }

    private long id;
    private ShadowDownloadManager.ShadowRequest row;
    private final AdView view = new AdView();

    /**
     * Enqueues a real request in Robolectric's DownloadManager so the tracker has a row to query;
     * row is its shadow, whose status each test sets.
     */
    private e tracker() {
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/app.apk")));
        row = shadowOf(shadowOf(dm).getRequest(id));
        return new e(null, new WeakReference<Object>(view), id, ctx, view);
    }

    /**
     * Advances the main looper's clock by millis, running whatever was posted to fire by then.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void downloadTrackingTellsTheViewTheDownloadFinished() throws Exception {
        AdTestSupport.server();
        e tracker = tracker();
        row.setStatus(STATUS_SUCCESSFUL);
        tracker.run();
        assertEquals(Arrays.asList("progressStatus:download_finished"), runs);
    }

    @Test
    public void downloadTrackingPollsPendingPausedAndRunningAndStopsOtherwise() throws Exception {
        AdTestSupport.server();
        e tracker = tracker();
        // Each pair is a status and the delay expected before the next poll: 1500 ms for pending
        // and paused, 500 ms for running.
        int[][] polls = {{STATUS_PENDING, 1500}, {STATUS_PAUSED, 1500}, {STATUS_RUNNING, 500}, {STATUS_RUNNING, 500}};
        for (int i = 0; i < polls.length; i++) {
            row.setStatus(polls[i][0]);
            tracker.run();
            // The status is switched to its final value right after the poll, so the next poll
            // reports it; the first three end successful and the last one failed.
            row.setStatus(i < 3 ? STATUS_SUCCESSFUL : STATUS_FAILED);
            // For i = 0: idling 1499 ms leaves runs empty, and one more ms brings
            // progressStatus:download_finished, so the poll fired at exactly 1500 ms.
            idle(polls[i][1] - 1);
            assertEquals(i, runs.size());
            idle(1);
            assertEquals("progressStatus:download_" + (i < 3 ? "finished" : "failed"), runs.get(i));
        }
        // The failure is also logged under tag "Ads" with the download id.
        assertTrue(ShadowLog.getLogsForTag("Ads").toString().contains("flipcup_cn_ad_download_failed reference=" + id));
        // an unknown status, a destroyed view and a lost view end the polling
        runs.clear();
        // Status 0 matches none of the DownloadManager status constants.
        row.setStatus(0);
        tracker.run();
        row.setStatus(STATUS_RUNNING);
        view.dead = true;
        tracker.run();
        // A WeakReference holding null stands for a view that is gone.
        new e(null, new WeakReference<Object>(null), id, ctx, view).run();
        view.dead = false;
        row.setStatus(STATUS_SUCCESSFUL);
        // The view is alive again and the row finished, so any poll still scheduled would add an
        // entry; an empty list after 5 s shows none was.
        idle(5000);
        assertTrue(runs.isEmpty());
    }

    /**
     * The APN row ApnProvider serves as name, type and proxy; null gives an empty cursor.
     */
    static String[] apn;

    /**
     * Fake content provider registered under the telephony authority; only the preferapn URI
     * answers, with one row built from apn and a fixed port "80".
     */
    public static class ApnProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "apn", "type", "proxy", "port"});
            if (uri.toString().equals("content://telephony/carriers/preferapn") && apn != null) {
                cursor.addRow(new Object[] {"1", apn[0], apn[1], apn[2], "80"});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void network(int type) {
        // type < 0 sets no active network at all.
        Robolectric.setupContentProvider(ApnProvider.class, "telephony");
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0
                ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private boolean[] wap(String name, String type, String proxy) {
        apn = name == null ? null : new String[] {name, type, proxy};
        // Answer order is cmwap, uniwap, ctwap.
        return new boolean[] {ApnManager.isCmwap(ctx), ApnManager.isUniwap(ctx), ApnManager.isCtwap(ctx)};
    }

    @Test
    public void apnManagerTellsCmwapOnMobileData() throws Exception {
        AdTestSupport.server();
        network(TYPE_MOBILE);
        assertArrayEquals(new boolean[] {true, false, false}, wap("cmwap", "default", "proxy"));
    }

    @Test
    public void apnManagerNeedsMobileDataTheExactNameNoMmsAndAProxy() throws Exception {
        AdTestSupport.server();
        network(TYPE_MOBILE);
        assertArrayEquals(new boolean[] {false, true, false}, wap("uniwap", null, "proxy"));
        assertArrayEquals(new boolean[] {false, false, true}, wap("ctwap", "default", "proxy"));
        boolean[] none = {false, false, false};
        // The rows below expect false for an upper-case name, an mms type, an empty proxy, a null
        // proxy and no APN row.
        assertArrayEquals(none, wap("CMWAP", "default", "proxy"));
        assertArrayEquals(none, wap("cmwap", "mms", "proxy"));
        assertArrayEquals(none, wap("cmwap", "default", ""));
        assertArrayEquals(none, wap("cmwap", "default", null));
        assertArrayEquals(none, wap(null, null, null));
        // Wi-Fi and no network both answer false for every name, even with an otherwise matching
        // row.
        for (int type : new int[] {TYPE_WIFI, -1}) {
            network(type);
            for (String name : new String[] {"cmwap", "uniwap", "ctwap"}) {
                assertArrayEquals(none, wap(name, "default", "proxy"));
            }
        }
    }

    @Test
    public void theAdConfigurationArrivesOverTlsWithTheBundledTrustStore() throws Exception {
        AdServer server = AdTestSupport.server();
        // Pointing GameConfig.adServerUrl at the HTTPS endpoint makes the game's start fetch over
        // TLS; one config request on the server shows it got through.
        GameConfig.adServerUrl = server.httpsUrl();
        AdTestSupport.startGame();
        assertTrue(AdUtils.initAdSuccess);
        assertEquals(1, server.configRequests().size());
    }

    @Test
    public void theTlsContextRefusesAValidCertificateOfAnotherServer() throws Exception {
        AdTestSupport.server();
        // A self-signed certificate for CN=localhost, valid for one hour; checkValidity and verify
        // confirm it is well formed, so a failed handshake can only come from trust.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509V1CertificateGenerator gen = new X509V1CertificateGenerator();
        X500Principal name = new X500Principal("CN=localhost");
        gen.setSerialNumber(BigInteger.ONE);
        gen.setIssuerDN(name);
        gen.setSubjectDN(name);
        gen.setNotBefore(new Date());
        gen.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        gen.setPublicKey(pair.getPublic());
        gen.setSignatureAlgorithm("SHA256withRSA");
        X509Certificate cert = gen.generate(pair.getPrivate());
        cert.checkValidity();
        cert.verify(pair.getPublic());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("k", pair.getPrivate(), "pw".toCharArray(), new X509Certificate[] {cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(keys, "pw".toCharArray());
        SSLContext other = SSLContext.getInstance("TLS");
        // Null trust managers and random source take the defaults; a server only needs its key
        // side here.
        other.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free port, read back through getAddress().
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(other));
        server.start();
        Socket client = SSLCustomSocketFactory.getSocketFactory(ctx).getSocketFactory().createSocket("127.0.0.1", server.getAddress().getPort());
        // A handshake exception is expected: the factory does not accept this freshly made
        // certificate.
        try { ((SSLSocket) client).startHandshake(); fail(); } catch (SSLHandshakeException expected) { }
        server.stop(0);
    }

    @Test
    public void ttDownloadProgressIsToldWithReadableSizes() throws Exception {
        AdTestSupport.server();
        // setDebug(true) so the listener's messages reach the log read below.
        AdShowUtil.setDebug(true);
        AppDownloadStatusListener listener = new AppDownloadStatusListener(ctx);
        // 3072 and 1536 bytes read as "3 KB" and "1.5 KB", current before total; 1023 bytes stays
        // in bytes because it is under 1024, and 0 reads as "0 B".
        listener.onDownloadActive(3072, 1536, "app.apk", "App");
        listener.onDownloadFailed(1023, 0, "app.apk", "App");
        List<String> told = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocosAd_AppDownloadStatusListener")) {
            told.add(item.msg);
        }
        assertEquals(Arrays.asList("downloading App 1.5 KB / 3 KB", "download failed App 0 B / 1023 B"), told);
    }
}
