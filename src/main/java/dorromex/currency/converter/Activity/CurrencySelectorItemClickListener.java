/*
 * When a row in the currency selector is tapped, its code is written into the shared application's
 * toCode or fromCode. The side is chosen by selectingTo, which the converter sets before it opens
 * the selector. The selector then finishes with RESULT_OK, and the converter's onResume shows the
 * new pair.
 */
package dorromex.currency.converter.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped currency becomes the "to" or the "from" currency, by selectingTo, and the selector
 * closes with RESULT_OK.
 */
final class CurrencySelectorItemClickListener implements AdapterView.OnItemClickListener
{
    private final CurrencySelector activity;

    CurrencySelectorItemClickListener(CurrencySelector activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter's items are the currency code strings themselves, so the cast fails for any
        // other item type.
        String code = (String) parent.getItemAtPosition(position);
        if (activity.application.selectingTo)
        {
            activity.application.toCode = code;
        }
        else
        {
            activity.application.fromCode = code;
        }
        // The result carries an empty Intent because the chosen code travels through the
        // application object, not through extras.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
