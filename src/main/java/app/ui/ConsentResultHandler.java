package app.ui;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.internal.clearcut.n1_2;

import prefs.AppSettings;

import java.util.concurrent.atomic.AtomicBoolean;

// Callback for handling consent information updates.
public final class ConsentResultHandler implements consent.FormDismissListener {
    public final AppSettings preferences;

    // Initializes the handler with app settings.
    public ConsentResultHandler(AppSettings preferences) {
        this.preferences = preferences;
    }

    // Handles consent update results by saving consent status.
    @Override
    public final void onFormDismissed(n1_2 status) {
        AppSettings preferences = this.preferences;
        if (status != null) {
            Log.w("ContentValues", String.format("%s: %s", status.a, status.b));
        }
        // The stored flag follows the consent checker rather than the dismiss status, so a
        // non-null error status still leads to a saved value.
        if (AppSettings.consentChecker.isGranted()) {
            ((AtomicBoolean) preferences.consentFlag).getAndSet(true);
            ((SharedPreferences.Editor) preferences.editor).putBoolean("consent", true);
        } else {
            ((SharedPreferences.Editor) preferences.editor).putBoolean("consent", false);
        }
        ((SharedPreferences.Editor) preferences.editor).commit();
        // Reads through the shared settings instance, which shows the stored value only if it
        // shares a file with this editor.
        System.out.println("#### consent value:- " + AppSettings.settings.getBoolean("consent", false));
    }
}
