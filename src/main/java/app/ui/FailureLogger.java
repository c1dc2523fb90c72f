package app.ui;

import android.util.Log;

import com.google.android.ump.ConsentInformation;

import com.google.android.ump.FormError;

// Logs errors reported by the consent flow.
public final class FailureLogger implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    // Logs the error code and message.
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        // Writes the code and message as "code: message" under the same log tag the consent result
        // handler uses.
        Log.w("ContentValues", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
    }
}
