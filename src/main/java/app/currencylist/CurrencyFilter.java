/*
 * Filters the currency list by search text, keeping codes whose code or localized name contains
 * the text, ignoring case. Android runs performFiltering off the main thread and then passes its
 * result to publishResults, which swaps it into the adapter as visibleCodes and redraws.
 */
package app.currencylist;

import android.widget.Filter;

import java.util.ArrayList;

import org.json.JSONException;

class CurrencyFilter extends Filter
{
    final CurrencyAdapter adapter;

    CurrencyFilter(CurrencyAdapter adapter)
    {
        super();
        this.adapter=adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults filterResults = new FilterResults();
        ArrayList<String> tmpList=new ArrayList<String>();
        // A null or empty search returns the full codes list itself, not a copy.
        if(constraint != null && constraint.length() > 0)
        {
            ArrayList<String> filteredList=new ArrayList<String>();
            // Lowercased once here; codes and names are lowercased below, so "eur" matches "EUR"
            // and also any name containing "eur".
            constraint=constraint.toString().toLowerCase();
            String cName;
            for(String cSymbol:adapter.codes)
            {
                try
                {
                    cName=adapter.app.getLocalizedField((adapter.app.data.getJSONObject("c").getJSONObject(cSymbol)),"name").toLowerCase();
                } catch (JSONException e)
                {
                    // If the name cannot be read, only the code can match.
                    cName="";
                    e.printStackTrace();
                }
                if(cSymbol.toLowerCase().contains(constraint.toString()) || cName.contains(constraint.toString()))
                {
                    // Matches keep the favorites-first order of codes.
                    filteredList.add(cSymbol);
                }
            }
            filterResults.values=filteredList;
            filterResults.count=filteredList.size();
        }
        else
        {
            tmpList = adapter.codes;
            filterResults.values = tmpList;
            filterResults.count = tmpList.size();
        }
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results)
    {
        // Set here with the list it describes, on the main thread. While it is set, getView shows
        // no section headers, because filtered positions no longer line up with favoriteCount.
        adapter.filtering = constraint != null && constraint.length() > 0;
        adapter.visibleCodes = (ArrayList<String>) results.values;
        // Makes the list redraw with the new entries and header rule.
        adapter.notifyDataSetChanged();
    }
}
