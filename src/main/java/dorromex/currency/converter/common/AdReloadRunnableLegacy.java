/*
 * Runs AdManagerLegacy.loadAd; scheduleReload posts it 500 ms after a legacy interstitial closes.
 */
package dorromex.currency.converter.common;

final class AdReloadRunnableLegacy implements Runnable {
  @Override
  public void run() {

    AdManagerLegacy.loadAd();
  }
}
