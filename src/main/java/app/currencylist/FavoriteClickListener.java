package app.currencylist;

import dorromex.currency.converter.Activity.CurrencySelector;

import android.view.View;

import java.util.ArrayList;

class FavoriteClickListener implements View.OnClickListener
{
    final CurrencyAdapter adapter;
    final ViewHolder holder;

    FavoriteClickListener(CurrencyAdapter adapter, ViewHolder holder)
    {
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public void onClick(View v)
    {
        // The adapter must have been built with a CurrencySelector, or this cast throws.
        CurrencySelector activity=(CurrencySelector) adapter.activity;
        activity.toggleFavorite(holder.currencyCode);
        // Reloading rebuilds the favorites-first order and favoriteCount; only notifying would
        // redraw the old order. While a search is active, its matches stay, in the new order.
        ArrayList<String> matches = adapter.visibleCodes;
        adapter.loadCurrencies();
        if (adapter.filtering)
        {
            adapter.visibleCodes = new ArrayList<>(adapter.codes);
            adapter.visibleCodes.retainAll(matches);
        }
        adapter.notifyDataSetChanged();
    }
}
