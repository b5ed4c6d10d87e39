/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app calls.
 * No ad is ever served: every load answers no-fill on the main thread. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
