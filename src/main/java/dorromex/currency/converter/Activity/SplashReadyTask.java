package dorromex.currency.converter.Activity;

/**
 * Splash ad mode "0", after the delay: the loading dialog goes, and the interstitial shows if it
 * has loaded; otherwise the app goes on to StartAc.
 */
final class SplashReadyTask implements Runnable
{
    private final SplashActivity activity;

    SplashReadyTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadingDialog.dismissDialog();
        activity.waitingForAd = true;
        activity.showAdOrContinue();
    }
}
