/*
 * Caches one list row's child views so they are looked up once and stored as the row's tag. It
 * also holds the currency code the row currently shows, which the favorite button reads when
 * clicked.
 */
package app.currencylist;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    public TextView title;
    public TextView subtitle;
    public TextView sectionHeader;
    public ImageView flagImage;
    public ImageButton favButton;
    String currencyCode;
}
