/*
 * Receives the result of the request made by AdManagerLegacy.loadAd and writes it into
 * AdManagerLegacy's static fields, which are kept apart from AdManager's. A loaded ad is kept and
 * given an AdShowCallbackLegacy. A failure clears the ad and tells the current AdGateLegacy.
 */
package dorromex.currency.converter.common;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

final class AdLoadListenerLegacy extends InterstitialAdLoadCallback {

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Setting this to true is what makes the next AdManagerLegacy.getLoadedAd start a new
        // load.
        AdManagerLegacy.isLoading = true;
        Log.i(AdManagerLegacy.TAG, loadAdError.getMessage());
        AdManagerLegacy.interstitialAd = null;
        Log.e("jdn Fail", "Fail");
        AdManagerLegacy.callback.onAdFailed();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManagerLegacy.isLoading = false;
        AdManagerLegacy.interstitialAd = interstitialAd;
        Log.e(AdManagerLegacy.TAG, "onAdLoaded");
        AdManagerLegacy.interstitialAd.setFullScreenContentCallback(new AdShowCallbackLegacy());
    }
}
