/*
 * Screen for choosing a currency and marking favorites. Favorites live in application.favorites
 * and are saved under "favs" on every toggle; the adapter calls isFavorite and toggleFavorite from
 * its rows. Text typed in the action bar SearchView goes to the ListView's text filter, which runs
 * the adapter's CurrencyFilter. The list and its adapter are created in a main-thread post delayed
 * by 100 ms. The up button ends the screen with RESULT_OK.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.BannerAdLoader;

import app.currencylist.CurrencyAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import androidx.core.view.MenuItemCompat;

public class CurrencySelector extends LocaleActivity implements SearchView.OnQueryTextListener
{
    SearchView searchView;
    ListView listView;
    LinearLayout bottomLayout;

    /**
     * Adds the code if absent, removes it if present, and then saves the whole set.
     */
    public void toggleFavorite(String currencyCode)
    {
        if(application.favorites.contains(currencyCode))
        {
            application.favorites.remove(currencyCode);
        }
        else
        {
            application.favorites.add(currencyCode);
        }

        Log.d("a",application.favorites.toString());
        application.editor.putStringSet("favs", application.favorites);
        // commit writes at once, so the change is stored before the list reloads.
        application.editor.commit();
    }

    public boolean isFavorite(String currencyCode)
    {
        return  (application.favorites.contains(currencyCode));
    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        // An empty query clears the filter and the full list returns; anything else is passed to
        // the adapter's filter.
        if(TextUtils.isEmpty(query)) listView.clearTextFilter();
        else listView.setFilterText(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Currencies");
        bottomLayout = findViewById(R.id.bottomlinearlayout);
        BannerAdLoader bannerAdLoader = new BannerAdLoader(CurrencySelector.this);
        bannerAdLoader.loadBanner(bottomLayout,"first");
            // Until this runs, listView is unset and the progress bar stays visible.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CurrencyAdapter adapter=new CurrencyAdapter(CurrencySelector.this);
                    listView= findViewById(R.id.list);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new CurrencySelectorItemClickListener(CurrencySelector.this));
                    // Needed for setFilterText in onQueryTextChange to reach the adapter's filter.
                    listView.setTextFilterEnabled(true);
                    ProgressBar bar=findViewById(R.id.progressBar);
                    bar.setVisibility(View.GONE);
                }
            },100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView =(SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        // The search field shows expanded rather than as an icon.
        searchView.setIconifiedByDefault(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId()== android.R.id.home)
        {
            // The result carries an empty intent with no extras.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
