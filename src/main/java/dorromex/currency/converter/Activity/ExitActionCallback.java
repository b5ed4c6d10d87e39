package dorromex.currency.converter.Activity;

import dorromex.currency.converter.common.AdGateLegacy;

/**
 * When the interstitial is over, or none was held, ExitAct goes on to LastAct.
 */
final class ExitActionCallback implements AdGateLegacy
{
    private final ExitAct activity;

    ExitActionCallback(ExitAct activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onAdFinished()
    {
        activity.openLastActivity();
        return true;
    }

    @Override
    public boolean onAdFailed()
    {
        return false;
    }
}
