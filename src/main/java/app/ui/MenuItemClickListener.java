package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import dalladex.com.facee.MainActivity;

import app.events.v_2;

import java.util.concurrent.Executor;

import n0.n1_2;

import app.ads.n2_2;

import t5.d0_2;
import t5.w0_2;

/**
 * Mode 0 handles the privacy consent menu item; any other mode opens the privacy policy page.
 */
public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final ClickHandler owner;

    public MenuItemClickListener(ClickHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        NoOpCallback callback;
        MainActivity activity;
        switch (this.mode) {
            case 0:
                // Shows the privacy options form; without a loaded form it retries the consent info update.
                ClickHandler handler = this.owner;
                activity = handler.activity;
                callback = new NoOpCallback();
                t5.o_2 consentManager = (t5.o_2) t5.c_2.a(activity).e.g();
                d0_2.a();
                w0_2 consentInfo = (w0_2) t5.c_2.a(activity).h.g();
                // With no consent information, the callback gets code 0 and nothing else happens.
                if (consentInfo == null) {
                    d0_2.a.post(new t5.n_2(callback, 0));
                } else if (consentInfo.c.c.get() != null || consentInfo.b() == d7.d_2.NOT_REQUIRED) {
                    if (consentInfo.b() == d7.d_2.NOT_REQUIRED) {
                        d0_2.a.post(new t5.n_2(callback, 2));
                    } else {
                        t5.j_2 consentForm = (t5.j_2) consentManager.d.get();
                        if (consentForm == null) {
                            d0_2.a.post(new t5.n_2(callback, 3));
                        } else {
                            consentForm.a(activity, callback);
                            // After the form is shown, follow-up work runs on the consent
                            // manager's executor.
                            consentManager.b.execute(new n2_2(9, consentManager));
                        }
                    }
                } else {
                    // The callback gets code 1 at once. A retry runs only after an earlier update
                    // call, and only if no retry is already running.
                    d0_2.a.post(new t5.n_2(callback, 1));
                    if (consentInfo.d()) {
                        boolean retryInProgress;
                        // The flag is read under this lock so two quick clicks don't start two
                        // updates.
                        synchronized (consentInfo.e) {
                            retryInProgress = consentInfo.g;
                        }
                        if (!retryInProgress) {
                            consentInfo.c(true);
                            d7.e_2 consentFormLoader = consentInfo.h;
                            v_2 onConsentInfoUpdateSuccess = new v_2(28, consentInfo);
                            k2.f_2 onConsentInfoUpdateFailure = new k2.f_2(23, consentInfo);
                            b2.m_2 consentInfoUpdater = consentInfo.b;
                            ((Executor) consentInfoUpdater.e).execute(new n1_2(consentInfoUpdater, activity, consentFormLoader, onConsentInfoUpdateSuccess, onConsentInfoUpdateFailure, 4, 0));
                            // Returning here after queueing the update means the warning below
                            // logs only skipped retries.
                            return false;
                        }
                    }
                    Log.w("UserMessagingPlatform", "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + consentInfo.d() + ", retryRequestIsInProgress=" + consentInfo.e());
                }
                return false;
            default:
                // Opening the page needs a network. When offline, a toast is shown instead.
                boolean isNetworkConnected = this.owner.activity.isNetworkConnected();
                activity = this.owner.activity;
                if (isNetworkConnected) {
                    // If no app can open the URL, the click is silently ignored.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10/privacypolicynew.php")));
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    Toast.makeText((Context) activity, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                }
                return false;
        }
    }
}
