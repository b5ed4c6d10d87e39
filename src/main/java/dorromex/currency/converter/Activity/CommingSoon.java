/*
 * Activity that only shows the activity_comming_soon layout.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CommingSoon extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comming_soon);
    }
}
