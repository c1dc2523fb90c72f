package app.ui;

import android.util.Log;

import com.google.android.ump.ConsentInformation;

import com.google.android.ump.FormError;

// Logs errors reported by the consent flow.
public final class FailureLogger implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    // Logs the error code and message.
    @Override
    public void onConsentInfoUpdateFailure(FormError status) {
        // Writes the status fields a and b as "a: b" under the same log tag the consent result
        // handler uses.
        Log.w("ContentValues", String.format("%s: %s", status.getErrorCode(), status.getMessage()));
    }
}
