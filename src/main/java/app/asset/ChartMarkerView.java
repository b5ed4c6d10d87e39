/*
 * MPAndroidChart marker that shows the highlighted entry's y value in the tvContent view of the
 * given layout. It is drawn centred horizontally and sitting above the touched point.
 */
package app.asset;

import dorromex.currency.converter.R;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class ChartMarkerView extends MarkerView
{
    private MPPointF offset;
    private TextView valueText;

    public ChartMarkerView(Context context, int layoutResource)
    {
        super(context, layoutResource);
        valueText = findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        // The float is turned into text by string concatenation, so 1.5 shows as "1.5".
        valueText.setText(""+e.getY());
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset()
    {
        if(offset == null)
        {
            // Built once from the marker's size at first use; an 80 by 40 marker gives (-40, -40),
            // centring it over the point with its bottom edge on it.
            offset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return offset;
    }
}
