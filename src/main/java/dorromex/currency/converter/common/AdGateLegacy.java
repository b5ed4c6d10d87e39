/*
 * Has the same two callbacks as AdGate, but AdManagerLegacy and its listeners call them.
 */
package dorromex.currency.converter.common;

public interface AdGateLegacy {
    public boolean onAdFinished();

    public boolean onAdFailed();
}
