/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app calls.
 * No ad is ever served: every load answers no-fill on the main thread. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
