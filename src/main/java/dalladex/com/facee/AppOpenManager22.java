/*
 * Shows a cached app-open ad each time onStart runs for ON_START, and loads a new one when none is
 * usable. Static AdFlags values set by SplashActivity22 gate this: skipNextStart suppresses
 * exactly one start and is then cleared, and appOpenAllowed must be true for anything else to
 * happen. The activity callbacks keep currentActivity pointing at the latest started or resumed
 * activity, which is the activity show is given. An ad counts as usable only while appOpenAd is
 * set and was loaded under four hours ago.
 */
package dalladex.com.facee;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Date;

import ads.AdRequest;
import ads.LoadAdError;

import appopen.AppOpenAd;

import util.AdFlags;
import util.AppOpen22ContentCallback;

public class AppOpenManager22  implements LifecycleObserver, Application.ActivityLifecycleCallbacks{


    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenAd appOpenAd;
    /**
     * Static, so every instance reads and writes the same value; onStart will not show an ad while
     * it is true.
     */
    public static boolean isShowingAd = false;

    public Activity currentActivity;
    public long loadTimeMillis;

    public void loadAd() {
        // Skips the request while a fresh ad is cached, so repeated misses in onStart do not stack
        // loads.
        if (!isAdAvailable2()) {

            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdLoaded(Object ad) {
                            System.out.println("@@@@@@@@@@@@@@@@@@ ad  loadeddd error ");
                            appOpenAd = (AppOpenAd) ad;
                            // Stamps the load time that the four-hour freshness check measures
                            // from.
                            loadTimeMillis = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            System.out.println("@@@@@@@@@@@@@@@@@@ ad fialed to load error "+loadAdError);

                        }
                    };

            AdRequest request = new AdRequest(new AdRequest.Builder());
            AppOpenAd.load(null,null, request, loadCallback);


        }
    }


    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTimeMillis;
        long numMilliSecondsPerHour = 3600000;
        // Example with numHours 4: the limit is 14,400,000 ms; an ad loaded 3 hours ago
        // (10,800,000) passes, and one loaded exactly 4 hours ago fails because the comparison is
        // strict.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable2() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        System.out.println("@@@@@@@@@@@@@ showing sdrfrtgcal dsvl "+AdFlags.appOpenAllowed);
        System.out.println("@@@@@@@@@@@@@ showing sdrfrtgcall false");

        // The flag is consumed here, so only the first start after it was set is skipped.
        if (AdFlags.skipNextStart) {
            AdFlags.skipNextStart= false;
        }
        else if (AdFlags.appOpenAllowed) {
            System.out.println("RFERERTGRTGREWGHERt");
            System.out.println("^^^^^^^^^^^^^^^ isShowingAd " +isShowingAd);
            System.out.println("^^^^^^^^^^^^^^^ isAdAvailable() " + isAdAvailable2());
            if (!isShowingAd && isAdAvailable2()) {
                Log.d("AppOpenManager", "Will show ad.");

                AppOpen22ContentCallback fullScreenContentCallback =
                        new AppOpen22ContentCallback(this);

                // The content callback is attached before show, so it is in place for the ad's
                // first screen event.
                appOpenAd.b(fullScreenContentCallback);
                appOpenAd.show(currentActivity);

            } else {
                Log.d("AppOpenManager", "Can not show ad.");
                System.out.println("^^^^^^^^^^^^^^^ error ");
                // A failed attempt also starts a refill, so a later start may find a freshly
                // loaded ad.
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
