/*
 * Walks the screens that follow the splash (StartAc, NextActivity, ExitAct and LastAct) by
 * clicking their views and reading the next started intent, dialog or toast. With an interstitial
 * id stored, navigation waits behind a progress dialog for roughly three seconds before the next
 * screen starts. The static interstitial slots of both ad managers are cleared before each test so
 * an ad left by another test cannot change these paths.
 */
package dorromex.currency.converter.Activity;

import static dorromex.currency.converter.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.AdManager;
import dorromex.currency.converter.common.AdManagerLegacy;
import dorromex.currency.converter.common.AdPreferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private AdPreferences prefs;

    @Before
    public void setUp() {
        prefs = new AdPreferences(RuntimeEnvironment.getApplication());
        // Both managers hold the interstitial in a static field, so clearing them keeps the tests
        // independent.
        AdManager.interstitialAd = null;
        AdManagerLegacy.interstitialAd = null;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // start; null means nothing started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startLeadsOnAndBackAsksToExit() {
        StartAc start = open(StartAc.class);
        click(start, R.id.start);
        assertEquals(NextActivity.class.getName(), started(start));
        start.onBackPressed();
        assertEquals(ExitAct.class.getName(), started(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void continueOpensTheConverterAtOnceWithoutInterstitial() {
        NextActivity next = open(NextActivity.class);
        click(next, R.id.continuee);
        assertEquals(StartToContinue.class.getName(), started(next));
    }

    @Test
    public void continueWithInterstitialGoesThroughTheDialogAndAdManager() {
        prefs.setInterstitialAdId("interstitial");
        // With an interstitial id and isFull "0", continue goes through the progress dialog
        // instead of opening the converter at once.
        prefs.setIsFull("0");
        NextActivity next = open(NextActivity.class);
        click(next, R.id.continuee);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Nothing has started at 2900 ms. By 3100 ms the dialog is gone and StartToContinue has
        // started, so the wait ends between those two times.
        idle(2900);
        assertNull(started(next));
        idle(200);
        assertTrue(!progress.isShowing());
        assertEquals(StartToContinue.class.getName(), started(next));
    }

    @Test
    public void shareSendsNameAndStoreLink() {
        NextActivity next = open(NextActivity.class);
        click(next, R.id.share);
        Intent chooser = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text starts with the app name and ends with
        // the store details path for this package.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Currency Converter Install this app"));
        assertTrue(text, text.endsWith("details?id=dorromex.currency.converter"));
    }

    @Test
    public void rateWithoutStoreToasts() {
        // checkActivities(true) makes starting an intent that no activity resolves throw. The rate
        // button's store intent therefore fails and its toast is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        NextActivity next = open(NextActivity.class);
        click(next, R.id.rate);
        assertEquals(" unable to find this app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensTheStoredLinkAndIsHiddenWithout() {
        // With no privacy link stored the button is hidden. Once a link is stored, tapping the
        // button starts a view intent on it.
        assertEquals(View.GONE, open(NextActivity.class).findViewById(R.id.privcy).getVisibility());
        prefs.setPrivacyPolicyLink("https://example.com/privacy");
        NextActivity next = open(NextActivity.class);
        click(next, R.id.privcy);
        Intent view = shadowOf(next).getNextStartedActivity();
        assertEquals("https://example.com/privacy", view.getDataString());
    }

    @Test
    public void backWithPromoLinkShowsThePromo() {
        NextActivity plain = open(NextActivity.class);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        // With a promo link stored, back shows a dialog instead of finishing. Its rel_qq view
        // opens the link in the browser package asserted below, and btn_yes then finishes the
        // activity.
        prefs.setQLink("https://example.com/play");
        NextActivity next = open(NextActivity.class);
        next.onBackPressed();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing() && !next.isFinishing());
        promo.findViewById(R.id.rel_qq).performClick();
        Intent tab = shadowOf(next).getNextStartedActivity();
        assertEquals("https://example.com/play", tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());
        promo.findViewById(R.id.btn_yes).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void exitYesAsksAgainThenOpensLast() {
        ExitAct exit = open(ExitAct.class);
        click(exit, R.id.btn_yes);
        // Yes on the exit screen opens a second confirmation dialog, and only that dialog's yes
        // starts LastAct.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(LastAct.class.getName(), started(exit));
    }

    @Test
    public void exitWithInterstitialOpensLastAfterTheDialog() {
        prefs.setInterstitialAdId("interstitial");
        prefs.setFbInterstitial("exit-interstitial");
        // With the interstitial id, the exit id and mode 1 stored, LastAct follows the same 2900
        // to 3100 ms window as the continue path.
        prefs.setAd("1");
        ExitAct exit = open(ExitAct.class);
        click(exit, R.id.btn_yes);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle(2900);
        assertNull(started(exit));
        idle(200);
        assertEquals(LastAct.class.getName(), started(exit));
    }

    @Test
    public void exitNoReturnsToStart() {
        ExitAct exit = open(ExitAct.class);
        // No returns to StartAc and also finishes the exit screen.
        click(exit, R.id.btn_no);
        assertEquals(StartAc.class.getName(), started(exit));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void tapOnLastClosesTheApp() {
        LastAct last = open(LastAct.class);
        click(last, R.id.exitel);
        assertTrue(last.isFinishing());
    }
}
