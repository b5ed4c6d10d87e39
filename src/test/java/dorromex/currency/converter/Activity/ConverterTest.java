/*
 * Tests the converter and currency selector screens, built directly by Robolectric. pick, click,
 * next and waitUntil are shared with AppStart, so picking and screen starting work the same way as
 * in the full session. The assertions read the shared application fields and the selector
 * adapter's visibleCodes, which reflects favourites first, then the data order, narrowed by any
 * search.
 */
package dorromex.currency.converter.Activity;

import static dorromex.currency.converter.AppStart.click;
import static dorromex.currency.converter.AppStart.next;
import static dorromex.currency.converter.AppStart.pick;
import static dorromex.currency.converter.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dorromex.currency.converter.R;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.currencylist.CurrencyAdapter;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * The selector fills its list asynchronously, so the helper waits until the adapter is set
     * before returning.
     */
    private CurrencySelector openSelector() throws Exception {
        CurrencySelector selector = Robolectric.buildActivity(CurrencySelector.class).setup().get();
        ListView list = selector.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        return selector;
    }

    private static CurrencyAdapter adapter(CurrencySelector selector) {
        return (CurrencyAdapter) ((ListView) selector.findViewById(R.id.list)).getAdapter();
    }

    @Test
    public void pickedPairConvertsByTheRates() throws Exception {
        ActivityController<StartToContinue> converter = Robolectric.buildActivity(StartToContinue.class).setup();
        // A "from" pick leaves selectingTo false, and a "to" pick sets it true, because the
        // converter sets the flag before it opens the selector.
        assertTrue(pick(converter, R.id.fromLayout, "EUR").isFinishing());
        assertFalse(app.selectingTo);
        pick(converter, R.id.toLayout, "JPY");
        assertTrue(app.selectingTo);
        ((EditText) converter.get().findViewById(R.id.amount)).setText("100");
        assertEquals("EUR", ((TextView) converter.get().findViewById(R.id.fromCode)).getText().toString());
        assertEquals("Japanese Yen", ((TextView) converter.get().findViewById(R.id.toName)).getText().toString());
        // 100 * 150.5 / 0.92
        assertEquals("16,358.70 JPY", ((TextView) converter.get().findViewById(R.id.result)).getText().toString());
    }

    @Test
    public void buttonsOpenTheOtherScreens() throws Exception {
        Activity converter = Robolectric.buildActivity(StartToContinue.class).setup().get();
        int[] buttons = {R.id.graphButton, R.id.infoFromButton, R.id.infoToButton, R.id.dataSizeButton, R.id.comingSoonButton};
        Class<?>[] screens = {GraphActivity.class, InfoActivity.class, InfoActivity.class, DataCoverter.class, CommingSoon.class};
        for (int i = 0; i < buttons.length; i++) {
            click(converter, buttons[i]);
            // getNextStartedActivity removes each intent, so every pass of the loop checks only
            // the screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(converter).getNextStartedActivity().getComponent().getClassName());
            if (screens[i] == InfoActivity.class) {
                assertEquals(buttons[i] == R.id.infoToButton, app.selectingTo);
            }
        }
    }

    @Test
    public void favouritesComeFirstUnderHeaders() throws Exception {
        // The favourites are added straight to the application set before the selector opens, so
        // it finds them when it builds its list.
        app.favorites.addAll(Arrays.asList("CHF", "JPY"));
        CurrencySelector selector = openSelector();
        // Favourites come first, in data order (JPY before CHF), followed by the remaining
        // currencies in data order.
        assertEquals(Arrays.asList("JPY", "CHF", "USD", "EUR", "GBP", "INR"), adapter(selector).visibleCodes);
        ListView list = selector.findViewById(R.id.list);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.section);
        TextView third = list.getAdapter().getView(2, null, list).findViewById(R.id.section);
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.section);
        assertEquals("Favorites", first.getText().toString());
        assertEquals("Currencies", third.getText().toString());
        // Only the first row of each group shows a header, so the second favourite's header is
        // gone.
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void searchFiltersByCodeAndName() throws Exception {
        CurrencySelector selector = openSelector();
        CurrencyAdapter adapter = adapter(selector);
        // "jp" matches by code, and "POUND" matches GBP by name regardless of case.
        selector.onQueryTextChange("jp");
        // Filtering completes asynchronously, so each query is waited on before its result is
        // checked.
        waitUntil(() -> adapter.getCount() == 1);
        assertEquals(Arrays.asList("JPY"), adapter.visibleCodes);
        selector.onQueryTextChange("POUND");
        waitUntil(() -> adapter.visibleCodes.contains("GBP"));
        assertEquals(Arrays.asList("GBP"), adapter.visibleCodes);
        assertTrue(adapter.filtering);
        ListView list = selector.findViewById(R.id.list);
        // Making a currency a favourite while a search is active keeps the filtered list as it is.
        list.getAdapter().getView(0, null, list).findViewById(R.id.favButton).performClick();
        assertTrue(selector.isFavorite("GBP"));
        assertEquals(Arrays.asList("GBP"), adapter.visibleCodes);
        selector.onQueryTextChange("");
        // Clearing the query brings back all six currencies and turns filtering off.
        waitUntil(() -> adapter.getCount() == 6);
        assertEquals(6, adapter.getCount());
        assertFalse(adapter.filtering);
    }

    @Test
    public void favouriteButtonTogglesAndSaves() throws Exception {
        CurrencySelector selector = openSelector();
        ListView list = selector.findViewById(R.id.list);
        // With no favourites, the list is in data order, so row 2 is GBP.
        View gbpRow = list.getAdapter().getView(2, null, list);
        gbpRow.findViewById(R.id.favButton).performClick();
        // After the first click, GBP moves to the top, and the favourites are saved at once under
        // "favs".
        assertEquals("GBP", adapter(selector).visibleCodes.get(0));
        assertEquals(new HashSet<>(Arrays.asList("GBP")),
                app.getSharedPreferences("currencies", Context.MODE_PRIVATE).getStringSet("favs", null));
        // The same row view is clicked again, so it toggles GBP back off. The list returns to data
        // order, and the saved set is empty.
        gbpRow.findViewById(R.id.favButton).performClick();
        assertEquals(Arrays.asList("USD", "EUR", "GBP", "JPY", "CHF", "INR"), adapter(selector).visibleCodes);
        assertTrue(app.getSharedPreferences("currencies", Context.MODE_PRIVATE).getStringSet("favs", null).isEmpty());
    }
}
