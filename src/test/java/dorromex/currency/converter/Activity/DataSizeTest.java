/*
 * Drives the DataCoverter screen under Robolectric by choosing a spinner unit, typing a value and
 * reading the result rows back as displayed text. The tests cover conversion across decimal and
 * binary units, restoring the unit and value when a new instance opens, a saved index that lies
 * past the unit list, negative and empty input, and the tap and long-press actions on a row.
 */
package dorromex.currency.converter.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorromex.currency.converter.R;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataSizeTest {

    /**
     * Runs the full setup lifecycle, so each call gives a new instance that reads any preferences
     * an earlier instance left in the same test.
     */
    private static DataCoverter open() {
        return Robolectric.buildActivity(DataCoverter.class).setup().get();
    }

    private static String row(DataCoverter screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Chooses a unit in the spinner and types a value, as a user would. */
    private static void enter(DataCoverter screen, int unit, String value) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(unit);
        // Runs the posted main-looper work so the spinner's selection callback fires before the
        // text changes; otherwise the value would be converted under the previous unit.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.input)).setText(value);
    }

    @Test
    public void convertsAcrossDecimalAndBinaryUnits() {
        DataCoverter screen = open();
        // A fresh screen already shows 10 B before anything is typed.
        assertEquals("10 B", row(screen, R.id.txt_val_byte));
        // Unit 7 converts by 2^20, so 1 becomes 1,048,576 B. That is 1.05 MB in decimal units,
        // 1,024.00 KiB, and 2^20 / 2^40 rounded to 0.000001 TiB.
        enter(screen, 7, "1");
        assertEquals("1,048,576 B", row(screen, R.id.txt_val_byte));
        assertEquals("1.05 MB", row(screen, R.id.txt_val_megabyte));
        assertEquals("1,024.00 KiB", row(screen, R.id.txt_val_kibibyte));
        assertEquals("0.000001 TiB", row(screen, R.id.txt_val_tebibyte));
        assertEquals("2^20 (=1,048,576) Bytes", row(screen, R.id.txt_desc_mebibyte));
    }

    @Test
    public void restoresUnitAndValue() {
        // The first screen is dropped after typing. The second open shows that unit 7 and the text
        // were saved and reapplied, giving 3 × 1,048,576 = 3,145,728 B.
        enter(open(), 7, "3");
        DataCoverter again = open();
        assertEquals(7, again.selectedIndex);
        assertEquals("3", ((EditText) again.findViewById(R.id.input)).getText().toString());
        assertEquals("3,145,728 B", row(again, R.id.txt_val_byte));
    }

    @Test
    public void staleSavedIndexFallsBackToTheFirstUnit() {
        // Writes straight into the activity's private preferences, with index 42 past the unit
        // list. commit makes the write synchronous before the next open, and the 2 B result shows
        // that VALUE is read back.
        open().getPreferences(Context.MODE_PRIVATE).edit().putInt("INDEX", 42).putString("VALUE", "2").commit();
        DataCoverter screen = open();
        assertEquals(0, screen.selectedIndex);
        assertEquals("2 B", row(screen, R.id.txt_val_byte));
    }

    @Test
    public void negativeCountsByMagnitudeAndEmptyAsZero() {
        DataCoverter screen = open();
        // Unit 1 turns 5 into 5,000 B, so it scales by 1000. The minus sign is dropped instead of
        // giving a negative count.
        enter(screen, 1, "-5");
        assertEquals("5,000 B", row(screen, R.id.txt_val_byte));
        enter(screen, 1, "");
        assertEquals("0 B", row(screen, R.id.txt_val_byte));
    }

    @Test
    public void tapShowsExactValueAndLongPressCopiesTheRow() {
        DataCoverter screen = open();
        // One byte is 1/1024 = 0.0009765625 KiB. The row shows a rounded figure, but the toast
        // shown on a tap gives the full value.
        enter(screen, 0, "1");
        screen.findViewById(R.id.txt_val_kibibyte).performClick();
        assertEquals("Exactly: 0.0009765625 KiB", ShadowToast.getTextOfLatestToast());
        // The long press must report that it was handled. It copies the kilobyte row's displayed
        // text, 0.00 kB, not an exact figure.
        assertTrue(screen.findViewById(R.id.txt_val_kilobyte).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0.00 kB", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
