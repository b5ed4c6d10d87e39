package dorromex.currency.converter.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Attached to the splash interstitial: once it is closed, or if it fails to show, the app goes on
 * to StartAc.
 */
final class SplashAdCallback extends FullScreenContentCallback
{
    private final SplashActivity activity;

    SplashAdCallback(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        activity.goToStartActivity();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        activity.goToStartActivity();
    }
}
