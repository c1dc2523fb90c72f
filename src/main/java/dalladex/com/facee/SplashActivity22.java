/*
 * Full-screen launch screen that starts the ads SDK, prepares the ad flags read by
 * AppOpenManager22, and then hands off to MainActivity. onCreate disables app-open ads, records
 * whether this is the first launch, and posts a SplashDelayTask one second later; onRestart either
 * shows a loaded splash interstitial or loads one, then posts the task again. goToMain and the
 * interstitial display both check isOtherAppInForeground first, so they act only while this app's
 * task is on top. isActive is true between onResume and onPause.
 */
package dalladex.com.facee;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import ads.AdRequest;
import ads.LoadAdError;
import ads.MobileAds;

import base.BaseActivity;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import java.util.List;

import util.AdFlags;
import util.SplashDelayTask;
import util.SplashInitializer;

public class SplashActivity22 extends BaseActivity {


    public Handler handler;

    public final String  firstTimeKey = "IsFirstTime1";


    /**
     * Set only by a successful load in loadSplashAd and cleared on failure, always together with
     * isAdLoaded.
     */
    public InterstitialAd splashAd;

    public boolean isAdLoaded = false;


    public boolean isActive = true;

    public void loadSplashAd() {
        AdRequest adRequest = new AdRequest(new AdRequest.Builder());

        InterstitialAd.load(SplashActivity22.this
                ,getResources().getString(R.string.splash) , adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(Object splashAd1) {
                        isAdLoaded = true;

                        splashAd = (InterstitialAd) splashAd1;
                        splashAd.b(new SplashAdContentCallback(this));


                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        System.out.println("############@@@@@@@@@@@####### loadAdError:" + loadAdError);
                        splashAd = null;
                        isAdLoaded = false;
                        // A failed load still moves on to the main screen instead of leaving the
                        // splash up.
                        goToMain();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        // A launcher MAIN intent arriving when this activity is not the task root means the app
        // already has a task; finishing here returns the user to it instead of stacking a second
        // splash.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler = new Handler();



        System.out.println("^^^^^^@@@@@   onCreate before intent"+ isActive  );


        // Initialize the ads SDK.
        MobileAds.initialize(
                this,
                new SplashInitCallback());


        new SplashInitializer(this);

        // Keeps AppOpenManager22 from showing an app-open ad over the splash.
        AdFlags.appOpenAllowed = false;

        SharedPreferences preferences = getSharedPreferences("FirstTime1", 0);

        String isFirstTime = preferences.getString("isFirstTime1", null);


        // On the first launch the stored value is absent, so the else branch writes it and leaves
        // skipNextStart false; every later launch matches and sets skipNextStart, so the next
        // ON_START in AppOpenManager22 skips its ad.
        if (firstTimeKey.equals(isFirstTime)) {
            AdFlags.skipNextStart = true;
        }
        else {
            AdFlags.skipNextStart = false;

            SharedPreferences.Editor editor = getSharedPreferences("FirstTime1", 0).edit();
            editor.putString("isFirstTime1", firstTimeKey);
            editor.apply();
            editor.commit();

        }





        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SplashActivity22.this);


        handler.postDelayed(new SplashDelayTask(this), 1000);




    }


    @Override
    public void onRestart() {

        super.onRestart();
        System.out.println("^^^^^^@@@@@   onRestart is handler "+ isActive  );


        // With a loaded ad the restart shows it unless another app is on top; otherwise it starts
        // a load, and the delayed task below is posted in both cases.
        if (isAdLoaded && splashAd != null){
            boolean isVisible = isOtherAppInForeground(this);



            if (!isVisible){
                splashAd.show(this);

            }



        }
        else {

            loadSplashAd();

        }

        handler.postDelayed(new SplashDelayTask(this), 1000);

    }

    public boolean isOtherAppInForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the topmost task is requested; the package of its top activity is compared with
            // this app's package.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
            if (!runningTaskInfoList.isEmpty()) {
                String topActivityClassName = runningTaskInfoList.get(0).topActivity.getPackageName();
                return !topActivityClassName.equals(context.getPackageName());
            }
        } catch (Exception e) {
            // Treated as not in the foreground.
        }
        // An empty task list also ends here, reporting that no other app is in front.
        return false;
    }
    public void goToMain() {

        boolean isVisible = isOtherAppInForeground(this);

        // When another app is in front nothing happens, and the splash stays open.
        if (!isVisible) {
            isActive = false;
                        /* Create an intent that will start the main activity. */
            Intent mainIntent = new Intent(SplashActivity22.this, MainActivity.class);

            startActivity(mainIntent);

            finish();
        }

    }


    @Override public void onPause() {
        super.onPause();
        isActive = false;
        if (handler != null) {
            handler.removeMessages(0);
        }

        System.out.println("^^^^^^@@@@@   onPause "+ isActive  );

    }

    @Override public void onResume() {
        isActive = true;

        System.out.println("^^^^^^@@@@@   onResume  "+ isActive  );
        super.onResume();



    }


}
