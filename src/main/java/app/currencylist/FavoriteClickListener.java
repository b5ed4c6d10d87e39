package app.currencylist;

import dorromex.currency.converter.Activity.CurrencySelector;

import android.view.View;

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
        // redraw the old order.
        adapter.loadCurrencies();
        adapter.notifyDataSetChanged();
    }
}
