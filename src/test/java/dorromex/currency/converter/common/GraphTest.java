/*
 * Checks GraphActivity's history for the pair in MyApplication's fromCode and toCode, fetched from
 * a StubServer. It covers the latest rate, the low and high over the last month, and the point
 * count of each tab window. Other tests cover a refused update token, JsonInflateRequest's parsing
 * of zlib-compressed JSON bodies and its failures, and ChartMarkerView's text. fetch waits until
 * the progress bar is gone, which marks the end of loading whether or not it succeeded.
 */
package dorromex.currency.converter.common;

import static dorromex.currency.converter.AppStart.host;
import static dorromex.currency.converter.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dorromex.currency.converter.Activity.GraphActivity;
import dorromex.currency.converter.Activity.MyApplication;
import dorromex.currency.converter.R;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import app.asset.ChartMarkerView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private GraphActivity fetch(String from, String to) throws Exception {
        app.fromCode = from;
        app.toCode = to;
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class).setup().get();
        // The progress bar is hidden in both the success and the refused-token case, so one wait
        // serves both tests.
        waitUntil(() -> graph.findViewById(R.id.progressBarGraph).getVisibility() == View.GONE);
        return graph;
    }

    private static String text(GraphActivity graph, int id) {
        return ((TextView) graph.findViewById(id)).getText().toString();
    }

    private static int points(GraphActivity graph) {
        // Counts the entries of the chart's first data set, which changes with the selected tab.
        return ((LineChart) graph.findViewById(R.id.graph)).getData().getDataSets().get(0).getValues().size();
    }

    @Test
    public void historyShowsLatestLowHighAndTabWindows() throws Exception {
        StubServer server = host();
        GraphActivity graph = fetch("EUR", "JPY");
        // The server can stop once the data has arrived, because the checks below read only views
        // and the CSV file.
        server.stop();
        // The last month of the stand-in's table, as EUR -> JPY
        List<String> rows = Files.readAllLines(Paths.get("stubs", "stubserver", "rates.csv"));
        double low = Double.MAX_VALUE, high = 0;
        // The last 31 rows form the month window. Each rate is the fifth column divided by the
        // third, cast to float before min and max, and the expected texts use those float values
        // rounded to four places.
        for (String row : rows.subList(rows.size() - 31, rows.size())) {
            String[] f = row.split(",");
            double v = Double.parseDouble(f[4]) / Double.parseDouble(f[2]);
            low = Math.min(low, (float) v);
            high = Math.max(high, (float) v);
        }
        assertEquals("EUR / JPY", text(graph, R.id.latest));
        assertEquals("Nov 27, 2026", text(graph, R.id.rate));
        assertEquals("163.5870", text(graph, R.id.rateValue));
        assertEquals(String.format("%.4f", low), text(graph, R.id.lowValue));
        assertEquals(String.format("%.4f", high), text(graph, R.id.highValue));
        TabHost tabs = graph.findViewById(R.id.tabHostGraph);
        // The tabs hold 31, 93, 120 and 120 points, so the last two tabs show the same count for
        // the served rows.
        int[] expected = {31, 93, 120, 120};
        for (int tab = 0; tab < 4; tab++) {
            tabs.setCurrentTab(tab);
            assertEquals(expected[tab], points(graph));
        }
    }

    @Test
    public void refusedTokenHidesProgressAndDrawsNothing() throws Exception {
        StubServer server = host();
        // A token the server does not accept leaves the chart without data and the rate text
        // empty, while the progress bar still ends hidden.
        app.updateToken = "not-the-server-token";
        GraphActivity graph = fetch("USD", "EUR");
        server.stop();
        assertNull(((LineChart) graph.findViewById(R.id.graph)).getData());
        assertEquals("", text(graph, R.id.rateValue));
    }

    private static Response<JSONObject> parse(String body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources finishes the zlib data before its bytes
        // are read.
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(out)) {
            zlib.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Only parseNetworkResponse runs, so method 0, an unused URL and null listeners are
        // enough; nothing is sent.
        return new JsonInflateRequest(0, "http://rates.invalid", null, null).parseNetworkResponse(new NetworkResponse(out.toByteArray()));
    }

    @Test
    public void inflatesTheBodyAndGivesAnErrorForInvalidJsonOrACorruptBody() throws Exception {
        Response<JSONObject> response = parse("{\"latest\":[\"2026-11-27\",1.5]}");
        assertEquals(1.5, response.result.getJSONArray("latest").getDouble(1), 0);
        // Valid compression around text that is not JSON yields a ParseError in the response
        // instead of an exception.
        assertTrue(parse("not json").error instanceof ParseError);
        // On a thread of its own, so that a read that never ends fails here instead of hanging.
        List<Response<JSONObject>> corrupt = new CopyOnWriteArrayList<>();
        Thread reader = new Thread(() -> corrupt.add(new JsonInflateRequest(0, "http://rates.invalid", null, null)
                .parseNetworkResponse(new NetworkResponse("not zlib".getBytes(StandardCharsets.UTF_8)))));
        reader.setDaemon(true);
        reader.start();
        // join waits at most 10 seconds. If the reader has added nothing, get(0) throws and the
        // test fails, and the daemon flag keeps a stuck thread from holding the JVM open.
        reader.join(10000);
        assertTrue(corrupt.get(0).error instanceof ParseError);
    }

    @Test
    public void markerShowsTheValue() {
        ChartMarkerView marker = new ChartMarkerView(app, R.layout.custom_marker_view_layout);
        // The marker's tvContent shows 1.25 for an entry whose y value and data are both 1.25.
        marker.refreshContent(new Entry(3, 1.25f, "1.25"), null);
        assertEquals("1.25", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
    }
}
