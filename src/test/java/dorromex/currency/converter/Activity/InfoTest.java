/*
 * Checks InfoActivity, which shows the currency named by MyApplication's toCode while selectingTo
 * is set: its name, code, sign and description, plus banknote and coin images laid out from
 * bundled assets. The tests also call sortByPosition directly and check that AssetImageHandler
 * accepts a request only when its file is among the bundled images.
 */
package dorromex.currency.converter.Activity;

import static dorromex.currency.converter.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dorromex.currency.converter.R;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.asset.AssetImageHandler;

import com.squareup.picasso.Request;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private InfoActivity open(String code) {
        // Both fields of the application object are set before the activity is built, because the
        // shown currency depends on them once setup has run.
        app.selectingTo = true;
        app.toCode = code;
        return Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    private static String text(InfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFieldsAndSizedImagesFromTheAssets() throws Exception {
        InfoActivity info = open("USD");
        assertEquals("US Dollar", text(info, R.id.currencyName));
        assertEquals("USD", text(info, R.id.code));
        assertEquals("$", text(info, R.id.sign));
        assertTrue(text(info, R.id.infoTextView).startsWith("The currency of the United States"));
        // Expected image sizes derive from the device's pixel width, so the test holds on any
        // screen size Robolectric reports.
        int w = info.getResources().getDisplayMetrics().widthPixels;
        ViewGroup notes = info.findViewById(R.id.banknotesLayout);
        ViewGroup coins = info.findViewById(R.id.coinsLayout);
        // pos order: notes h 280 then 300 at full width; coins h 320 then 300 at half width
        int[][] expected = {{w, (int) (280.0 * w / 640), w, (int) (300.0 * w / 640)},
                {w / 2, (int) (320.0 * (w / 2) / 640), w / 2, (int) (300.0 * (w / 2) / 640)}};
        // For example, with w = 320 a note 280 high on a 640-wide source becomes 140 high. A
        // half-width coin (160) that is 320 high becomes (int)(320.0 × 160 / 640) = 80.
        ViewGroup[] boxes = {notes, coins};
        for (int b = 0; b < 2; b++) {
            assertEquals(2, boxes[b].getChildCount());
            for (int i = 0; i < 2; i++) {
                ViewGroup.LayoutParams params = boxes[b].getChildAt(i).getLayoutParams();
                assertEquals(expected[b][2 * i], params.width);
                assertEquals(expected[b][2 * i + 1], params.height);
            }
        }
        ImageView first = (ImageView) notes.getChildAt(0);
        // Images load asynchronously, so the test polls until the first note view has a drawable.
        waitUntil(() -> first.getDrawable() != null);
        assertNotNull(first.getDrawable());
    }

    @Test
    public void hidesTheSignOfACurrencyWithout() {
        InfoActivity info = open("CHF");
        // A currency with no sign hides both the sign value and its label, rather than leaving an
        // empty field.
        assertEquals(View.GONE, info.findViewById(R.id.sign).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.signText).getVisibility());
    }

    @Test
    public void sortsByPositionIntoANewArray() throws Exception {
        JSONArray input = new JSONArray("[{\"pos\":3,\"img\":\"c\"},{\"pos\":1,\"img\":\"a\"},{\"pos\":2,\"img\":\"b\"}]");
        // The result is ordered by ascending pos. The last assert shows the input keeps its
        // original order, so a new array is returned.
        JSONArray sorted = InfoActivity.sortByPosition(input);
        assertEquals("a", sorted.getJSONObject(0).getString("img"));
        assertEquals("c", sorted.getJSONObject(2).getString("img"));
        assertEquals("c", input.getJSONObject(0).getString("img"));
    }

    @Test
    public void assetHandlerTakesOnlyBundledImages() {
        AssetImageHandler handler = new AssetImageHandler();
        // The handler's context is set by hand to the application before use. The two requests
        // differ only in the file name, one bundled and one not.
        handler.context = app;
        assertTrue(handler.canHandleRequest(new Request.Builder(Uri.parse("http://images.example/uploads/xe/usd_note_1.png")).build()));
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("http://images.example/uploads/xe/missing.png")).build()));
    }
}
