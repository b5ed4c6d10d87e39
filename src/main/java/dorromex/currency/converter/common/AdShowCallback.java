/*
 * Tracks a shown interstitial for AdManager. When it is dismissed, it clears the ad, tells the
 * current AdGate the step is over and queues a reload 500 ms later. A failed show only clears the
 * ad.
 */
package dorromex.currency.converter.common;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdShowCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared first so that getLoadedAd cannot return the ad that was just used.
        AdManager.interstitialAd = null;
        AdManager.callback.onAdFinished();
        AdManager.scheduleReload();
        Log.e(AdManager.TAG, "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.interstitialAd = null;
        Log.e(AdManager.TAG, "The ad failed to show.");
    }


    @Override
    public void onAdShowedFullScreenContent() {
        Log.e(AdManager.TAG, "The ad was shown.");
    }
}
