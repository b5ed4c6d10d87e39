/*
 * Backs the currency picker list. loadCurrencies reads the "c" object from app.data, orders codes
 * by each entry's "pos" and then by code, and puts favorites first. getView fills each row with
 * the code, the localized name, a flag from assets and an add or remove icon, with section headers
 * that are hidden while a search is active. visibleCodes is the list actually shown;
 * CurrencyFilter and FavoriteClickListener replace it. The activity must be a CurrencySelector,
 * since getView casts it to one.
 */
package app.currencylist;

import dorromex.currency.converter.Activity.CurrencySelector;
import dorromex.currency.converter.Activity.MyApplication;
import dorromex.currency.converter.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyAdapter extends BaseAdapter implements ListAdapter, Filterable
{
    /**
     * Full ordered list: favorites first, then the rest.
     */
    public ArrayList<String> codes;
    /**
     * Points either at codes itself or at a filter result.
     */
    public ArrayList<String> visibleCodes;
    /**
     * True while a non-empty search is applied.
     */
    public boolean filtering=false;
    public MyApplication app;
    public final Activity activity;
    private Drawable removeIcon, addIcon;
    /**
     * Number of leading favorites in codes, which is also the position of the first non-favorite.
     */
    private int favoriteCount;

    public CurrencyAdapter(Activity activity)
    {
        // app must be set before loadCurrencies, which reads app.data and app.favorites.
        app=(MyApplication)activity.getApplicationContext();
        loadCurrencies();
        this.activity=activity;
        int sdk = android.os.Build.VERSION.SDK_INT;
        // The two-argument getDrawable with a theme exists from API 21; older devices use the
        // one-argument form.
        if (sdk >= Build.VERSION_CODES.LOLLIPOP)
        {
            removeIcon = activity.getResources().getDrawable(R.drawable.ic_remove_circle_outline_black_24dp, null);
            addIcon = activity.getResources().getDrawable(R.drawable.ic_add_circle_outline_black_24dp, null);
        }
        else {
            removeIcon = activity.getResources().getDrawable(R.drawable.ic_remove_circle_outline_black_24dp);
            addIcon = activity.getResources().getDrawable(R.drawable.ic_add_circle_outline_black_24dp);
        }
    }

    @Override
    public String getItem(int position) {
        return visibleCodes.get(position);
    }

    public void loadCurrencies()
    {
        String code;
        // Maps each code to its "pos" value for sorting.
        Map<String, Integer> unsortedCodes = new HashMap<String, Integer>();
        codes=new ArrayList<>();
        try {
            JSONArray currencyCodes=app.data.getJSONObject("c").names();
            for(int i=0; i<currencyCodes.length(); i++)
            {
                code=currencyCodes.getString(i);
                unsortedCodes.put(code, app.data.getJSONObject("c").getJSONObject(code).getInt("pos"));
            }
            List<Map.Entry<String, Integer>> sortedCodes = new ArrayList<Map.Entry<String, Integer>>(unsortedCodes.entrySet());
            // Sorted by pos, ties by code; with EUR pos 1, GBP pos 1 and USD pos 2 the order is
            // EUR, GBP, USD.
            Collections.sort(sortedCodes, new EntryComparator<String, Integer>());

            // Two passes keep the sorted order within each group; with favorites {USD}, codes
            // becomes USD, EUR, GBP and favoriteCount is 1.
            for (int i = 0; i < sortedCodes.size(); i++)
            {
                code=sortedCodes.get(i).getKey();
                if(app.favorites.contains(code))
                {
                    codes.add(code);
                }
            }
            favoriteCount=codes.size();

            for(int i=0; i < sortedCodes.size(); i++)
            {
                code=sortedCodes.get(i).getKey();
                if(!app.favorites.contains(code))
                {
                    codes.add(code);
                }
            }
            // Shares the same list object as codes.
            visibleCodes=codes;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return visibleCodes.size();
    }

    @Override
    public Filter getFilter() {
        return new CurrencyFilter(this);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change whenever the order changes.
        return position;
    }

    //Make sure you call convertView.setTag(holder) to hold the viewholder items.

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row;
        Log.d("a", "Pos: " + position);
        // A recycled row already carries its ViewHolder as its tag, so the lookups run only for
        // new rows.
        if (convertView == null) {
            row = activity.getLayoutInflater().inflate(R.layout.currency_list, parent, false);
            holder = new ViewHolder();
            holder.title = row.findViewById(R.id.title);
            holder.subtitle = row.findViewById(R.id.subTitle);
            holder.sectionHeader = row.findViewById(R.id.section);
            holder.flagImage = row.findViewById(R.id.img);
            holder.favButton = row.findViewById(R.id.favButton);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        try {
            JSONObject obj = app.data.getJSONObject("c").getJSONObject(getItem(position));
            holder.title.setText(obj.getString("id"));
            holder.subtitle.setText(app.getLocalizedField(obj, "name"));
            holder.currencyCode=obj.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reset first, because a recycled row may still show a header from its previous position.
        holder.sectionHeader.setVisibility(View.GONE);
        if(!filtering) {
            // With favoriteCount 2, "Favorites" is shown above row 0 and "Currencies" above row 2.
            if (position == 0 && favoriteCount > 0) {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setText(activity.getResources().getString(R.string.Favorites));
            }
        }

        if(!filtering) {
            if (position == favoriteCount && favoriteCount > 0) {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setText(activity.getResources().getString(R.string.Currencies));
            }
        }

        try {
            // The flag is app_images/<code>.png, for example app_images/EUR.png; if it cannot be
            // opened, the launcher icon is shown instead.
            InputStream is = activity.getAssets().open("app_images/"+holder.title.getText().toString()+".png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            holder.flagImage.setImageBitmap(bitmap);
            is.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            holder.flagImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),R.mipmap.ic_launcher));
        }

        CurrencySelector activityRef = (CurrencySelector) this.activity;
        if(activityRef.isFavorite(holder.currencyCode))
        {
            holder.favButton.setImageDrawable(removeIcon);
        }
        else
        {
            holder.favButton.setImageDrawable(addIcon);
        }

        // A new listener is attached on each bind, tied to this holder, so a click acts on the
        // code the row shows at that moment.
        holder.favButton.setOnClickListener(new FavoriteClickListener(this, holder));
        return row;
    }
}
