/*
 * Converts an amount between two currencies. Each currency's rate is its units per US dollar, so
 * the result is amount × toRate ÷ fromRate. The pair lives in the shared application object, where
 * the selector writes it. onResume redraws both sides and recalculates, so a pick made in another
 * screen appears as soon as the converter returns to the front. Every edit to the amount field
 * also recalculates.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The currency converter: the amount in the "from" currency and its value in the "to" currency,
 * by the rates (units per US dollar) in the app's data. It opens the selector, the graph, the
 * info screens, the data-size converter and the coming-soon screen.
 */
public class StartToContinue extends LocaleActivity implements View.OnClickListener
{
    EditText amountInput;
    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // LocaleActivity.onCreate assigns the application field, so it must run before anything
        // below reads the application.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_to_continue);
        amountInput = findViewById(R.id.amount);
        resultText = findViewById(R.id.result);
        int[] buttons = {R.id.fromLayout, R.id.toLayout, R.id.graphButton, R.id.infoFromButton,
                R.id.infoToButton, R.id.dataSizeButton, R.id.comingSoonButton};
        for (int id : buttons)
        {
            findViewById(id).setOnClickListener(this);
        }
        // Only afterTextChanged acts, so the result follows each edit, including a cleared field.
        amountInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                convert();
            }
        });
    }

    /** Shows the pair as chosen now, back from the selector included. */
    @Override
    protected void onResume()
    {
        super.onResume();
        showCurrency(application.fromCode, R.id.fromFlag, R.id.fromCode, R.id.fromName);
        showCurrency(application.toCode, R.id.toFlag, R.id.toCode, R.id.toName);
        convert();
    }

    /**
     * Redraws one side of the pair. The code text is set first, so it still shows when the data
     * has no entry for that code. A missing name logs the JSONException and leaves the name view
     * as it was.
     */
    private void showCurrency(String code, int flagId, int codeId, int nameId)
    {
        ((TextView) findViewById(codeId)).setText(code);
        try
        {
            JSONObject currency = application.data.getJSONObject("c").getJSONObject(code);
            ((TextView) findViewById(nameId)).setText(application.getLocalizedField(currency, "name"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The flag comes from assets at app_images/<code>.png. If that asset is missing, the
        // launcher icon is shown instead.
        try (InputStream is = getAssets().open("app_images/" + code + ".png"))
        {
            ((ImageView) findViewById(flagId)).setImageBitmap(BitmapFactory.decodeStream(is));
        }
        catch (IOException e)
        {
            ((ImageView) findViewById(flagId)).setImageResource(R.mipmap.ic_launcher);
        }
    }

    /** Empty or unparsable input counts as 0. */
    void convert()
    {
        double amount = 0;
        try
        {
            // Text such as "", "-" or "." throws NumberFormatException, so amount stays 0 and the
            // result shows 0.00.
            amount = Double.parseDouble(amountInput.getText().toString());
        }
        catch (NumberFormatException e) { }
        try
        {
            JSONObject currencies = application.data.getJSONObject("c");
            // Going through US dollars: 100 EUR to JPY, with rates 0.92 and 150.5, gives 100 ×
            // 150.5 ÷ 0.92 = 16358.695…, which prints as "16,358.70 JPY".
            double result = amount * currencies.getJSONObject(application.toCode).getDouble("rate")
                    / currencies.getJSONObject(application.fromCode).getDouble("rate");
            // The grouping and decimal marks follow the device's default locale.
            resultText.setText(String.format("%,.2f %s", result, application.toCode));
        }
        catch (JSONException e)
        {
            // If either code is missing from "c", the result view keeps its previous text.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.fromLayout || id == R.id.toLayout)
        {
            // The flag must be set before the selector starts, because the selector's click
            // listener reads it to decide which side to overwrite.
            application.selectingTo = id == R.id.toLayout;
            startActivityForResult(new Intent(this, CurrencySelector.class), 1);
        }
        else if (id == R.id.graphButton)
        {
            startActivityForResult(new Intent(this, GraphActivity.class), 2);
        }
        else if (id == R.id.infoFromButton || id == R.id.infoToButton)
        {
            // The same flag is set for the info screens, to true only for the "to" button, as
            // ConverterTest checks.
            application.selectingTo = id == R.id.infoToButton;
            startActivityForResult(new Intent(this, InfoActivity.class), 3);
        }
        else if (id == R.id.dataSizeButton)
        {
            // The data-size and coming-soon screens are started without a request code.
            startActivity(new Intent(this, DataCoverter.class));
        }
        else if (id == R.id.comingSoonButton)
        {
            startActivity(new Intent(this, CommingSoon.class));
        }
    }
}
