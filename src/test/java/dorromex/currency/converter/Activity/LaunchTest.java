/*
 * Runs SplashActivity against a StubServer started by host(). The server's apps.json and rates.csv
 * answers decide what the splash stores in AdPreferences and how long it waits before starting
 * StartAc. A fresh or stored ad mode 0 waits 5 seconds and mode 2 waits 9, while a stored mode 1
 * takes the served mode. An answer for another package, no network or no server shows a toast and
 * never starts StartAc. Timing is checked by idling the main looper for set durations, not by
 * sleeping.
 */
package dorromex.currency.converter.Activity;

import static dorromex.currency.converter.AppStart.host;
import static dorromex.currency.converter.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dorromex.currency.converter.common.AdPreferences;
import dorromex.currency.converter.common.AdsTest.UnshownAppOpenAd;
import dorromex.currency.converter.common.NetworkChecker;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private StubServer server;
    private AdPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from host(). serve may replace it, and tearDown stops
        // whichever one is current.
        server = host();
        prefs = new AdPreferences(RuntimeEnvironment.getApplication());
        // cachedAdId is static, so it is cleared to keep an earlier test's value out. The first
        // test checks that it is filled from the served app open id.
        SplashActivity.cachedAdId = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static boolean started(Activity activity) {
        // peek leaves the intent queued, so a later getNextStartedActivity still returns it.
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    /** Lets the fetch finish without moving the clock, until a task delayed by delayMs is posted. */
    private static void awaitDelayedTask(long delayMs) throws InterruptedException {
        // The 20-second wall-clock limit ends the loop if the delayed task is never posted.
        long end = System.currentTimeMillis() + 20000;
        // The fetch runs off the main thread. The loop idles only tasks that are already due and
        // sleeps briefly until a task is scheduled at least delayMs - 100 ms ahead. For delayMs
        // 5000 it waits for a task due at or after now + 4900, and leaves that task pending.
        while (shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + delayMs - 100
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Goes on to StartAc only once the delay has passed, not before. */
    private static void assertReachesStartAfter(Activity splash, long delayMs) throws InterruptedException {
        awaitDelayedTask(delayMs);
        // Stops 200 ms short of the delay, then steps 300 ms past it. For 5000 the clock reaches
        // 4800 with nothing started, then 5100, where StartAc must be the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs - 200));
        assertTrue("too early", !started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(StartAc.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stand-in server whose apps.json has the given text in place of the other. */
    private void serve(String text, String replacement) throws Exception {
        // The current server is stopped before a new one serves the edited copy.
        server.stop();
        Path dir = Files.createTempDirectory("stub");
        // The data files are copied into a temporary directory and only apps.json is changed, by
        // plain text replacement, so the source files stay untouched.
        Path data = Paths.get("stubs", "stubserver");
        Files.copy(data.resolve("rates.csv"), dir.resolve("rates.csv"));
        Files.writeString(dir.resolve("apps.json"), Files.readString(data.resolve("apps.json")).replace(text, replacement));
        server = new StubServer(dir);
        // BASE_URL is static. Pointing it at the new server is what sends the app's requests to
        // the edited data.
        NetworkChecker.BASE_URL = server.url() + "/api/";
    }

    /** A stand-in server whose answer for this app has the given splash ad mode. */
    private void serveMode(String mode) throws Exception {
        // The edit works only while apps.json holds this exact text with this spacing. Otherwise
        // replace changes nothing and the served mode stays 0.
        serve("\"ad\": \"0\"", "\"ad\": \"" + mode + "\"");
    }

    @Test
    public void launchStoresTheServedSettingsAndReachesStartAc() throws Exception {
        Activity splash = launch();
        waitUntil(() -> started(splash));
        assertEquals(StartAc.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("test-interstitial", prefs.getInterstitialAdId());
        assertEquals("test-banner-first", prefs.getBannerAdCode());
        assertEquals("test-app-open", prefs.getAdsId());
        assertEquals("test-native", prefs.getNativeAd());
        assertEquals("https://example.com/privacy", prefs.getPrivacyPolicyLink());
        assertEquals("https://example.com/play", prefs.getQLink());
        assertEquals("0", prefs.getAd());
        // The served app open id is also kept in the static cachedAdId.
        assertEquals("test-app-open", SplashActivity.cachedAdId);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void freshModeZeroWaitsFiveSeconds() throws Exception {
        assertReachesStartAfter(launch(), 5000);
    }

    @Test
    public void freshModeTwoWaitsNineSeconds() throws Exception {
        serveMode("2");
        assertReachesStartAfter(launch(), 9000);
    }

    @Test
    public void storedModeZeroWaitsFiveSeconds() throws Exception {
        // A stored mode 0 with a stored interstitial id waits the same 5 seconds as a served mode
        // 0.
        prefs.setAd("0");
        prefs.setInterstitialAdId("stored-interstitial");
        assertReachesStartAfter(launch(), 5000);
    }

    @Test
    public void storedModeTwoWaitsNineSeconds() throws Exception {
        prefs.setAd("2");
        prefs.setAdsId("stored-app-open");
        assertReachesStartAfter(launch(), 9000);
    }

    @Test
    public void storedModeOneTakesTheFreshMode() throws Exception {
        // A stored mode 1 with a served mode 2 waits 9 seconds, so the served mode decides.
        prefs.setAd("1");
        serveMode("2");
        Activity splash = launch();
        assertReachesStartAfter(splash, 9000);
    }

    @Test
    public void appOpenAdThatFailsToShowStillLeadsOn() throws Exception {
        prefs.setAd("2");
        prefs.setAdsId("stored-app-open");
        SplashActivity splash = (SplashActivity) launch();
        // The private load callback is reached by reflection and handed an ad whose show fails.
        // The splash still reaches StartAc after 9 seconds and its dialog is closed.
        Field loadCallback = SplashActivity.class.getDeclaredField("appOpenAdLoadCallback");
        loadCallback.setAccessible(true);
        ((AppOpenAd.AppOpenAdLoadCallback) loadCallback.get(splash)).onAdLoaded(new UnshownAppOpenAd());
        assertReachesStartAfter(splash, 9000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownAppShowsSomethingWrongAndReleasesTheDialog() throws Exception {
        // Renaming the package in apps.json leaves no entry for this app. The splash toasts,
        // dismisses its dialog and does not go on even after 10 seconds.
        serve("\"dorromex.currency.converter\"", "\"another.app\"");
        Activity splash = launch();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void noNetworkShowsToastAndStays() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash toast without storing anything, so the
        // interstitial id stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(!started(splash));
        assertEquals("", prefs.getInterstitialAdId());
    }

    @Test
    public void noAnswerShowsSomethingWrongAndStays() throws Exception {
        // Stopping the server before launch makes the request fail, which gives the same toast as
        // an unknown app.
        server.stop();
        Activity splash = launch();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
