/*
 * Shows a full-screen splash, starts the ad SDK and app settings, then posts a dispatch task to
 * run 5000 ms later. onRestart posts it again. isResumed tracks whether the screen is in the
 * foreground, and onPause clears pending handler messages.
 */
package dalladex.com.facee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import app.events.DispatchRunnable;

import com.google.android.gms.ads.MobileAds;

import app.events.HostActivity;

import dialogs.DialogHolder;

import app.ui.AdHostView;

import settings.AppSettings;

import app.facee.ar.AdInitListener;

public class SplashActivity2 extends HostActivity {
    public Handler splashHandler;
    public boolean isResumed = true;

    @Override
public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // A launcher MAIN intent arriving when this isn't the task root means the app is already
    // running, so this copy finishes rather than stacking a second splash.
    if (!isTaskRoot()
            && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
            && getIntent().getAction() != null
            && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

        finish();
        return;
    }
    setContentView(R.layout.activity_splash);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    splashHandler = new Handler();

    System.out.println("^^^^^^@@@@@   onCreate before intent"+isResumed);
    MobileAds.initialize(this, new AdInitListener(this, 6));

    DialogHolder.enabled = true;
    new AdHostView(this, 1);
    new AdHostView(this, 0);
    new AppSettings((Context) this);
    PreferenceManager.getDefaultSharedPreferences(this);
    // Fires after a five-second delay on the main-thread handler.
    splashHandler.postDelayed(new DispatchRunnable(19, this), 5000);
}

    @Override
    public final void onRestart() {
        super.onRestart();

        System.out.println("^^^^^^@@@@@   onRestart is handler "+isResumed);
        // A stopped splash that comes back gets a fresh five-second delay.
        splashHandler.postDelayed(new DispatchRunnable(19, this), 5000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        // The handler is still null if onCreate finished early on the duplicate-launch path.
        if(splashHandler!=null) {
            // Removes only pending messages with code 0 from this handler.
            splashHandler.removeMessages(0);
        }

        System.out.println("^^^^^^@@@@@   onPause "+isResumed);
    }

    @Override
    public final void onResume() {
        isResumed = true;
        System.out.println("^^^^^^@@@@@   onResume  "+isResumed);

        super.onResume();
    }

}
