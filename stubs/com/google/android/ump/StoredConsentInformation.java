// Stand-in for the User Messaging Platform consent SDK (no network, no real form): see README, "Stand-ins".
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stand-in's consent state, kept in the app's own preferences: consent is required until a
 * consent form has been shown, and the privacy options form stays available after that.
 */
final class StoredConsentInformation implements ConsentInformation {
    private final SharedPreferences store;

    StoredConsentInformation(Context context) {
        store = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    void obtain() {
        store.edit().putBoolean("obtained", true).apply();
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        store.edit().putBoolean("updated", true).apply();
        UserMessagingPlatform.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    @Override
    public boolean canRequestAds() {
        return store.getBoolean("obtained", false);
    }

    @Override
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        // REQUIRED after any update, whatever the region; the real SDK may answer NOT_REQUIRED.
        return store.getBoolean("updated", false) ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
