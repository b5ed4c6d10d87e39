/*
 * Startup screen that fetches the app's ad configuration from a server, stores it in
 * AdPreferences, and then shows a full-screen ad or moves on to StartAc. onCreate reads the ad
 * mode saved by an earlier run: "0" preloads an interstitial and "2" preloads an app-open ad. It
 * then calls checkNetworkAndFetchConfig, which posts the package name from a background task.
 * ConfigFetchTask writes a successful response to settings off the main thread. Back on the main
 * thread it schedules SplashReadyTask or SplashFinishTask, or navigates at once, according to the
 * mode. goToStartActivity ends every path by starting StartAc and finishing this screen.
 */
package dorromex.currency.converter.Activity;

import dorromex.currency.converter.R;
import dorromex.currency.converter.common.AdPreferences;
import dorromex.currency.converter.common.ApiConstants;
import dorromex.currency.converter.common.HttpPoster;
import dorromex.currency.converter.common.NetworkChecker;
import dorromex.currency.converter.common.ProgressDialogHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashActivity extends Activity
{
    /**
     * Delay in milliseconds before SplashReadyTask runs in mode "0".
     */
    private int splashDelayMs = 5000;
    /**
     * When true, a failed or absent interstitial sends the user on to StartAc; goToStartActivity
     * resets it to false.
     */
    boolean waitingForAd = false;
    /**
     * Static, so a loaded ad outlives this activity instance.
     */
    public static InterstitialAd interstitialAd = null;
    Context context;
    NetworkChecker networkChecker;
    ProgressDialogHelper loadingDialog;
    HttpPoster httpClient;
    private String packageName;
    private String baseUrl;
    private AdPreferences settings;
    /**
     * Static and shared across instances. The callback sets it in onAdShowedFullScreenContent()
     * and clears it in onAdDismissedFullScreenContent(), so a second show is skipped while one is
     * on screen.
     */
    private static boolean fullScreenAdShowing = false;

    /**
     * Kept in a field, so the callback stays referenced while the load is in flight.
     */
    private AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback;
    /**
     * Non-null means an app-open ad is loaded and not yet used; isAppOpenAdLoaded reads only this
     * field.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Together with timeoutElapsed, this lets an ad that loads after the timeout be shown once.
     * onAdLoaded shows it only when timeoutElapsed is true and showAdRequested is still false.
     */
    boolean showAdRequested = false;
    boolean timeoutElapsed = false;

    /**
     * Static copy of the app id, written only at the end of a fully successful fetch. It stays ""
     * when any step before it fails.
     */
    public static String cachedAdId = "";
    /**
     * A snapshot of the stored mode and id taken in onCreate, before the fetch. onPostExecute
     * branches on this snapshot, not on the values it has just fetched.
     */
    private String adMode = "", adId = "";

    /**
     * A single request reused by every interstitial load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();


    /**
     * Loads an InterstitialAd with the interstitial id; an empty id means no request. On failure,
     * interstitialAd is cleared, and navigation proceeds only if waitingForAd is set.
     */
    private void loadInterstitialAd()
    {
        if (!settings.getInterstitialAdId().equalsIgnoreCase(""))
        {
            InterstitialAd.load(
                    context,
                    settings.getInterstitialAdId(),
                    adRequest,
                    new InterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            interstitialAd = null;
                            if (waitingForAd)
                            {
                                goToStartActivity();
                            }
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad)
                        {
                            interstitialAd = ad;
                            // The content callback is attached at load time, so it is in place
                            // before any show.
                            interstitialAd.setFullScreenContentCallback(new SplashAdCallback(SplashActivity.this));
                        }
                    });
        }
    }

    /**
     * Builds a fresh request for each app-open load instead of reusing adRequest.
     */
    private AdRequest buildAdRequest()
    {
        return new AdRequest.Builder().build();
    }

    private void loadAdForSplash()
    {
        loadInterstitialAd();
    }

    /**
     * Shows interstitialAd if one is loaded. Otherwise it moves on only when waitingForAd is set;
     * if not, it stays on this screen.
     */
    final void showAdOrContinue()
    {
        if (!settings.getInterstitialAdId().equalsIgnoreCase(""))
        {
            if (interstitialAd != null)
            {
                interstitialAd.show(this);
            } else if (waitingForAd)
            {
                goToStartActivity();
            }
        } else
        {
            if (waitingForAd) {
                goToStartActivity();
            }
        }
    }


    /**
     * Without a network only a toast appears: no fetch is made and no navigation happens, though
     * loads started in onCreate go on.
     */
    private void checkNetworkAndFetchConfig()
    {
        if (networkChecker.isNetworkAvailable())
        {
            // The branches of onPostExecute that schedule a delayed task leave this dialog
            // showing, and the others dismiss it.
            loadingDialog.showDialog();
            new ConfigFetchTask().execute();
        } else {
            Toast.makeText(this, "network is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        settings = new AdPreferences(context);
        networkChecker = new NetworkChecker(context);
        httpClient = new HttpPoster(context);
        loadingDialog = new ProgressDialogHelper(this);
        packageName = getPackageName();
        baseUrl = NetworkChecker.BASE_URL;

        adMode = settings.getAd();
        adId = settings.getAdsId();

        // An empty or "1" mode preloads nothing. Mode "2" preloads only with a non-empty stored
        // id; for example, mode "2" with id "" starts no load.
        if (adMode != null && !adMode.equalsIgnoreCase("") && !adMode.equalsIgnoreCase("1"))
        {
            if (adMode.equalsIgnoreCase("0"))
            {
                loadAdForSplash();
            }
            else if (adMode.equalsIgnoreCase("2"))
            {
                if (adId != null && !adId.equalsIgnoreCase(""))
                {
                    loadAppOpenAd();
                }
            }
        }

        // The fetch runs for every mode, including "1" and an empty one.
        checkNetworkAndFetchConfig();
    }

    /**
     * Inner, non-static task. responseBody carries the raw response from doInBackground to
     * onPostExecute, which parses it again.
     */
    public class ConfigFetchTask extends AsyncTask<Void, Void, Void>
    {
        private String responseBody = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // keys and values are parallel lists, and the form body has one pair: the package key
            // mapped to this app's package name.
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            keys.add(ApiConstants.PACKAGE_NAME_KEY);
            values.add(packageName);
            responseBody = httpClient.postForm(baseUrl + ApiConstants.APP_DETAIL_PATH, keys, values);
            // A null or empty body skips parsing, and onPostExecute treats it as a failure.
            if (responseBody != null && !responseBody.equalsIgnoreCase(""))
            {
                try
                {
                    JSONObject response = new JSONObject(responseBody);
                    // getString throws when a key is absent, and the catch below stops the
                    // remaining setters. If "native_id" is missing, every value up to app_id is
                    // already stored, and native_id and everything after it keep their old values.
                    if (response.getString("Success").equalsIgnoreCase("True"))
                    {
                        // The data array is stored as its JSON text.
                        settings.setMyResult(response.getJSONArray("data").toString());
                        settings.setInterstitialAdId(response.getString("interstitial_ad"));
                        settings.setFbInterstitial(response.getString("fb_inr"));
                        settings.setFbBanner(response.getString("fb_bnr"));
                        settings.setFbNative(response.getString("fb_ntv"));
                        settings.setBannerAdCode(response.getString("banner_ad"));
                        settings.setVideoAd(response.getString("video_ad"));
                        settings.setIsVisible(response.getString("is_visible"));
                        settings.setAdsId(response.getString("app_id"));
                        settings.setNativeAd(response.getString("native_id"));
                        settings.setPrivacyPolicyLink(response.getString("privacy_link"));
                        settings.setIsFull(response.getString("is_full"));
                        settings.setIsNative(response.getString("is_native"));
                        settings.setIsBanner(response.getString("is_banner"));
                        settings.setIsNtvBanner(response.getString("is_native_banner"));
                        settings.setQLargeImg(response.getString("q_large_img"));
                        settings.setQSmallImg(response.getString("q_small_img"));
                        settings.setQLink(response.getString("q_link"));
                        settings.setAfs1(response.getString("afs_1"));
                        settings.setAfs2(response.getString("afs_2"));
                        settings.setAfs3(response.getString("afs_3"));
                        settings.setAfs4(response.getString("afs_4"));
                        settings.setGfs2(response.getString("gfs_2"));
                        settings.setGfs3(response.getString("gfs_3"));
                        settings.setGfs4(response.getString("gfs_4"));
                        settings.setAdFail(response.getString("ad_fail"));
                        settings.setAd(response.getString("ad"));
                        // Reached only when every setter above succeeded, so a non-empty
                        // cachedAdId means the whole response was stored.
                        cachedAdId = settings.getAdsId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            if (responseBody != null && !responseBody.equalsIgnoreCase(""))
            {
                try
                {
                    // Runs on the main thread and parses the same body again, so a response that
                    // failed to parse in the background fails here too.
                    JSONObject response = new JSONObject(responseBody);
                    if (response.getString("Success").equalsIgnoreCase("True"))
                    {
                        // Tests the adMode snapshot taken in onCreate. A first run with no stored
                        // mode takes the else branch further down.
                        if (adMode != null && !adMode.equalsIgnoreCase("") && !adMode.equalsIgnoreCase("1"))
                        {
                            if (adMode != null && !adMode.equalsIgnoreCase("") && !adMode.equalsIgnoreCase("1"))
                            {
                                if (adMode.equalsIgnoreCase("0"))
                                {
                                    // Mode "0": SplashReadyTask runs after splashDelayMs,
                                    // 5000 ms.
                                    new Handler().postDelayed(new SplashReadyTask(SplashActivity.this), splashDelayMs);
                                } else
                                {
                                    if (adMode.equalsIgnoreCase("2"))
                                    {
                                        if (!adId.equalsIgnoreCase("") && adId != null)
                                        {
                                            // Mode "2" with an id: SplashFinishTask runs
                                            // on the main looper after 9000 ms.
                                            new Handler(Looper.getMainLooper()).postDelayed(new SplashFinishTask(SplashActivity.this), 9000);
                                        } else
                                        {
                                            // Mode "2" with an empty snapshot id goes straight on
                                            // to StartAc.
                                            loadingDialog.dismissDialog();
                                            goToStartActivity();
                                        }
                                    } else
                                    {
                                        // Any other snapshot mode, for example "3", navigates
                                        // immediately.
                                        loadingDialog.dismissDialog();
                                        goToStartActivity();
                                    }
                                }
                            } else
                            {
                                loadingDialog.dismissDialog();
                                goToStartActivity();
                            }
                        } else
                        {
                            // No ad mode was stored at startup, so use the freshly fetched one
                            if (settings.getAd().equalsIgnoreCase("0"))
                            {
                                // On a first run no interstitial was preloaded in onCreate, so the
                                // load starts here, and SplashReadyTask follows 5000 ms later.
                                loadAdForSplash();
                                new Handler().postDelayed(new SplashReadyTask(SplashActivity.this), splashDelayMs);
                            }
                            else if (settings.getAd().equalsIgnoreCase("2"))
                            {
                                // Checks cachedAdId, which is set only after a successful fetch,
                                // while loadAppOpenAd reads the id from settings.
                                if (!cachedAdId.equalsIgnoreCase(""))
                                {
                                    loadAppOpenAd();
                                    // The same 9000 ms main-looper delay as the snapshot branch.
                                    new Handler(Looper.getMainLooper()).postDelayed(new SplashFinishTask(SplashActivity.this), 9000);
                                }
                                else
                                {
                                    loadingDialog.dismissDialog();
                                    goToStartActivity();
                                }
                            } else {
                                // Any other fetched mode, such as "1", navigates immediately.
                                loadingDialog.dismissDialog();
                                goToStartActivity();
                            }
                        }
                    } else
                    {
                        // Success other than "True" is a failure like an empty response.
                        loadingDialog.dismissDialog();
                        Toast.makeText(SplashActivity.this, "Something wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismissDialog();
                    Toast.makeText(SplashActivity.this, "Something wrong", Toast.LENGTH_LONG).show();
                }
            } else {
                // An empty or null response, like a failed one above, dismisses the dialog and
                // shows a toast only, and no navigation happens.
                loadingDialog.dismissDialog();
                Toast.makeText(SplashActivity.this, "Something wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    final void goToStartActivity()
    {
        // Clearing the flag stops later interstitial callbacks from navigating a second time, and
        // finish keeps back from returning to the splash.
        waitingForAd = false;
        Intent intent = new Intent(SplashActivity.this, StartAc.class);
        startActivity(intent);
        finish();
    }

    public boolean isAppOpenAdLoaded()
    {
        return appOpenAd != null;
    }
    public void loadAppOpenAd()
    {
        // An ad already held is kept and no duplicate request is made.
        if (isAppOpenAdLoaded())
        {
            return;
        }

        appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback()
        {

            @Override
            public void onAdLoaded(AppOpenAd ad)
            {
                appOpenAd = ad;

                // An ad that arrives after the timeout is shown once. For example, timeoutElapsed
                // true and showAdRequested false set the flag and call showAppOpenAd.
                if (timeoutElapsed && !showAdRequested)
                {
                    showAdRequested = true;
                    showAppOpenAd();
                }
            }

            // A failed load leaves appOpenAd null, so a later showAppOpenAd call goes straight on
            // to StartAc.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };


        // The id is read from settings at call time, and the ad is requested in portrait
        // orientation.
        AppOpenAd.load(this, settings.getAdsId(), buildAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdLoadCallback);
    }

    public void showAppOpenAd()
    {
        // Shows only when no full-screen ad is flagged as showing and one is loaded. Any other
        // case dismisses the dialog and navigates at once.
        if (!fullScreenAdShowing && isAppOpenAdLoaded())
        {
            FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent()
                {
                    loadingDialog.dismissDialog();
                    // Cleared so that isAppOpenAdLoaded() returns false and a later
                    // loadAppOpenAd requests a new ad.
                    appOpenAd = null;
                    fullScreenAdShowing = false;
                    goToStartActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Goes on as after a dismissal, so the splash does not wait for an ad that
                    // never shows.
                    loadingDialog.dismissDialog();
                    appOpenAd = null;
                    goToStartActivity();
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    // Set when the ad appears; a showAppOpenAd call while this is true takes the
                    // else branch.
                    fullScreenAdShowing = true;
                }
            };

            // The callback is set before show, so every show event reaches it.
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            appOpenAd.show(SplashActivity.this);
        }
        else
        {
            loadingDialog.dismissDialog();
            goToStartActivity();
        }
    }
}
