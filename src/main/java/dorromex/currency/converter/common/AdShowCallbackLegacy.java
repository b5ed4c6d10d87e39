/*
 * Tracks a shown interstitial for AdManagerLegacy. When it is dismissed, it clears the ad, tells
 * the current AdGateLegacy the step is over and posts AdReloadRunnableLegacy 500 ms later. A
 * failed show only clears the stored ad.
 */
package dorromex.currency.converter.common;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdShowCallbackLegacy extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared first so that AdManagerLegacy.getLoadedAd cannot return the used ad.
        AdManagerLegacy.interstitialAd = null;
        AdManagerLegacy.callback.onAdFinished();
        AdManagerLegacy.scheduleReload();
        Log.e(AdManagerLegacy.TAG, "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManagerLegacy.interstitialAd = null;
        Log.e(AdManagerLegacy.TAG, "The ad failed to show.");
    }


    @Override
    public void onAdShowedFullScreenContent() {
        Log.e(AdManagerLegacy.TAG, "The ad was shown.");
    }
}
