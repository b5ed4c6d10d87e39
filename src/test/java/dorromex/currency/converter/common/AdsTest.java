/*
 * Tests the ad helpers without real ads. It covers BannerAdLoader's choice of whether and which
 * banner to add, AdManager's interstitial lifecycle through its static interstitialAd, isLoading
 * and autoLoad fields, and AppOpenManager's handling of a show that fails. The gate and
 * appOpenCallback count calls into finished, failed and notLoaded, so each test can check how
 * often the caller was told to go on. UnshownAppOpenAd and HeldAd subclass the SDK ad types to
 * fail at show or to keep the content callback, and LaunchTest reuses UnshownAppOpenAd.
 */
package dorromex.currency.converter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dorromex.currency.converter.Activity.MyApplication;
import dorromex.currency.converter.Activity.StartAc;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdPreferences prefs = new AdPreferences(app);
    private int finished, failed, notLoaded;

    /**
     * Both methods return true and only count their calls, so the counters are the test's record
     * of what AdManager reported.
     */
    private final AdGate gate = new AdGate() {
        @Override
        public boolean onAdFinished() {
            finished++;
            return true;
        }

        @Override
        public boolean onAdFailed() {
            failed++;
            return true;
        }
    };

    private final AppOpenCallback appOpenCallback = new AppOpenCallback() {
        @Override
        public void onDismiss() {
        }

        @Override
        public void onNotLoaded() {
            notLoaded++;
        }
    };

    /** An app open ad whose show fails. */
    public static class UnshownAppOpenAd extends AppOpenAd {
        /**
         * Set through setFullScreenContentCallback, which must be called before show, since show
         * uses it without a null check.
         */
        private FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // Reports the failure at once, so the code under test sees a failed show without any
            // real ad.
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
        }
    }

    /** An interstitial that keeps the callback it is given. */
    private static class HeldAd extends InterstitialAd {
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        /**
         * Does nothing, so the test decides when dismissal happens by calling the kept callback
         * itself.
         */
        @Override
        public void show(Activity activity) {
        }
    }

    @Before
    public void setUp() {
        // These statics outlive a test, so each test starts with no ad held, no load in flight and
        // autoLoad on.
        AdManager.interstitialAd = null;
        AdManager.isLoading = false;
        AdManager.autoLoad = true;
    }

    private int banners(String position) {
        LinearLayout container = new LinearLayout(app);
        new BannerAdLoader(app).loadBanner(container, position);
        // Returns the number of views loadBanner added: 1 when it placed an AdView, 0 when it did
        // not.
        return container.getChildCount();
    }

    @Test
    public void bannersFollowTheSettings() {
        // With only a banner code set, nothing is added for "first"; isBanner "0" then enables it.
        // "second" also shows nothing until its own id is stored, and that id becomes the AdView's
        // unit id. "third" gets no banner.
        prefs.setBannerAdCode("first-unit");
        assertEquals(0, banners("first"));
        prefs.setIsBanner("0");
        assertEquals(1, banners("first"));
        assertEquals(0, banners("second"));
        prefs.setFbBanner("second-unit");
        LinearLayout container = new LinearLayout(app);
        new BannerAdLoader(app).loadBanner(container, "second");
        assertEquals("second-unit", ((AdView) container.getChildAt(0)).getAdUnitId());
        assertEquals(0, banners("third"));
    }

    @Test
    public void failedLoadReportsAndTheNextRequestLoadsAgain() {
        prefs.setInterstitialAdId("interstitial");
        // With nothing held, getLoadedAd returns null and calls onAdFinished at once, and autoLoad
        // is false afterwards. Idling then reports the failed load through onAdFailed while
        // isLoading stays true. The next request clears isLoading and again tells the caller to go
        // on.
        assertNull(AdManager.getLoadedAd(gate));
        assertEquals(1, finished);
        assertFalse(AdManager.autoLoad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed);
        assertTrue(AdManager.isLoading);
        AdManager.getLoadedAd(gate);
        assertFalse(AdManager.isLoading);
        assertEquals(2, finished);
    }

    @Test
    public void withoutIdNothingLoads() {
        // Without a stored id the caller still gets onAdFinished, but no load is attempted: failed
        // stays 0 and autoLoad stays true.
        AdManager.getLoadedAd(gate);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);
        assertEquals(0, failed);
        assertTrue(AdManager.autoLoad);
    }

    @Test
    public void heldAdIsHandedOutAndItsDismissalGoesOnAndReloads() {
        prefs.setInterstitialAdId("interstitial");
        HeldAd ad = new HeldAd();
        // The listener stores the ad where getLoadedAd hands it out, and the gate is not told to
        // finish, because the caller will show the ad.
        new AdLoadListener().onAdLoaded(ad);
        assertSame(ad, AdManager.getLoadedAd(gate));
        assertEquals(0, finished);
        // Set to true so that its later drop to false shows a reload has begun after the
        // dismissal.
        AdManager.autoLoad = true;
        // Dismissal clears the held ad and calls onAdFinished once. Within 500 ms a new load
        // starts.
        ad.callback.onAdDismissedFullScreenContent();
        assertNull(AdManager.interstitialAd);
        assertEquals(1, finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse("reloaded", AdManager.autoLoad);
    }

    @Test
    public void appOpenAdThatFailsToShowIsDroppedAndTheCallerGoesOn() throws Exception {
        AppOpenManager.callback = appOpenCallback;
        AppOpenManager manager = new AppOpenManager((MyApplication) app);
        manager.loadAd();
        // The private loadCallback is reached by reflection to hand in an ad whose show fails, as
        // if the SDK had loaded it.
        Field loadCallback = AppOpenManager.class.getDeclaredField("loadCallback");
        loadCallback.setAccessible(true);
        ((AppOpenAd.AppOpenAdLoadCallback) loadCallback.get(manager)).onAdLoaded(new UnshownAppOpenAd());
        // The failed show drops the ad, so isAdAvailable is false, and the static callback hears
        // onNotLoaded once. The callback is cleared afterwards so it cannot reach later tests.
        manager.showAdIfAvailable();
        AppOpenManager.callback = null;
        assertEquals(1, notLoaded);
        assertFalse(manager.isAdAvailable());
    }

    /** In a sandbox of its own, so that no earlier test has started the process owner already. */
    @Test
    @Config(instrumentedPackages = "androidx.lifecycle")
    public void appOpenManagerGetsTheProcessStart() throws Exception {
        // Setting up the initializer provider starts the process lifecycle owner. Building StartAc
        // then gives a process start that makes AppOpenManager report onNotLoaded once within 400
        // ms of idling.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppOpenManager.callback = appOpenCallback;
        Robolectric.buildActivity(StartAc.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppOpenManager.callback = null;
        assertEquals(1, notLoaded);
    }
}
