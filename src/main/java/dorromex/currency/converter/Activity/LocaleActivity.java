package dorromex.currency.converter.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that reads the app's data through the application field.
 */
public class LocaleActivity extends AppCompatActivity
{
    public MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        application = (MyApplication) getApplication();
        super.onCreate(savedInstanceState);
    }
}
