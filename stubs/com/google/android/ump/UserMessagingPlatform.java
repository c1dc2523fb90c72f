// Stand-in for the User Messaging Platform consent SDK (no network, no real form): see README, "Stand-ins".
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(context);
    }

    /**
     * Shows the consent form when consent is still required; the stand-in's form is answered at
     * once and reports dismissed with no error.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new StoredConsentInformation(activity).obtain();
        post(() -> listener.onConsentFormDismissed(null));
    }

    /** Shows the privacy options form, which reports dismissed with no error. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new StoredConsentInformation(activity).obtain();
        post(() -> listener.onConsentFormDismissed(null));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
