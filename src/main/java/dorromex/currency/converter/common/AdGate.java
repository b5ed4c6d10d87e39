/*
 * Callback that AdManager calls when its interstitial step ends or a load fails.
 */
package dorromex.currency.converter.common;

public interface AdGate {
    public boolean onAdFinished();

    public boolean onAdFailed();
}
