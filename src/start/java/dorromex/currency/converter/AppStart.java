/*
 * Drives the whole app under Robolectric as a scripted user session. It follows the path splash,
 * start screen, next screen, converter, selector, graph, info, data size, coming soon, then the
 * exit screens, and prints each screen's visible texts. main runs the test class through
 * JUnitCore. host starts the local server and points the app at it; it runs before any screen is
 * built. waitUntil advances the main looper so that delayed and background work can finish. next
 * and await build whichever activity a screen has just started. The pair chosen in the selector
 * carries over between screens through the application object's fields.
 */
package dorromex.currency.converter;

import static org.robolectric.Shadows.shadowOf;

import dorromex.currency.converter.Activity.MyApplication;
import dorromex.currency.converter.Activity.SplashActivity;
import dorromex.currency.converter.common.NetworkChecker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start. Robolectric is the app's host here: this starts the stand-in server from stubs/ on
 * 127.0.0.1, points the app at it, launches SplashActivity and follows the app as a user would,
 * printing each screen it reaches with the texts it shows. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // Failures are printed as stack traces, and the process exits with 0 only when every test
        // passed.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part: the stand-in server, the settings that point the app at it, and the
     * process-start provider of ProcessLifecycleOwner.
     */
    public static StubServer host() throws Exception {
        StubServer server = StubServer.startDefault();
        // These are static and application fields, so setting them before SplashActivity is built
        // makes every later request go to the local server.
        NetworkChecker.BASE_URL = server.url() + "/projects/ad_king/api/";
        ((MyApplication) RuntimeEnvironment.getApplication()).baseUrl = server.url();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        return server;
    }

    /** Runs the main looper and its clock until done holds, or 20 s of real time have passed. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is real time, not looper time. On timeout the method returns quietly, and
        // the caller's next step, such as next() on a missing intent, then throws.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the paused looper's clock forward 100 ms, so delayed posts such as
            // the splash timers run. The short sleep gives background threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Creates, as the system would, the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be built only once. When nothing was started it returns null, and the lines
        // below throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, as
        // when it comes to the front.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits for the given screen to start another and creates that one. */
    public static <T extends Activity> ActivityController<T> await(Activity from) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the next() call below can still
        // take it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** The visible texts under root, one per line, with banners named by their unit. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible ends the walk for its whole subtree, because the return comes
        // before the recursion into its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdView) {
            out.append("[banner ").append(((AdView) view).getAdUnitId()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view instanceof EditText ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Prints a screen's title and, indented, the texts under root. */
    private static void print(String title, View root) {
        System.out.println("\n== " + title);
        // The multiline regex matches the start of every line, so each text line is indented by
        // three spaces.
        System.out.print(texts(root).replaceAll("(?m)^", "   "));
    }

    private static void show(Activity activity) {
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static void showDialog(String name) {
        // Only the most recently shown dialog is printed, so this must be called right after the
        // click that opens it.
        print("dialog " + name, ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static void click(Activity activity, int id) {
        // performClick runs the listener synchronously, so an activity started by it can be read
        // at once with next().
        activity.findViewById(id).performClick();
    }

    @Test
    public void start() throws Exception {
        StubServer server = host();
        System.out.println("stand-in server: " + server.url());

        // The splash screen starts StartAc only after its timers and ad callbacks have run, so
        // await keeps the looper going until that happens.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        Activity start = await(splash).get();
        // The preferences file named after the package is read, and a TreeMap sorts its keys so
        // the printed map is in a fixed order.
        SharedPreferences settings = splash.getSharedPreferences(splash.getPackageName(), 0);
        System.out.println("\nsettings stored from the config server: " + new TreeMap<>(settings.getAll()));
        show(start);

        click(start, R.id.start);
        Activity nextScreen = next(start).get();
        show(nextScreen);
        // Here the next screen appears only after the progress dialog, so await is used instead of
        // next.
        click(nextScreen, R.id.continuee);
        showDialog("progress");
        ActivityController<Activity> converterController = await(nextScreen);
        Activity converter = converterController.get();
        show(converter);

        search(converter);
        Activity selector = pick(converterController, R.id.fromLayout, "EUR");
        show(selector);
        System.out.println("   picked EUR, selector finishing " + selector.isFinishing());
        selector = pick(converterController, R.id.toLayout, "JPY");
        System.out.println("   picked JPY, selector finishing " + selector.isFinishing());
        ((EditText) converter.findViewById(R.id.amount)).setText("100");
        System.out.println("\n   typed 100 EUR:");
        show(converter);

        click(converter, R.id.graphButton);
        Activity graph = next(converter).get();
        // The hidden progress bar marks the point where the graph has its data, so the texts are
        // printed only after it disappears.
        waitUntil(() -> graph.findViewById(R.id.progressBarGraph).getVisibility() == View.GONE);
        show(graph);
        ((TabHost) graph.findViewById(R.id.tabHostGraph)).setCurrentTab(3);
        System.out.println("   tab 1 year: low " + ((TextView) graph.findViewById(R.id.lowValue)).getText()
                + ", high " + ((TextView) graph.findViewById(R.id.highValue)).getText());

        // This button sets selectingTo to true, so the info screen is opened for the "to"
        // currency, JPY.
        click(converter, R.id.infoToButton);
        Activity info = next(converter).get();
        show(info);
        System.out.println("   banknote images: " + ((ViewGroup) info.findViewById(R.id.banknotesLayout)).getChildCount()
                + ", coin images: " + ((ViewGroup) info.findViewById(R.id.coinsLayout)).getChildCount());
        click(converter, R.id.dataSizeButton);
        Activity dataSize = next(converter).get();
        show(dataSize);
        ((Spinner) dataSize.findViewById(R.id.spinner)).setSelection(7);
        // Idling lets the spinner's posted selection callback run before the input is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dataSize.findViewById(R.id.input)).setText("1");
        System.out.println("\n   chose MiB, typed 1:");
        show(dataSize);
        // Every one of these screens is started from the converter without finishing it, so the
        // converter stays the screen to click on.
        click(converter, R.id.comingSoonButton);
        show(next(converter).get());

        // Back on the start screen starts ExitAct and finishes the start screen.
        start.onBackPressed();
        Activity exit = next(start).get();
        show(exit);
        click(exit, R.id.btn_yes);
        showDialog("backdilog");
        // The dialog has its own button with the btn_yes id, separate from the screen's button.
        // Clicking it leads, after the ad step, to the last screen, which is why await is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Activity last = await(exit).get();
        show(last);
        click(last, R.id.exitel);
        System.out.println("   tapped: the app closes (finishing " + last.isFinishing() + ")");
        server.stop();
    }

    /** In the selector: a search by name, then JPY made a favourite and back again. */
    private static void search(Activity converter) throws Exception {
        click(converter, R.id.toLayout);
        Activity selector = next(converter).get();
        ListView list = selector.findViewById(R.id.list);
        // The adapter is set asynchronously, so the lookups below wait until it exists.
        waitUntil(() -> list.getAdapter() != null);
        SearchView searchView = find(selector.getWindow().getDecorView(), SearchView.class);
        // With submit set to false, this only fires the query-change listener that filters the
        // list.
        searchView.setQuery("pound", false);
        waitUntil(() -> list.getCount() == 1);
        // The extra idle lets the list lay out the filtered rows before they are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        print("CurrencySelector, searched \"pound\"", list);
        searchView.setQuery("", false);
        waitUntil(() -> list.getCount() > 1);
        // With no favourites, the rows follow the data order USD, EUR, GBP, JPY…, so row 3 is JPY.
        list.getAdapter().getView(3, null, list).findViewById(R.id.favButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        print("CurrencySelector, JPY made a favourite", list);
        // JPY has now moved to the top, so row 0 is JPY, and this click removes it from the
        // favourites again.
        list.getAdapter().getView(0, null, list).findViewById(R.id.favButton).performClick();
        // The selector is finished without a pick, so the pair stays as it was.
        selector.finish();
    }

    /**
     * A depth-first search that returns the first view of the type, root included, or null when
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the selector from the converter, taps the given code and comes back to the converter. */
    public static Activity pick(ActivityController<? extends Activity> converter, int side, String code) throws Exception {
        click(converter.get(), side);
        Activity selector = next(converter.get()).get();
        ListView list = selector.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            if (code.equals(list.getItemAtPosition(i))) {
                // The item click goes to CurrencySelectorItemClickListener, which stores the code
                // and finishes the selector.
                list.performItemClick(null, i, i);
            }
        }
        // Pausing and resuming the converter stands in for its return to the front. onResume then
        // reads the new pair and recalculates.
        converter.pause().resume();
        return selector;
    }
}
