package app.ui;

import android.util.Log;

import com.google.android.gms.internal.clearcut.n1_2;

import consentform.FormErrorListener;

// Logs errors reported by the consent flow.
public final class FailureLogger implements consent.UpdateFailureListener, FormErrorListener {

    // Logs the error code and message.
    @Override
    public void onFailure(n1_2 status) {
        // Writes the status fields a and b as "a: b" under the same log tag the consent result
        // handler uses.
        Log.w("ContentValues", String.format("%s: %s", status.a, status.b));
    }
}
