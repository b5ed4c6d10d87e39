/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app calls.
 * No ad is ever served: every load answers no-fill on the main thread. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Answers a load on the main thread with a no-fill error, as every load here ends. */
    public static void noFill(final NoFillReceiver receiver) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /** Whatever takes a failed load. */
    public interface NoFillReceiver {
        void onAdFailedToLoad(LoadAdError error);
    }
}
