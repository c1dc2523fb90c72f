// Stand-in for the User Messaging Platform consent SDK (no network, no real form): see README, "Stand-ins".
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
