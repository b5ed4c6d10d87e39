/*
 * Receives the result of the request made by AdManager.loadAd and records it in AdManager's static
 * fields. A loaded ad is kept and given an AdShowCallback. A failure clears the ad and tells the
 * current AdGate.
 */
package dorromex.currency.converter.common;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

final class AdLoadListener extends InterstitialAdLoadCallback {

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Setting this to true is what makes the next getLoadedAd start a new load.
        AdManager.isLoading = true;
        Log.i(AdManager.TAG, loadAdError.getMessage());
        AdManager.interstitialAd = null;
        Log.e("jdn Fail", "Fail");
        // This is the AdGate most recently passed to getLoadedAd.
        AdManager.callback.onAdFailed();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.isLoading = false;
        AdManager.interstitialAd = interstitialAd;
        Log.e(AdManager.TAG, "onAdLoaded");
        AdManager.interstitialAd.setFullScreenContentCallback(new AdShowCallback());
    }
}
