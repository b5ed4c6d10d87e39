/*
 * Startup follow-up screen offering continue, share, rate and privacy actions around a banner and
 * an optional native ad. onCreate reads the stored ad settings from AdPreferences and starts the
 * banner load. Only when the native flag is "0" and a native unit id exists does it call
 * loadNativeAd, whose listener hands each ad to populateNativeAdView and places it in a
 * placeholder frame. The nativeAd field holds the ad on screen: a newer ad destroys it, and
 * onDestroy releases the last one. Continue goes through onContinueClicked, which either waits
 * three seconds behind a progress dialog and shows an interstitial from AdManager, or opens
 * StartToContinue at once.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.AdManager;
import dorromex.currency.converter.common.AdPreferences;
import dorromex.currency.converter.common.BannerAdLoader;
import dorromex.currency.converter.common.ProgressDialogHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NextActivity extends AppCompatActivity
{
    /**
     * Looked up in onCreate after setContentView, so they are null before that call.
     */
    ImageView continueButton,shareButton,rateButton,privacyButton;
    LinearLayout adContainer;
    /**
     * Created in onCreate and read by every listener and ad path, so nothing here may run before
     * onCreate.
     */
    AdPreferences settings;
    /**
     * Owned by this activity: it is destroyed when a newer ad replaces it or when the activity is
     * destroyed.
     */
    private NativeAd nativeAd;

    /**
     * An empty native unit id means no request is made. Results arrive later on the listener, not
     * as a return value.
     */
    private void loadNativeAd()
    {
        if (!settings.getNativeAd().equalsIgnoreCase(""))
        {
            AdLoader.Builder builder = new AdLoader.Builder(this, settings.getNativeAd());
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener()
            {
                @Override
                public void onNativeAdLoaded(NativeAd ad)
                {
                    // An ad that arrives while the activity is finishing, destroyed or being
                    // recreated is destroyed at once instead of shown. Since && binds tighter than
                    // ||, the SDK check guards only isDestroyed, which exists from API 17.
                    if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed() || isChangingConfigurations())
                    {
                        ad.destroy();
                        return;
                    }
                    // The previous ad is released before the field is overwritten, so only one ad
                    // is ever held.
                    if (nativeAd != null)
                    {
                        nativeAd.destroy();
                    }
                    nativeAd = ad;
                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder_sec);
                    // Inflated without a parent and added only after all assets are bound;
                    // removeAllViews leaves exactly one ad in the frame.
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                    populateNativeAdView(nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
            // Video ads start with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(nativeAdOptions);
            // A failed load is ignored, so the placeholder frame keeps whatever it showed before.
            AdListener adListener = new AdListener()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) { }
            };
            builder.withAdListener(adListener);
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showExitDialog()
    {
        // A full-screen dialog that cannot be cancelled, so back cannot close it; only the yes
        // button leaves, and it also finishes this activity.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_full2);
        ImageView sayYes = dialog.findViewById(R.id.btn_yes);
        RelativeLayout relRate = dialog.findViewById(R.id.rel_qq);
        ImageView quri = dialog.findViewById(R.id.img_qq);
        ImageView quriback = dialog.findViewById(R.id.img_qureka);
        quriback.setBackgroundResource(R.drawable.q2);
        Glide.with(this).asDrawable().load(R.drawable.q1).into(quri);
        TextView txtget = dialog.findViewById(R.id.btnplay);
        txtget.setText("Play Now");
        // The blink animation makes the "Play Now" label pulse while the dialog is open.
        Animation blinkNow = AnimationUtils.loadAnimation(this, R.anim.blink);
        txtget.startAnimation(blinkNow);
        relRate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v)
            {
                // Tapping the block opens settings.getQLink() in a custom tab with a black
                // toolbar. setPackage pins the intent to a single browser package.
                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(getResources().getColor(R.color.black));
                final CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(NextActivity.this, Uri.parse(settings.getQLink()));
            }
        });

        sayYes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The dialog is dismissed before finish, so its window is not left attached to a
                // finished activity.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Binds each ad asset to its view. Headline and media are always set. A missing optional asset
     * hides its view: INVISIBLE keeps its space, while the icon uses GONE and collapses.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView)
    {
        // Each view is registered with the NativeAdView before setNativeAd further down, so the
        // SDK knows which views belong to the ad. The layout must supply a TextView, Button,
        // ImageView and RatingBar where the casts below expect them.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getBody() == null)
        {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null)
        {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null)
        {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null)
        {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null)
        {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null)
        {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called only after every asset is bound and its visibility set.
        adView.setNativeAd(nativeAd);
        // The lifecycle callback is registered only when vc.hasVideoContent() is true, and it adds nothing
        // beyond its superclass.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        if (vc.hasVideoContent())
        {
            VideoController.VideoLifecycleCallbacks vcl = new VideoController.VideoLifecycleCallbacks()
            {
                @Override
                public void onVideoEnd()
                {
                    super.onVideoEnd();
                }
            };
            vc.setVideoLifecycleCallbacks(vcl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_next);
        // Passing the flag as both value and mask changes only that flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        settings = new AdPreferences(this);

        continueButton = findViewById(R.id.continuee);
        adContainer = findViewById(R.id.startads);
        shareButton = findViewById(R.id.share);

        rateButton = findViewById(R.id.rate);
        privacyButton = findViewById(R.id.privcy);

        BannerAdLoader bannerAdLoader = new BannerAdLoader(this);
        // The banner goes into adContainer; "second" is passed to BannerAdLoader as given.
        bannerAdLoader.loadBanner(adContainer, "second");

        // Both conditions must hold: a stored native flag of "1" skips the native ad even when an
        // id exists. loadNativeAd repeats the id check.
        if (settings.getIsNative().equalsIgnoreCase("0") && !settings.getNativeAd().equalsIgnoreCase(""))
        {
            loadNativeAd();
        }

        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onContinueClicked();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app name followed by the store page URL built from this
                // app's own package name, offered through a chooser.
                sharingIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name) +" Install this app  \n" + "http://play.google.com/store/apps/details?id=" + getPackageName() );
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "share"));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A market: URI needs an installed app to handle it; when none exists,
                // startActivity throws and a toast is shown instead of a crash.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(NextActivity.this, " unable to find this app", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The button is wired only when a link is stored at creation time. Otherwise it is hidden
        // with GONE and takes no space.
        if (!settings.getPrivacyPolicyLink().equalsIgnoreCase(""))
        {
            privacyButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                // The link is read again at click time. Any exception from startActivity, such as
                // a link that no app can open, is printed and swallowed.
                if (!settings.getPrivacyPolicyLink().equalsIgnoreCase(""))
                {
                    try
                    {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getPrivacyPolicyLink())));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                }
            });
        }  else {
            privacyButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The held native ad is released with the screen.
        if (nativeAd != null)
        {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The exit dialog appears only when a QLink is stored. With an empty link, back behaves as
        // usual and closes the screen.
        if (!settings.getQLink().equalsIgnoreCase(""))
        {
            showExitDialog();

        } else
        {
            super.onBackPressed();
        }
    }

    private void onContinueClicked()
    {
        // The interstitial path needs a non-empty id and an IsFull value of "0". Any other value,
        // for example "1", opens StartToContinue directly.
        if (!settings.getInterstitialAdId().equalsIgnoreCase("") && settings.getIsFull().equalsIgnoreCase("0"))
        {
            showInterstitialThenStart();

        }
        else
        {
            openStartActivity();
        }
    }

    public void showInterstitialThenStart()
    {
        final ProgressDialogHelper progressDialogHelper = new ProgressDialogHelper(this);
        // The progress dialog covers the 3000 ms delay; the Handler posts to the looper of the
        // calling thread, which is the main thread for a click.
        progressDialogHelper.showDialog();

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                progressDialogHelper.dismissDialog();
                // The id is read again after the delay. AdManager.getLoadedAd receives a
                // NextActionCallback for this activity, and only a non-null ad is shown here.
                if (!settings.getInterstitialAdId().equalsIgnoreCase(""))
                {
                    InterstitialAd interstitialAd = AdManager.getLoadedAd(new NextActionCallback(NextActivity.this));
                    if (interstitialAd != null)
                    {
                        interstitialAd.show(NextActivity.this);
                    }

                }
                else
                {
                    // No interstitial ad id configured, proceed directly
                    openStartActivity();
                }
            }
        }, 3000);
    }

    public void openStartActivity()
    {
        // This activity is not finished, so back from StartToContinue returns here.
        startActivity(new Intent(NextActivity.this, StartToContinue.class));
    }
}
