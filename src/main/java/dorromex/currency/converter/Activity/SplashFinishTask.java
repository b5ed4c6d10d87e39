package dorromex.currency.converter.Activity;

/**
 * Splash ad mode "2", after the delay: the app open ad shows if it has loaded (once), otherwise
 * the dialog goes and the app moves on.
 */
final class SplashFinishTask implements Runnable
{
    private final SplashActivity activity;

    SplashFinishTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.timeoutElapsed = true;
        if (!activity.showAdRequested)
        {
            activity.showAdRequested = true;
            activity.showAppOpenAd();
        }
    }
}
