/*
 * Application-wide app-open ad manager: its constructor reads the ad unit id, registers for
 * activity callbacks and observes ProcessLifecycleOwner, so onStart runs when the app as a whole
 * comes to the foreground. On each such start it shows the cached ad in the most recently started
 * or resumed activity, or requests a new one when none is fresh. Config.adShowing suppresses both
 * while it is true. A cached ad stays usable for four hours after loading.
 */
package dalladex.com.facee.openAd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import dalladex.com.facee.R;

import app.facee.ar.AdDismissTask;
import config.Config;

import java.util.Date;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{


    /**
     * Static, so each new manager overwrites it; loadAd passes it with every request.
     */
    public static String adUnitId ;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenAd appOpenAd = null;
    public static boolean isShowingAd = false;

    public final MyApplication application;
    public Activity currentActivity;
    public long loadTimeMillis = 0;

    public AppOpenManager(MyApplication myApplication) {


        adUnitId = myApplication.getResources().getString(R.string.app_open_ad);

        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the first activity starts after all were
        // stopped, not on each switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }



    public void loadAd() {
        // A fresh cached ad makes a load unnecessary; a stale one (four hours or older) or none
        // falls through to a new request.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {

                        appOpenAd = (AppOpenAd) ad;
                        loadTimeMillis = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {}
                };
        AdRequest request = new AdRequest(new AdRequest.Builder());
        AppOpenAd.load(application, adUnitId, request, loadCallback);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTimeMillis;
        long numMilliSecondsPerHour = 3600000;
        // Example: an ad loaded 2 hours ago gives 7,200,000 ms, under 4 × 3,600,000 = 14,400,000,
        // so it is still available.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {


        System.out.println("@@@@@@@@@@@@@@@@@@@ MyApplicationClass.mIntersterialAd_showing :1"+ Config.adShowing);
        // show the app open ad.

        if (!Config.adShowing) {
            System.out.println("########@#@#@#@#@:1");
            // isShowingAd stops a second ad from being shown over one already on screen.
            if (!isShowingAd && isAdAvailable()) {
                Log.d("AppOpenManager", "Will show ad.");
                System.out.println("########@#@#@#@#@:2");

                // The callback is set before show, so it is in place for the ad's first screen
                // event.
                appOpenAd.setFullScreenContentCallback(new AdDismissTask(7, this));

                appOpenAd.show(currentActivity);

            } else {
                Log.d("AppOpenManager", "Can not show ad.");
                // The ad loaded here is the one the next foreground start can show.
                loadAd();
            }


        }
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;

    }
}
