/*
 * Lets a screen learn whether the app open ad closed or never showed.
 */
package dorromex.currency.converter.common;

public interface AppOpenCallback {

    void onDismiss();

    void onNotLoaded();
}
