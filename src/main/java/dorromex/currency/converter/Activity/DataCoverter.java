/*
 * Converts a data size typed in one unit into every unit in DataSizeUnits.ALL_UNITS, decimal and
 * binary, each shown in its own row. valueViews maps each unit to the ids of its title,
 * description and value views. onCreate fills that map, sets up the spinner and listeners,
 * restores the last unit and input, and converts. Each spinner pick or text edit goes through
 * selectUnit, which clamps the index, refreshes every value row and saves the state. Tapping a
 * value shows it with 10 decimals; a long press copies the displayed text.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.BannerAdLoader;
import dorromex.currency.converter.common.DataSizeUnits;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DataCoverter extends AppCompatActivity
{
    private Spinner unitSpinner;
    private EditText input;
    /**
     * Each array holds the title, description and value view ids, in that order; every unit in
     * ALL_UNITS needs an entry, or setupViews and convert get null.
     */
    private Map<DataSizeUnits.Unit, Integer[]> valueViews;
    /**
     * Index into ALL_UNITS of the unit the input is in; saved as "INDEX".
     */
    public int selectedIndex=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        unitSpinner = findViewById(R.id.spinner);
        input = findViewById(R.id.input);
        LinearLayout layout=findViewById(R.id.blads);
        BannerAdLoader bannerAdLoader = new BannerAdLoader(DataCoverter.this);
        bannerAdLoader.loadBanner(layout,"second");
        valueViews = new HashMap<DataSizeUnits.Unit, Integer[]>();

        valueViews.put(DataSizeUnits.BYTE, new Integer[] { R.id.txt_title_byte, R.id.txt_desc_byte, R.id.txt_val_byte });

        // Decimal Units
        valueViews.put(DataSizeUnits.KILOBYTE, new Integer[] { R.id.txt_title_kilobyte, R.id.txt_desc_kilobyte, R.id.txt_val_kilobyte });
        valueViews.put(DataSizeUnits.MEGABYTE, new Integer[] { R.id.txt_title_megabyte, R.id.txt_desc_megabyte, R.id.txt_val_megabyte });
        valueViews.put(DataSizeUnits.GIGABYTE, new Integer[] { R.id.txt_title_gigabyte, R.id.txt_desc_gigabyte, R.id.txt_val_gigabyte });
        valueViews.put(DataSizeUnits.TERABYTE, new Integer[] { R.id.txt_title_terabyte, R.id.txt_desc_terabyte, R.id.txt_val_terabyte });
        valueViews.put(DataSizeUnits.PETABYTE, new Integer[] { R.id.txt_title_petabyte, R.id.txt_desc_petabyte, R.id.txt_val_petabyte });

        // Binary Units
        valueViews.put(DataSizeUnits.KIBIBYTE, new Integer[] { R.id.txt_title_kibibyte, R.id.txt_desc_kibibyte, R.id.txt_val_kibibyte });
        valueViews.put(DataSizeUnits.MEBIBYTE, new Integer[] { R.id.txt_title_mebibyte, R.id.txt_desc_mebibyte, R.id.txt_val_mebibyte });
        valueViews.put(DataSizeUnits.GIBIBYTE, new Integer[] { R.id.txt_title_gibibyte, R.id.txt_desc_gibibyte, R.id.txt_val_gibibyte });
        valueViews.put(DataSizeUnits.TEBIBYTE, new Integer[] { R.id.txt_title_tebibyte, R.id.txt_desc_tebibyte, R.id.txt_val_tebibyte });
        valueViews.put(DataSizeUnits.PEBIBYTE, new Integer[] { R.id.txt_title_pebibyte, R.id.txt_desc_pebibyte, R.id.txt_val_pebibyte });

        // setupViews comes before loadState, so the input text restored in loadState fires the
        // TextWatcher, which converts using the restored selectedIndex.
        setupDescriptionListeners();
        setupViews();
        loadState();
        unitSpinner.setSelection(selectedIndex);
        selectUnit(selectedIndex);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Toast.makeText(this, "Press on value to show the exact\nPress long to copy to buffer", Toast.LENGTH_LONG).show();
    }

    private void setupDescriptionListeners()
    {
        // Only these two description views get long-press handlers; the tebibyte one consumes the
        // press and does nothing.
        findViewById(R.id.txt_desc_pebibyte).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Toast.makeText(DataCoverter.this, "Version 1.0.1 (#6)", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        findViewById(R.id.txt_desc_tebibyte).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    private void setupViews()
    {
        DataSizeUnits.Unit[] ALL = DataSizeUnits.ALL_UNITS;
        String[] spinnerArray = new String[ALL.length];

        int index = 0;
        // Spinner positions follow the order of ALL_UNITS, which convert relies on when it takes
        // the picked position as an index.
        for (DataSizeUnits.Unit unit : ALL) {
            // Each spinner entry is the unit symbol followed by its name in brackets.
            String spinnerTitle=unit.symbol + " (" + unit.name + ")";
            spinnerArray[index] = spinnerTitle;
            ((TextView) findViewById(valueViews.get(unit)[0])).setText(unit.name);
            ((TextView) findViewById(valueViews.get(unit)[1])).setText(unit.description);
            index++;
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>( getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        unitSpinner.setAdapter(spinnerArrayAdapter);

        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectUnit(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any edit converts again from the unit currently selected.
                selectUnit(selectedIndex);
            }
        });
    }

    private void convert(int index) {
        selectedIndex=index;
        DataSizeUnits.Unit unit = DataSizeUnits.ALL_UNITS[index];
        double value = 0.0;
        try {
                // Text that does not parse, such as "abc", leaves value at 0, so every row shows
                // 0.
                value = Double.parseDouble(input.getText()+"");
        }
        catch (Exception e) { }
        // The sign is dropped, so "-5" converts like "5".
        if (value < 0) {
            value *= -1;
        }
        double dValue;
        String strDValue;
        for (DataSizeUnits.Unit unitCurrent : DataSizeUnits.ALL_UNITS) {
            dValue=DataSizeUnits.convert(value, unit, unitCurrent);
            // Bytes show no decimals; TB, TiB, PB and PiB show six; the rest show two. For
            // example, 1234.5 in a two-decimal unit shows as "1,234.50" followed by the unit
            // symbol.
            strDValue= new DecimalFormat(unitCurrent==DataSizeUnits.BYTE?"#,##0": (unitCurrent == DataSizeUnits.TERABYTE || unitCurrent == DataSizeUnits.TEBIBYTE || unitCurrent == DataSizeUnits.PETABYTE || unitCurrent == DataSizeUnits.PEBIBYTE)?"#,##0.000000":"#,##0.00").format(dValue) + " " + unitCurrent.symbol;
            final TextView textView=findViewById(valueViews.get(unitCurrent)[2]);

            textView.setText(strDValue);
            // Copies for the listeners below, so each listener keeps the value and unit of this
            // pass.
            DataSizeUnits.Unit unitCurrentTemp=unitCurrent;
            double dValueTemp=dValue;
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The tap toast shows the same value with 10 decimals.
                    DecimalFormat strDValue= new DecimalFormat("#,##0.0000000000");
                    Toast.makeText(DataCoverter.this, "Exactly: "+strDValue.format(dValueTemp) + " " + unitCurrentTemp.symbol, Toast.LENGTH_LONG).show();
                }
            });

            // A long press copies the displayed text, including its unit symbol.
            String srcText=strDValue;
            textView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Source Text", srcText);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(DataCoverter.this, "Added to copy buffer", Toast.LENGTH_LONG).show();
                    return true;
                }
            });
        }
    }

    private void loadState()
    {

        int savedIndex=0;
        // On first run the input starts as "10" in the first unit.
        String savedValue="10";
        try
        {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            savedIndex=preferences.getInt("INDEX",0);
            savedValue=preferences.getString("VALUE","10");
            // Set before setText, because setText triggers a conversion that reads selectedIndex.
            selectedIndex =savedIndex;
            input.setText(savedValue);
        }
        catch(Exception ex)
        {

        }
    }

    private void saveState()
    {
        try
        {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor=preferences.edit();
            editor.putInt("INDEX", selectedIndex);
            editor.putString("VALUE", input.getText()+"");
            // commit writes at once, on every conversion.
            editor.commit();
        }
        catch (Exception ex)
        {

        }
    }

    public void selectUnit(int index)
    {
        // Out-of-range indexes fall back to the first unit; a stored 99 becomes 0.
        if (index < 0 || index > DataSizeUnits.ALL_UNITS.length - 1) {
            index = 0;
        }
        try
        {
            convert(index);
            saveState();
        }
        catch (Exception e) {
            // Any failure while converting or saving shows one generic toast.
            Toast.makeText(this, "Sorry, there was an error...", Toast.LENGTH_LONG).show();
        }
    }
}
