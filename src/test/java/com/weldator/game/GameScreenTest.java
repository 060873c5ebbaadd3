/*
 * Robolectric tests of the Game screen: its message handler, the two wait overlays and their
 * timeouts, the home-key broadcast, sharing of the debug log, the config request parameters and
 * init retry, and the in-game web view that WebViewUtils opens. Most tests first call
 * AdTestSupport.server() to reset static state, then move virtual time with idle and check only
 * after that. The main looper is idled for the work the screen posts there. Lua calls are checked
 * as the strings recorded in Cocos2dxLuaJavaBridge.calls. Web pages are never fetched: progress,
 * script calls, keys and links are driven directly through the shadow's clients, listeners and
 * bridge.
 */
package com.weldator.game;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import adserver.AdServer;

import com.valrivia.advert.adutil.ConstantsUtil;
import com.weldator.game.hallcommon.Utils.SoftInputState;
import com.weldator.game.utils.WebViewUtils;
import com.weldator.game.widget.ObservableWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Only compared against the shadow's last loaded URL; no request is sent to it.
     */
    private static final String PAGE = "http://127.0.0.1/page";

    /**
     * setup() takes the activity through create, start, resume and visible. idle(0) then runs
     * tasks already due without moving the clock.
     */
    private static Game start() {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        idle(0);
        return game;
    }

    /**
     * Moves the paused main looper's virtual clock and runs what falls due. There is no real
     * sleep, so answers from background threads need AdTestSupport.run instead.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void expect(int visibility, View view) {
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void handlerToastsAndHidesTheNavigationBar() throws Exception {
        AdTestSupport.server();
        View decor = start().getWindow().getDecorView();
        idle(300);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // A message with what 1 carries its text in obj, and the handler shows that text as a
        // toast.
        Game.handler.obtainMessage(1, "hello").sendToTarget();
        idle(0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void waitLayoutsHideByTimeoutMessageAndTap() throws Exception {
        AdTestSupport.server();
        start();
        // Visible at 4900 ms and gone at 5000 ms: the start overlay's timeout is 5 s of virtual
        // time.
        idle(4900);
        expect(VISIBLE, Game.waitLayout);
        idle(100);
        expect(GONE, Game.waitLayout);

        // Each show or hide is followed by idle(0) because the layout changes only when posted
        // work runs.
        Game.showAdWait();
        idle(0);
        expect(VISIBLE, Game.adWaitLayout);
        Game.hideAdWait();
        idle(0);
        expect(GONE, Game.adWaitLayout);
        Game.showAdWait(); // both timeouts end at the same time
        idle(0);
        // 9900 ms visible and 10000 ms gone after the last show: a show that is hidden early does
        // not cut short the timeout of a later show.
        idle(9900);
        expect(VISIBLE, Game.adWaitLayout);
        idle(100);
        expect(GONE, Game.adWaitLayout);
        Game.showAdWait();
        idle(0);
        // A tap hides the overlay at once, without any idle.
        Game.adWaitLayout.performClick();
        expect(GONE, Game.adWaitLayout);
    }

    @Test
    public void waitLayoutHidesOnceBothPageAndSplashAreDone() throws Exception {
        // With an empty ads list the splash has nothing to wait for, so adWaitDismissed is already
        // true after start.
        AdTestSupport.server().setConfig("{\"ads\":[]}");
        start(); // no ad data: the splash ends at once
        assertTrue(Game.adWaitDismissed);
        expect(VISIBLE, Game.waitLayout);
        // The page reaching 100 % is the second condition; once both hold, the start overlay goes.
        progress(open(true, 0, 0), 100);
        idle(0);
        expect(GONE, Game.waitLayout);

        // On the second screen the splash is still pending, so a finished page alone leaves the
        // overlay up until showSplashAd for the lobby location ends it.
        AdUtils.notShowAdSplashInHall();
        start();
        progress(open(true, 0, 0), 100);
        idle(0);
        expect(VISIBLE, Game.waitLayout);
        AdUtils.showSplashAd(AdUtils.lobbyScreenLocation);
        idle(0);
        expect(GONE, Game.waitLayout);
    }

    @Test
    public void homeKeyBroadcastSetsPyHomeClick() throws Exception {
        AdTestSupport.server();
        // The flag is static and may still be true from another test, so it is cleared first.
        AdUtils.isPyHomeClick = false;
        start().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle(0);
        assertTrue(AdUtils.isPyHomeClick);
    }

    @Test
    public void clickOnWaitLayoutSharesTheDebugLogOnTheGlThread() throws Exception {
        AdTestSupport.server();
        Game game = start();
        Game.waitLayout.performClick();
        // The click itself starts nothing; the share starts only after idle(0) runs the posted
        // work.
        assertNull(shadowOf(game).getNextStartedActivity());
        idle(0);
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; its text
        // includes the current server URL.
        Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("serverUrl=" + ConstantsUtil.serverUrl));
    }

    @Test
    public void savedPlayerIdAndNewUserFlagGoWithTheNextInit() throws Exception {
        AdServer server = AdTestSupport.server();
        // Each start sends one more config request, and server() emptied the list, so the counts
        // go 1, 2, 3.
        startAndGetRequest(server, 1);
        AdUtils.saveLocalIdAndNewUser("p42", true);
        Map<String, String> request = startAndGetRequest(server, 2);
        assertEquals("p42", request.get("playerId"));
        assertEquals("true", request.get("isNewUser"));
        AdUtils.saveLocalIdAndNewUser("", false); // an empty id keeps the stored one
        request = startAndGetRequest(server, 3);
        assertEquals("p42", request.get("playerId"));
        assertEquals("false", request.get("isNewUser"));
    }

    /**
     * count is the running total of requests in this test. The request returned is the last one
     * received, at index count - 1.
     */
    private static Map<String, String> startAndGetRequest(AdServer server, int count) throws Exception {
        start();
        AdTestSupport.runUntil(() -> server.configRequests().size() == count);
        return server.configRequests().get(count - 1);
    }

    @Test
    public void initAdSdkInGameRetriesAFailedInitAsReconnect() throws Exception {
        AdServer server = AdTestSupport.server();
        // A body that is not JSON makes the first init fail.
        server.setConfig("not json");
        startAndGetRequest(server, 1);
        AdTestSupport.run(500); // the failure lands

        server.setConfig(AdTestSupport.config("TT_banner", ConstantsUtil.AD_TT, "101"));
        AdUtils.initAdSdkInGame(Game.gameActivity); // the first call (no other test makes one) only clears the flag
        AdTestSupport.run(500);
        // Still one request: the first call sent nothing.
        assertEquals(1, server.configRequests().size());
        AdUtils.initAdSdkInGame(Game.gameActivity);
        AdTestSupport.runUntil(() -> AdUtils.isShowBaner); // the reconnect starts switchApp itself
        // Exactly one new request: the retry asked for the configuration again and this time
        // succeeded.
        assertEquals(2, server.configRequests().size());
        assertTrue(AdUtils.initAdSuccess && AdUtils.isShowBaner);
    }

    // The in-game web view.
    private static ObservableWebView open(boolean progress, int loadCallback, int backCallback) {
        // openWebView stores the view in the static m_webView, which is what the tests read back.
        WebViewUtils.openWebView(PAGE, progress, loadCallback, backCallback);
        return WebViewUtils.m_webView;
    }

    private static ObservableWebView startAndOpen(int loadCallback, int backCallback) throws Exception {
        AdTestSupport.server();
        start();
        return open(true, loadCallback, backCallback);
    }

    private static void progress(ObservableWebView webView, int percent) {
        // The page never really loads, so progress is fed by calling the chrome client directly.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, percent);
    }

    private static boolean closed(ObservableWebView webView) {
        // A closed view meets all three checks: it is removed from its parent, destroyed, and the
        // static reference is cleared.
        return webView.getParent() == null && shadowOf(webView).wasDestroyCalled() && WebViewUtils.m_webView == null;
    }

    private static void script(ObservableWebView webView, String name, String... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // The bridge registered as "android" is looked up by name, using the no-argument overload
        // or the single String one depending on the argument count. setAccessible lets invoke
        // reach the method even when the bridge class is not public.
        Method method = bridge.getClass().getMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class});
        method.setAccessible(true);
        method.invoke(bridge, (Object[]) args);
    }

    @Test
    public void webViewFromLuaShowsProgressTellsLuaAndGameThenUpdatesAndCloses() throws Exception {
        // Load callback 7 and no back callback.
        ObservableWebView webView = startAndOpen(7, 0);
        assertSame(Game.rootLayout, webView.getParent());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        View bar = webView.getChildAt(0);
        progress(webView, 40);
        expect(VISIBLE, bar);
        progress(webView, 100);
        assertTrue(Game.waitDismissed);
        idle(0);
        // At 100 % the load callback 7 is called once with an empty argument, then released.
        assertEquals(Arrays.asList("7#", "release#7"), Cocos2dxLuaJavaBridge.calls);
        progress(webView, 100); // the next page: the released callback is not called again
        idle(0);
        assertEquals(2, Cocos2dxLuaJavaBridge.calls.size());
        idle(300);
        // The progress bar is still shown just after 100 % and is hidden after 300 ms.
        expect(GONE, bar);
        WebViewUtils.updateURL("http://127.0.0.1/other");
        assertEquals("http://127.0.0.1/other", shadowOf(webView).getLastLoadedUrl());
        WebViewUtils.closeWebView();
        idle(0);
        assertTrue(closed(webView));

        // Lua callback 0 means no load callback is registered, so the count stays at 2 below.
        webView = open(false, 0, 0); // without progress bar and load callback
        progress(webView, 40);
        expect(GONE, webView.getChildAt(0));
        progress(webView, 100);
        idle(300);
        assertEquals(2, Cocos2dxLuaJavaBridge.calls.size());
    }

    @Test
    public void webPageScriptOpensLuaUiAndMovesTheKeyboardEdit() throws Exception {
        ObservableWebView webView = startAndOpen(0, 0);
        // With no openLuaUI callback set, the call records nothing.
        script(webView, "openLuaUI", "a##1&&b##2"); // no Lua callback set
        WebViewUtils.setLuaOpenUICallback(5);
        // A pair without "##" also records nothing: the list below holds only the call from the
        // next line.
        script(webView, "openLuaUI", "a##1&&b"); // a pair without ##
        script(webView, "openLuaUI", "a##1&&b##2");
        idle(0);
        // "&&" separates the pairs and "##" separates key from value; they become one JSON object
        // passed to callback 5.
        assertEquals(Arrays.asList("5#{\"a\":\"1\",\"b\":\"2\"}"), Cocos2dxLuaJavaBridge.calls);
        // The callback is static; -1 clears it for later tests.
        WebViewUtils.setLuaOpenUICallback(-1);

        SoftInputState.inputParams = "'name'";
        script(webView, "moveSoftKeyBoardEdit");
        idle(100);
        // At 100 ms nothing has loaded yet; by 200 ms the view has loaded handleInput with the
        // stored inputParams, so the delay lies between the two.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        idle(100);
        assertEquals("javascript:handleInput('name')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webBackKeyGoesBackThenTellsLuaOrCloses() throws Exception {
        ObservableWebView webView = startAndOpen(0, 9);
        // Three history entries, so the view starts with two pages it can go back to.
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/next");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/last");
        assertTrue(back(webView)); // one press, one page back
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(back(webView));
        assertTrue(back(webView));
        idle(0);
        // Of three presses, only one reaches Lua, as "9#CLICKED", and the view stays open.
        assertEquals(Arrays.asList("9#CLICKED"), Cocos2dxLuaJavaBridge.calls);
        assertSame(webView, WebViewUtils.m_webView);

        webView = open(true, 0, 0);
        // Without a back callback the press closes the view.
        assertTrue(back(webView));
        idle(0);
        assertTrue(closed(webView));
    }

    private static boolean back(ObservableWebView webView) {
        // Robolectric's WebView hands keys to no listener: call it with a press's down and up.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        // The up event completes the press the way a real key would; only the down's result is
        // returned to the tests.
        boolean down = keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return down;
    }

    @Test
    public void webLinksGoToOtherAppsOrLoadInTheView() throws Exception {
        ObservableWebView webView = startAndOpen(0, 0);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // http and ftp links return false, so they load inside the view.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "ftp://127.0.0.1/file"));
        String market = "market://details?id=x";
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = app.activityInfo.name = "com.example.Market";
        // Registers one activity for the browsable VIEW intent so the market link has somewhere to
        // go.
        shadowOf(Game.gameActivity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(market)).addCategory(Intent.CATEGORY_BROWSABLE), app);
        assertTrue(client.shouldOverrideUrlLoading(webView, market));
        assertEquals(Uri.parse(market), shadowOf(Game.gameActivity).getNextStartedActivity().getData());
        String chat = "mqqwpa://im/chat?chat_type=wpa&uin=1";
        // No activity was registered for this scheme, yet the link is still handed on as an intent
        // and returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, chat));
        assertEquals(Uri.parse(chat), shadowOf(Game.gameActivity).getNextStartedActivity().getData());
        idle(0);
        // After a link has been sent to another app, the view is closed.
        assertTrue(closed(webView));
    }
}
