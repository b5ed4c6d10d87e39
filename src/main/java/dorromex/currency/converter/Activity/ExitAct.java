/*
 * Shows a fullscreen exit screen with a native ad and a banner, asking whether to leave the app.
 * Tapping yes opens a confirmation dialog that cannot be cancelled. Confirming goes through
 * handleExit, which either opens LastAct at once or, for certain ad modes, waits three seconds
 * behind a progress dialog and then asks AdManagerLegacy for a loaded interstitial to show.
 * Tapping no returns to StartAc and closes this screen. The AdPreferences created in onCreate
 * supplies the ad ids and mode that every ad path reads, so onCreate must run before any click
 * handler fires.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.AdManagerLegacy;
import dorromex.currency.converter.common.AdPreferences;
import dorromex.currency.converter.common.BannerAdLoader;
import dorromex.currency.converter.common.ProgressDialogHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class ExitAct extends AppCompatActivity {
    /**
     * These yes/no images belong to the activity layout; the dialog has its own views with the
     * same ids, which showExitDialog looks up separately.
     */
    ImageView yesButton,noButton;
    /**
     * Set to this activity in onCreate and used for the intents, the dialog and the native ad
     * loader.
     */
    Context context;
    AdPreferences prefs;
    LinearLayout levelLayout, moreLayout;




    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }


    private void showExitDialog(Context context) {
        final Dialog dialog = new Dialog(context,R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is not cancelable, back presses and outside taps leave it open, and
        // only the no button dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.backdilog);

        final ImageView btn_no;
        btn_no = dialog.findViewById(R.id.btn_no);

        ImageView btn_yes;
        btn_yes = dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed before handleExit runs, so it is still showing when
                // the next step starts.
                handleExit();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void handleExit() {
        // An empty interstitial id skips ads entirely. Otherwise only ad modes "0", "1" or "2" try
        // an interstitial, and any other mode goes straight to LastAct.
        if (prefs.getInterstitialAdId().equalsIgnoreCase("")) {
            openLastActivity();
        } else if (prefs.getAd().equalsIgnoreCase("0") || prefs.getAd().equalsIgnoreCase("1") || prefs.getAd().equalsIgnoreCase("2")) {
            showInterstitialThenOpen();
        } else {
            openLastActivity();
        }
    }
    public void openLastActivity() {
        // Starts LastAct without finishing this activity, so ExitAct stays below it in the task.
        Intent i = new Intent(context, LastAct.class);
        startActivity(i);
    }

    public void showInterstitialThenOpen() {
        final ProgressDialogHelper progress = new ProgressDialogHelper(ExitAct.this);
        // The progress dialog stays up for a fixed 3000 ms before the ad check runs.
        progress.showDialog();
        // Handler() binds to the calling thread's looper, which is the main thread here because
        // this runs from a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.dismissDialog();
                // The id is checked again after the delay, and an empty id falls back to opening
                // LastAct.
                if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                    // This branch does not launch LastAct itself; any follow-up after the ad is
                    // left to the ExitActionCallback passed in.
                    InterstitialAd mInterstitialAd = AdManagerLegacy.getLoadedAd(new ExitActionCallback(ExitAct.this));
                    if (mInterstitialAd != null) mInterstitialAd.show(ExitAct.this);
                } else {
                    openLastActivity();
                }
            }
        }, 3000);
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        context = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = new AdPreferences(this);

        final TemplateView mTemplateView = findViewById(R.id.my_template);
        moreLayout =findViewById(R.id.more);

        BannerAdLoader bannerAdLoader = new BannerAdLoader(ExitAct.this);
        // Loads a banner into moreLayout under the "second" key, while GraphActivity and
        // InfoActivity pass "first".
        bannerAdLoader.loadBanner(moreLayout, "second");

        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        levelLayout = findViewById(R.id.lvl);

        // A native ad is requested only when an id is configured. levelLayout is made visible only
        // after an ad actually loads, so a failed load leaves it as the layout defines it.
        if (!prefs.getNativeAd().equalsIgnoreCase("")) {
            AdLoader adLoader = new AdLoader.Builder(context, prefs.getNativeAd())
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



        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog(context);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to StartAc and finishes, which removes the exit screen from the back
                // stack.
                Intent intent = new Intent(ExitAct.this, StartAc.class);
                startActivity(intent);
                finish();
            }
        });

    }




}
