/*
 * Shows details for one currency taken from the application's cached data: its localized name and
 * description, its code and sign, and two tabs of banknote and coin images. The currency is the to
 * code when the application is selecting the target currency, and the from code otherwise. Images
 * come from the currency's "imgs" and "imgs_coin" arrays, are ordered by sortByPosition, are sized
 * from the screen width, and load through a Picasso instance built with an AssetImageHandler. Each
 * section has its own try block, so a JSON error in one still lets the later sections fill.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.BannerAdLoader;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.asset.AssetImageHandler;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity{
    private String currencyCode;
    LinearLayout bottomLayout;

    /**
     * Returns a new array holding the same objects in ascending "pos" order. If either object
     * lacks an integer "pos", the comparator treats the pair as equal.
     */
    public static JSONArray sortByPosition(JSONArray jsonObjectArray) throws JSONException {

        JSONArray sortedJsonArray = null;

        List<JSONObject> jsonList = new ArrayList<>();
        for (int i = 0; i < jsonObjectArray.length(); i++) {
            jsonList.add(jsonObjectArray.getJSONObject(i));
        }
        Comparator<JSONObject> comparator = new Comparator<JSONObject>() {

            @Override
            public int compare(JSONObject a, JSONObject b) {
                int valA = 0;
                int valB = 0;

                try {
                    valA = a.getInt("pos");
                    valB = b.getInt("pos");
                    return valA - valB;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return 0;

            }


        };
        Collections.sort(jsonList,comparator);
        // The input array is left unchanged; the result is built from the sorted list.
        sortedJsonArray = new JSONArray(jsonList);

        return sortedJsonArray;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle( "Info");

        bottomLayout = findViewById(R.id.bottomlinearlayout);
        BannerAdLoader bannerAdLoader = new BannerAdLoader(InfoActivity.this);
        bannerAdLoader.loadBanner(bottomLayout, "first");

        // Setup the tabHost
        TabHost tabShow = findViewById(R.id.tabHost);
        tabShow.setup();

        TabHost.TabSpec tab1 = tabShow.newTabSpec("tag1");
        tab1.setContent(R.id.tab1);
        tab1.setIndicator(getResources().getString(R.string.Banknotes));
        tabShow.addTab(tab1);
        TabHost.TabSpec tab2 = tabShow.newTabSpec("tag2");
        tab2.setContent(R.id.tab2);
        tab2.setIndicator(getResources().getString(R.string.Coins));
        tabShow.addTab(tab2);

        tabShow.setCurrentTab(0);

        // selectingTo decides which side of the conversion this screen describes.
        currencyCode = application.selectingTo ? application.toCode : application.fromCode;

        try {
            TextView infoTextView = findViewById(R.id.infoTextView);
            // Every field comes from data.c keyed by the currency code, so a missing code or field
            // throws and skips the remaining text fields in this block.
            infoTextView.setText(application.getLocalizedField(application.data.getJSONObject("c").getJSONObject(currencyCode), "text"));

            TextView currencyName = findViewById(R.id.currencyName);
            currencyName.setText(application.getLocalizedField(application.data.getJSONObject("c").getJSONObject(currencyCode), "name"));

            TextView code = findViewById(R.id.code);
            code.setText(application.data.getJSONObject("c").getJSONObject(currencyCode).getString("id"));

            TextView signText = findViewById(R.id.signText);
            TextView sign = findViewById(R.id.sign);
            sign.setText(application.data.getJSONObject("c").getJSONObject(currencyCode).getString("sign"));

            // An empty sign hides both the value and its label.
            if (sign.getText().length() == 0) {
                sign.setVisibility(View.GONE);
                signText.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Picasso.Builder builder = new Picasso.Builder(this);
        AssetImageHandler requestHandler = new AssetImageHandler();
        // The handler's context is set before the Picasso instance is built with it.
        requestHandler.context = InfoActivity.this;
        builder.addRequestHandler(requestHandler);
        Picasso picasso = builder.build();
        LinearLayout imageBox = findViewById(R.id.banknotesLayout);
        HorizontalScrollView scrollView = findViewById(R.id.bancnotesScroll);
        int w = getResources().getDisplayMetrics().widthPixels;
        // Image heights in the data are scaled from a 640-pixel-wide reference to the screen
        // width. For example, a width of 1080 gives hStep 1.6875, so h 300 becomes 506.
        double hStep = (double)w / 640;


        try {
            JSONArray imgs = application.data.getJSONObject("c").getJSONObject(currencyCode).getJSONArray("imgs");

            //Sort by position
            imgs = sortByPosition(imgs);

            for (int i = 0; i < imgs.length(); i++) {
                JSONObject e = imgs.getJSONObject(i);
                ImageView v = new ImageView(this);

                int h = e.getInt("h");
                h = (int) (h * hStep);

                // Each banknote spans the full screen width, and the notes stack in imageBox.
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(w, h);
                v.setLayoutParams(imgParams);

                imageBox.addView(v);

                // The "img" field is a file name appended to a fixed uploads path.
                RequestCreator imgRequest = picasso.load(String.format("http://images.example/uploads/xe/%s", e.getString("img")));
                imgRequest.into(v);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Coins layout
        LinearLayout coinsBox = findViewById(R.id.coinsLayout);

        // Coins use half the screen width. On a 1080-wide screen, w is 540 and hStep is 0.84375,
        // so h 300 becomes 253.
        w = getResources().getDisplayMetrics().widthPixels / 2;
        hStep = (double)w / 640;


        try {
            JSONArray imgs = application.data.getJSONObject("c").getJSONObject(currencyCode).getJSONArray("imgs_coin");

            //Sort by position
            imgs = sortByPosition(imgs);

            for (int i = 0; i < imgs.length(); i++) {
                JSONObject e = imgs.getJSONObject(i);
                ImageView v = new ImageView(this);

                int h = e.getInt("h");
                h = (int) (h * hStep);

                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(w, h);
                v.setLayoutParams(imgParams);

                coinsBox.addView(v);

                RequestCreator imgRequest = picasso.load(String.format("http://images.example/uploads/xe/%s", e.getString("img")));
                imgRequest.into(v);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button returns RESULT_OK and finishes; super still runs afterwards.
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
        setTitle("");
    }
}
