package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen. Start leads on to NextActivity; back asks to exit in ExitAct, whose "no" opens
 * a new start screen.
 */
public class StartAc extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(StartAc.this, NextActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(StartAc.this, ExitAct.class));
        finish();
    }
}
