/*
 * Checks MyApplication on the Robolectric application: loading the currency data and saved
 * favourites, the fallback from localized to plain fields, and the hex form of MD5. Each test
 * changes the single application object directly.
 */
package dorromex.currency.converter.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void resetLocale() {
        // Resets the default locale after each test, so the German locale set in one test does not
        // carry over to the others.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void loadsCurrencyDataAndSavedFavourites() {
        // commit() writes synchronously, so the onCreate call below reads the saved set.
        app.getSharedPreferences("currencies", Context.MODE_PRIVATE).edit()
                .putStringSet("favs", new HashSet<>(Arrays.asList("GBP"))).commit();
        // Calling onCreate again reloads the favourites from preferences and re-reads the data
        // asset.
        app.onCreate();
        assertEquals(new HashSet<>(Arrays.asList("GBP")), app.favorites);
        JSONObject currencies = app.data.optJSONObject("c");
        assertEquals(6, currencies.length());
        assertEquals("", currencies.optJSONObject("CHF").optString("sign"));
        assertTrue(MyApplication.getAppContext() == app);
    }

    @Test
    public void localizedFieldFallsBackToThePlainField() throws Exception {
        JSONObject usd = app.data.getJSONObject("c").getJSONObject("USD");
        assertEquals("US Dollar", app.getLocalizedField(usd, "name"));
        // The German locale makes the lookup use "name_de". USD has that field, while JPY does
        // not, so JPY falls back to its plain name.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("US-Dollar", app.getLocalizedField(usd, "name"));
        assertEquals("Japanese Yen", app.getLocalizedField(app.data.getJSONObject("c").getJSONObject("JPY"), "name"));
    }

    @Test
    public void md5HexIsLowerCaseHex() {
        // The "%032x" format keeps leading zeros. Without the padding, the digest of "a", which
        // starts with 0c, would print as 31 digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", app.md5Hex("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", app.md5Hex("a"));
    }
}
