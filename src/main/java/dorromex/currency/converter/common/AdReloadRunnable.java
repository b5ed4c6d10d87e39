/*
 * Runs AdManager.loadAd; scheduleReload posts it 500 ms after an interstitial closes.
 */
package dorromex.currency.converter.common;

final class AdReloadRunnable implements Runnable {
  @Override
  public void run() {
    AdManager.loadAd();
  }
}
