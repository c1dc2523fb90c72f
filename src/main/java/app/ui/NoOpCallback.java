/*
 * Consent form dismissal listener that ignores the dismissal and any reported error.
 */
package app.ui;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class NoOpCallback implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed(FormError error) {
    }
}
