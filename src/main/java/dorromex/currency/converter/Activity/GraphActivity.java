/*
 * Downloads the historical exchange rate between the application's from and to currencies and
 * plots it as a line chart, with tabs that choose how many of the most recent daily points to
 * show. onCreate builds the tabs, the chart and its axes, then calls fetchHistory, which sends one
 * Volley GET and stores the JSON reply in rateData. updateChart reads that cached reply each time
 * it runs, both after the download and on every tab change, so switching tabs never refetches.
 * dateLabels and entries are shared with the x-axis formatter, because each entry's x value is an
 * index into dateLabels.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.BannerAdLoader;
import dorromex.currency.converter.common.JsonInflateRequest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import app.asset.ChartMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphActivity extends BaseActivity {
    private LineChart chart;
    private TabHost tabHost;
    /**
     * Null until the download succeeds, and updateChart returns early while it is null.
     */
    private JSONObject rateData = null;
   /**
    * Parses dates from the response in yyyy-MM-dd form; the screen displays them with locale date
    * formats instead.
    */
   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Rebuilt on every updateChart call; index i holds the label for the entry with x = i.
     */
    private ArrayList<String> dateLabels = new ArrayList<>();
    private ArrayList<Entry> entries = new ArrayList<Entry>();

    public void fetchHistory() {
        ProgressBar bar = findViewById(R.id.progressBarGraph);
        bar.setVisibility(View.VISIBLE);

        // A new request queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(this);
        MyApplication app = this.application;
        // The token parameter is app.md5Hex applied to updateToken, fromCode and toCode joined in
        // that order, so changing either code changes the token.
        String hash = app.md5Hex(String.format("%s%s%s", app.updateToken, app.fromCode, app.toCode));
        String  url = String.format("%s/xe/api?method=historical&from=%s&to=%s&token=%s", app.baseUrl, app.fromCode, app.toCode, hash);

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers this on the main thread, so updateChart can update views
                // directly.
                Log.d("a", "Download done");
                rateData = response;

                try {
                    // Parse and JSON errors are only logged, and the chart keeps whatever it
                    // showed before.
                    updateChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is hidden; rateData stays null and the chart keeps
                // its blank no-data text.
                ProgressBar bar = findViewById(R.id.progressBarGraph);
                bar.setVisibility(View.GONE);
            }
        };

        JsonInflateRequest jsonInflateRequest = new JsonInflateRequest(Request.Method.GET, url, responseListener, errorListener);
        queue.add(jsonInflateRequest);
    }

    public void updateChart() throws ParseException, JSONException {
        ProgressBar bar = findViewById(R.id.progressBarGraph);
        // Hiding the spinner first also clears it on tab changes and when no data has arrived.
        bar.setVisibility(View.GONE);

        if (rateData == null) {
            return;
        }

        // "data" is an array of objects holding "t" (a date) and "v" (a rate).
        int total = rateData.getJSONArray("data").length();
        int tab = tabHost.getCurrentTab();
        // Number of days shown for each tab: 1, 3, 6 and 12 months
        int[] history = {31, 93, 183, 365};
        // tab ranges from 0 to 3, matching the four tabs added in onCreate.
        int size = history[tab];
        // This takes the newest size points from the end of the array. For example, with total
        // 100, tab 1 gives size 93 and from 7; tab 3 gives size 365 and from -265, which is
        // clamped to 0 while size is clamped to 100, so all points are shown.
        int from = total - size;

        if (size > total) {
            size = total;
        }

        if (from < 0) {
            from = 0;
        }

        JSONArray latest = rateData.getJSONArray("latest");
        JSONArray values = rateData.getJSONArray("data");
        dateLabels.clear();
        entries.clear();
        // The running min and max start at extremes so the first value replaces both. When size is
        // 0 the loop is skipped, and these starting values are what the low and high labels print.
        double minVal = Float.MAX_VALUE;
        double maxVal = Utils.DOUBLE_EPSILON;

        for (int i = 0; i < size; i++) {
            String dateString = values.getJSONObject(from + i).getString("t");
            Date d = dateFormat.parse(dateString);
            // The short locale format is used for the axis labels.
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            String dateFormatted = df.format(d);
            dateLabels.add(dateFormatted);

            float val = (float) values.getJSONObject(from + i).getDouble("v");
            // x is the position i, not a date, and the raw "v" string is attached as the entry's
            // data object.
            entries.add(new Entry(i, val, values.getJSONObject(from + i).getString("v")));
            if (val > maxVal) {
                maxVal = val;
            }
            if (val < minVal) {
                minVal = val;
            }
        }

        TextView dt = findViewById(R.id.rate);
        dt.setText(rateData.getJSONArray("latest").getString(0));
        // latest[0] is a yyyy-MM-dd date, shown here in the medium locale style; latest[1] is the
        // current rate.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        String dtVal = df.format(dateFormat.parse(rateData.getJSONArray("latest").getString(0)));
        dt.setText(dtVal);

        dt = findViewById(R.id.rateValue);
        double lastVal = rateData.getJSONArray("latest").getDouble(1);
        // Rates print with four decimals using the default locale.
        dt.setText(String.format("%.4f", lastVal));

        dt = findViewById(R.id.lowValue);
        dt.setText(String.format("%.4f", minVal));
        dt = findViewById(R.id.highValue);
        dt.setText(String.format("%.4f", maxVal));

        // Styled as a filled line with no circles or value labels, and a dashed highlight line
        // when touched.
        LineDataSet dataSet = new LineDataSet(entries, "DataSet 1");
        dataSet.setFillAlpha(110);
        dataSet.enableDashedHighlightLine(10f, 5f, 0f);
        dataSet.setColor(Color.parseColor("#23d2d6"));
        dataSet.setLineWidth(2.0f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        dataSet.setFormSize(15.f);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHighlightIndicators(true);

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet);
        LineData data = new LineData(dataSets);
        // Replaces any previous data so each tab change draws only the newly selected range;
        // invalidate triggers the redraw.
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle( "Graph");

        // Init tab host
        tabHost = findViewById(R.id.tabHostGraph);
        // setup() must be called before adding tabs to a TabHost found by id.
        tabHost.setup();

        TabHost.TabSpec tab1 = tabHost.newTabSpec("tag1");
        tab1.setContent(R.id.gtab1);
        tab1.setIndicator(getResources().getString(R.string.mrange1));
        tabHost.addTab(tab1);
        TabHost.TabSpec tab2 = tabHost.newTabSpec("tag2");
        tab2.setContent(R.id.gtab2);
        tab2.setIndicator(getResources().getString(R.string.mrange3));
        tabHost.addTab(tab2);
        TabHost.TabSpec tab3 = tabHost.newTabSpec("tag3");
        tab3.setContent(R.id.gtab3);
        tab3.setIndicator(getResources().getString(R.string.mrange6));
        tabHost.addTab(tab3);
        TabHost.TabSpec tab4 = tabHost.newTabSpec("tag4");
        tab4.setContent(R.id.gtab4);
        tab4.setIndicator(getResources().getString(R.string.mrange12));
        tabHost.addTab(tab4);

        // Tab 0 is selected before the change listener is attached, so this does not call
        // updateChart.
        tabHost.setCurrentTab(0);

        LinearLayout adsLayout = findViewById(R.id.gads);
        BannerAdLoader bannerAdLoader = new BannerAdLoader(GraphActivity.this);
        bannerAdLoader.loadBanner(adsLayout, "first");

        MyApplication app = this.application;
        TextView txt = findViewById(R.id.latest);
        txt.setText(app.fromCode + " / " + app.toCode);

        // Init linechart
        chart = findViewById(R.id.graph);
        chart.setDrawGridBackground(false);
        // The blank no-data text keeps the chart empty while the download runs.
        chart.setNoDataText("  ");

        // no description text
        Description description = chart.getDescription();
        description.setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        ChartMarkerView mv = new ChartMarkerView(this, R.layout.custom_marker_view_layout);

        chart.setMarker(mv);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setCenterAxisLabels(true);
        // Forces six evenly spaced labels at granularity 1; the formatter reads their text from
        // dateLabels by index.
        xAxis.setLabelCount(6, true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    // The float is truncated to an index, and any index outside dateLabels returns
                    // an empty label.
                    return dateLabels.get((int) value);
                } catch (Throwable e) {
                    return "";
                }
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // Every tab switch redraws from the cached rateData.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                try {
                    updateChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // The fetch starts last, after the chart and listeners exist, because the response calls
        // updateChart.
        fetchHistory();
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button returns RESULT_OK with an empty intent and finishes; super still runs
        // afterwards.
        if(item.getItemId() == android.R.id.home) {
            Intent output = new Intent();
            setResult(RESULT_OK, output);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the title each time the screen resumes, after onCreate has set the action bar
        // title.
        setTitle("");
    }

}
