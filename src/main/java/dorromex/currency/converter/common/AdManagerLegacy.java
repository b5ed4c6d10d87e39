/*
 * Runs the same static interstitial flow as AdManager, but with its own separate fields. The ad
 * unit id is the fb_inr value from AdPreferences. Results reach an AdGateLegacy through
 * AdLoadListenerLegacy and AdShowCallbackLegacy. getLoadedAd returns a loaded ad, or lets the
 * caller go on at once while a load may start.
 */
package dorromex.currency.converter.common;

import dorromex.currency.converter.Activity.MyApplication;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerLegacy {

    public static InterstitialAd interstitialAd;
    /**
     * A failed load sets this to true; starting a load or a successful load sets it to false.
     */
    public static boolean isLoading;
    public static AdGateLegacy callback;
    public static String TAG = "jdn Admanager";
    public static boolean autoLoad = true;

    public static InterstitialAd getLoadedAd(AdGateLegacy cb) {

        callback = cb;
        if (AdManagerLegacy.interstitialAd != null) {
            return AdManagerLegacy.interstitialAd;
        }

        // Start a new load if the last one failed or none has been started yet.
        if (isLoading || autoLoad) {
            loadAd();
        }
        Log.e("Jordan-AdManager", "AdManager");
        // This runs before any newly started load can finish, so the field returned below is still
        // null.
        AdManagerLegacy.callback.onAdFinished();
        return AdManagerLegacy.interstitialAd;
    }


    public static void loadAd() {

        AdPreferences adPrefs = new AdPreferences(MyApplication.getAppContext());

        // An empty fb_inr value skips the request and leaves both flags as they were.
        if (!adPrefs.getFbInterstitial().equalsIgnoreCase("")) {
            isLoading = false;
            autoLoad = false;
            Log.e("jdn methos", "LoadAd Method");
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(MyApplication.getAppContext(), adPrefs.getFbInterstitial(), adRequest, new AdLoadListenerLegacy());

        }
    }

    public static void reloadAd() {
        loadAd();
    }

    public static void scheduleReload() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new AdReloadRunnableLegacy(), 500);
    }

}
