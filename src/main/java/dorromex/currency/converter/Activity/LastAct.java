/*
 * Final fullscreen screen reached from ExitAct: it shows a native ad when an id is configured, and
 * closes the app's activities when the exit area is tapped. Back presses do nothing here, so that
 * tap is the only way out of this screen.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.AdPreferences;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public class LastAct extends AppCompatActivity {
    RelativeLayout exitLayout;
    LinearLayout levelLayout;
    AdPreferences prefs;

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        exitLayout = findViewById(R.id.exitel);
        prefs = new AdPreferences(LastAct.this);
        levelLayout = findViewById(R.id.lvl);

        final TemplateView mTemplateView = findViewById(R.id.my_template);
        // The ad container becomes visible only after a native ad loads; on failure it stays as
        // the layout defines it.
        if (!prefs.getNativeAd().equalsIgnoreCase("")) {
            AdLoader adLoader = new AdLoader.Builder(LastAct.this, prefs.getNativeAd())
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                        }
                    })
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            if (nativeAd != null) {
                                levelLayout.setVisibility(View.VISIBLE);
                                mTemplateView.setNativeAd(nativeAd);
                            }
                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and every activity below it in the task with
                // the same affinity, which includes ExitAct, still open underneath.
                finishAffinity();
            }
        });

    }
}
