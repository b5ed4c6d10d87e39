package dorromex.currency.converter.Activity;

import dorromex.currency.converter.common.AdGate;

/**
 * When the interstitial is over, or none was held, NextActivity goes on to the converter.
 */
final class NextActionCallback implements AdGate
{
    private final NextActivity activity;

    NextActionCallback(NextActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onAdFinished()
    {
        activity.openStartActivity();
        return true;
    }

    @Override
    public boolean onAdFailed()
    {
        return false;
    }
}
