/*
 * Loads one app open ad and shows it each time the app process reaches the started state. The
 * constructor registers this object for activity callbacks, which track the activity to show over.
 * It also registers for process lifecycle events, where ON_START posts showAdIfAvailable 350 ms
 * later on the main thread. An ad counts as usable for four hours after it loads, and the next one
 * is requested after a dismissal. Outcomes go to the static AppOpenCallback: onDismiss after the
 * ad closes, and onNotLoaded when no usable ad exists or showing fails.
 */
package dorromex.currency.converter.common;

import dorromex.currency.converter.Activity.MyApplication;
import dorromex.currency.converter.Activity.SplashActivity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads an app open ad and shows it when the app comes to the foreground.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so its value lasts across instances. It becomes true only once the ad is on screen
     * and false again on dismissal, which stops a later ON_START from showing a second ad over it.
     */
    private static boolean isShowingAd = false;
    private final MyApplication application;
    /**
     * Null until a load succeeds, and null again after a dismissal or a failed show.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so any screen can replace it. It may be null, and every use checks for that.
     */
    public static AppOpenCallback callback;
    /**
     * Set when an activity starts or resumes and cleared when one is destroyed; show() draws over
     * this activity.
     */
    private Activity currentActivity;
    /**
     * Epoch milliseconds of the last successful load. It is 0 before any load, but isAdAvailable
     * tests appOpenAd first.
     */
    private long loadTime = 0;
    /**
     * Constructor.
     *
     * @param myApplication MyApplication.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);

        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(this);

    }


    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Checks whether the ad was loaded less than the given number of hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long i) {
        // With i = 4: an ad loaded 3 hours ago gives 10,800,000 < 14,400,000, which is true; one
        // loaded 5 hours ago gives 18,000,000, which is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < i * numMilliSecondsPerHour);
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // A fresh ad is kept rather than replaced. An ad older than four hours falls through and
        // is loaded again.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        // The stamp is taken when the ad arrives, so the four-hour window starts
                        // then, not when the request was sent.
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The failure is only logged. Nothing retries until loadAd is called
                        // again, for example by a later showAdIfAvailable.
                        Log.e("jordan--","onAdFailedToLoad: "+loadAdError.getMessage());
                    }
                };
        AdRequest request = buildAdRequest();
        // The ad unit id is read from SplashActivity.cachedAdId on every call.
        AppOpenAd.load(this.application, SplashActivity.cachedAdId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Show the ad if one isn't already shown.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Cleared before the loadAd below, which would otherwise return early
                            // because this ad still counts as available.
                            appOpenAd = null;
                            isShowingAd = false;
                            if (callback != null) {
                                Log.e("jordan", "onDismiss interface.");
                                callback.onDismiss();
                            } else {
                                Log.e("jordan", "Null - onAdDismissedFullScreenContent");
                            }
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.e("jordan-fail", "onAdFailedToShowFullScreenContent: " +
                                    adError.getMessage());
                            // The failed ad is dropped, and the caller goes on as when none loaded.
                            appOpenAd = null;
                            if (callback != null) {
                                callback.onNotLoaded();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown over the activity last reported as started or resumed.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // The caller gets onNotLoaded at once and does not wait for the load started here.
            loadAd();
            if (callback != null) {
                Log.e("jordan", "NotLoad. interface");
                callback.onNotLoaded();
            } else {
                Log.e("jordan", "Null - Can not show ad.");
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, whichever activity it pointed to.
        currentActivity = null;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // showAdIfAvailable runs 350 ms later on the main looper, after this ON_START handler has
        // returned.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    public void run() {
                        showAdIfAvailable();
                    }
                }, 350);



        Log.d("AppOpenManager", "onStart");
    }
}
