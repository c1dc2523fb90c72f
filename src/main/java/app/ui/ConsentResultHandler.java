/*
 * Runs when the consent form is dismissed. It logs any form error, then asks the static
 * consentInformation whether ads may be requested. It stores that answer as the "consent" boolean
 * through the settings' editor and commits it. When ads are allowed it also sets the shared
 * consentFlag to true; nothing here sets it back to false.
 */
package app.ui;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import settings.AppSettings;

import java.util.concurrent.atomic.AtomicBoolean;

// Callback for handling consent information updates.
public final class ConsentResultHandler implements ConsentForm.OnConsentFormDismissedListener {
    public final AppSettings preferences;

    // Initializes the handler with app settings.
    public ConsentResultHandler(AppSettings preferences) {
        this.preferences = preferences;
    }

    // Handles consent update results by saving consent status.
    @Override
    public final void onConsentFormDismissed(FormError status) {
        AppSettings preferences = this.preferences;
        // A form error is only logged, and the saved value still follows canRequestAds.
        if (status != null) {
            Log.w("ContentValues", String.format("%s: %s", status.getErrorCode(), status.getMessage()));
        }
        if (AppSettings.consentInformation.canRequestAds()) {
            ((AtomicBoolean) preferences.consentFlag).getAndSet(true);
            ((SharedPreferences.Editor) preferences.editor).putBoolean("consent", true);
        } else {
            ((SharedPreferences.Editor) preferences.editor).putBoolean("consent", false);
        }
        ((SharedPreferences.Editor) preferences.editor).commit();
        System.out.println("#### consent value:- " + AppSettings.preferences.getBoolean("consent", false));
    }
}
