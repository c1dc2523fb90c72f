/*
 * When the application is created, starts the Mobile Ads SDK and builds an AppOpenManager; the
 * local is not used afterwards, and the constructor's registrations keep the manager receiving
 * callbacks.
 */
package dalladex.com.facee.openAd;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the ads SDK.
        MobileAds.initialize(
                this,
                new MyApplicationInitCallback());
        AppOpenManager appOpenManager = new AppOpenManager(this);
    }

}
